package com.belriria.student.model.learning.exercise

/**
 * An exercise's recording, played from its address.
 */
data class Audio(val url: String) : java.io.Serializable
