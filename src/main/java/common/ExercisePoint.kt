package common

/** A point touched on an exercise's picture, as fractions (0 to 1) of its width ([x]) and height ([y]). */
data class ExercisePoint(val x: Float, val y: Float)
