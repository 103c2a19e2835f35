package model

/** An entry of the debug lesson picker: the lesson it opens and the name it shows. */
interface ButtonStyle {
    val id: Long
    val name: String
}
