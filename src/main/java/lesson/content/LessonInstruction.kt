package lesson.content

/** What the content asks the user to do: watch, listen or read. */
enum class LessonInstruction { VIDEO, AUDIO, READ }
