package app.userprogress

/** A skill the lesson gave XP in, with the text shown for it. */
sealed class SkillItem(val name: String) {
    class Speaking(name: String) : SkillItem(name)
    class Listening(name: String) : SkillItem(name)
    class Vocabulary(name: String) : SkillItem(name)
    class Reading(name: String) : SkillItem(name)
    class Writing(name: String) : SkillItem(name)
}
