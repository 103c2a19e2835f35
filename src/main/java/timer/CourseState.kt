package timer

/** The course's state as the learning timer hands it to the timer view. */
class CourseState
