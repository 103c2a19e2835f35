package app.pronunciation

/**
 * What a touch of the record button asks of the speech recognizer: a press starts listening, and
 * the release that ends that press stops it, so that what was said gets recognised.
 */
enum class RecognitionRequest {
    START,
    STOP,
}

/** A touch paired with the one before it; a release that ends no press asks nothing. */
fun Pair<SrTouchEvent?, SrTouchEvent>.toRecognitionRequest(): RecognitionRequest? = when {
    second == SrTouchEvent.Down -> RecognitionRequest.START
    first == SrTouchEvent.Down -> RecognitionRequest.STOP
    else -> null
}
