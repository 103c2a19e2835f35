package com.belriria.student.feature.dashboard.learning.lesson

import app.support.UiActionHandler
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.LessonTimerBinding
import base.BaseActivity
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import lesson.shared.LessonSharedViewModel
import lesson.shared.LessonSharedViewModelImpl
import viewmodel.ViewModelFactory

/**
 * Plays a lesson: started with the lesson's [LessonArguments], it loads the lesson and hosts the
 * lesson's navigation graph (the item container, then the result summary) under an app bar with
 * the lesson's progress and the timer, which runs for non-Pro users while the lesson shows.
 */
class LessonActivity : BaseActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override val viewModel: LessonSharedViewModel by viewModels<LessonSharedViewModelImpl> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<LessonTimerBinding>(this, R.layout.activity_lesson)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        val arguments = intent.getSerializableExtra(ARGUMENTS) as LessonArguments
        viewModel.setExpressionListType(arguments.expressionListType)
        viewModel.setLessonArguments(arguments.id, arguments.lessonType)
        onBackPressedDispatcher.addCallback(this, onBackPressed = UiActionHandler(this, 15)::invoke)
        lifecycleScope.launch { viewModel.leaveRequests.collect { finish() } }
        // The learning timer runs while the lesson is on screen.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.runTimer().collect() } }
    }

    companion object {
        const val ARGUMENTS = "lessonArguments"
    }
}
