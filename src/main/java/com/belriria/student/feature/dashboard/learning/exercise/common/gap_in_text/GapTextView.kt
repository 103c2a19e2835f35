package com.belriria.student.feature.dashboard.learning.exercise.common.gap_in_text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The text of an exercise with gaps; its gaps are clickable spans. */
class GapTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
