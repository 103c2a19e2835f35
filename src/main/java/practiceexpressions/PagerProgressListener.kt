package practiceexpressions

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.belriria.student.feature.dashboard.practice.practice_expressions.PracticeExpressionsFragment

/** Once the header's animation is loaded, it plays up to [progress], how far the passive-expression lesson has got. */
class PagerProgressListener(private val fragment: PracticeExpressionsFragment, private val progress: Float) :
    LottieOnCompositionLoadedListener {
    override fun onCompositionLoaded(composition: LottieComposition) {
        with(fragment.binding.header.animation) {
            setMinAndMaxProgress(0f, progress)
            playAnimation()
        }
    }
}
