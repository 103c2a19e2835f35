package repository

/**
 * Evaluates the answers given to exercises.
 */
interface ExerciseRepository
