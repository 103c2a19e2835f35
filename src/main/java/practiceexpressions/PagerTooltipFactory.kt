package practiceexpressions

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.belriria.student.R
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.createBalloon

/** The tooltip over the practice hub's tabs. [kind] is the factory's kind; the hub uses 0. */
class PagerTooltipFactory(private val kind: Int) : Balloon.Factory() {
    override fun create(context: Context, lifecycle: LifecycleOwner?): Balloon = createBalloon(context) {
        setText(context.getString(R.string.practice_pager_tooltip))
        setLifecycleOwner(lifecycle)
    }
}
