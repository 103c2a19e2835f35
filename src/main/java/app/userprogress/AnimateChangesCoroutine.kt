/*
 * Plays the progress ring in the user info header from startProgress and, on a level-up, swaps the
 * ring and the level text by fading each out and back in. With no level-up the ring plays at speed
 * 1.2 up to maxProgress, then onComplete runs. With a level-up the ring plays at speed 3.0 to the
 * end. The ring and text then fade out together, the ring resets to zero and onStart runs. Ring
 * and text then fade back in together, followed by onLevelTextRevealed and onComplete.
 */
package app.userprogress

import animation.OverlayAnimationRunner
import animation.awaitAnimation
import app.binding.UserInfoHeaderBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.animateChanges(
        binding: UserInfoHeaderBinding,
        startProgress: Float,
        isLevelUp: Boolean,
        animator: OverlayAnimationRunner,
        onStart: () -> Unit,
        onLevelTextRevealed: () -> Unit,
        maxProgress: Float,
        onComplete: () -> Unit
) {
    val levelTextView = binding.levelTextView
    val ringLottieView = binding.ringLottieView

    // Both the lower bound and the current frame are set, so playback starts at startProgress
    // rather than at zero.
    ringLottieView.setMinProgress(startProgress)
    ringLottieView.progress = startProgress

    if (!isLevelUp) {
        ringLottieView.speed = 1.2F
        ringLottieView.setMaxProgress(maxProgress)
        ringLottieView.playAnimation()
        awaitAnimation(ringLottieView)

        onComplete()
        return
    }

    ringLottieView.speed = 3.0F
    ringLottieView.setMaxProgress(1.0F)
    ringLottieView.playAnimation()
    awaitAnimation(ringLottieView)

    // Launched in the receiver scope and never joined, so the text fade-out runs alongside the
    // ring fade-out and may still be running when onStart fires.
    launch { animateLevelTextFadeOut(animator, binding) }
    animator.fadeOutRing(ringLottieView)
    ringLottieView.alpha = 0F
    // Clears the raised lower bound so the ring can later play again from empty.
    ringLottieView.setMinProgress(0F)
    ringLottieView.progress = 0F

    onStart()

    // Like the fade-out child, this is not awaited, so onComplete can run before the ring has
    // finished fading in.
    launch { animateRingFadeIn(animator, binding) }
    animator.fadeInLevelText(levelTextView)
    levelTextView.alpha = 1F
    onLevelTextRevealed()

    onComplete()
}

private suspend fun CoroutineScope.animateLevelTextFadeOut(
        animator: OverlayAnimationRunner,
        binding: UserInfoHeaderBinding
) {
    animator.fadeOutLevelText(binding.levelTextView)
    binding.levelTextView.alpha = 0F
}

private suspend fun CoroutineScope.animateRingFadeIn(
        animator: OverlayAnimationRunner,
        binding: UserInfoHeaderBinding
) {
    animator.fadeInRing(binding.ringLottieView)
    binding.ringLottieView.alpha = 1F
}
