package com.belriria.student.model.learning.exercise

/**
 * An exercise of a lesson; each kind of exercise is one.
 */
interface Exercise
