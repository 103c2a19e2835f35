package app.model

import evaluation.Evaluation

/** The evaluation of what the user said for a pronunciation exercise. */
class PronunciationResult(isCorrect: Boolean) : Evaluation(isCorrect)
