package practiceexpressions

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.belriria.student.R
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.createBalloon

/** The tooltip over the expression counters. [kind] is the factory's kind; the hub uses 0. */
class VocabularyStrengthTooltipFactory(private val kind: Int) : Balloon.Factory() {
    override fun create(context: Context, lifecycle: LifecycleOwner?): Balloon = createBalloon(context) {
        setText(context.getString(R.string.practice_vocabulary_strength_tooltip))
        setLifecycleOwner(lifecycle)
    }
}
