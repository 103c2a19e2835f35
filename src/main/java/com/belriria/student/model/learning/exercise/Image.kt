package com.belriria.student.model.learning.exercise

/**
 * An exercise's picture, loaded from its address.
 */
data class Image(val url: String)
