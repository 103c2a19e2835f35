package common

/** Builds an answer from three inputs, without asking the backend. */
fun interface AnswerFactory<A, B, C, R> {
    operator fun invoke(a: A, b: B, c: C): R
}
