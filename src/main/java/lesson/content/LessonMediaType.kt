package lesson.content

/** The medium of a content item. */
enum class LessonMediaType { VIDEO, AUDIO, TEXT }
