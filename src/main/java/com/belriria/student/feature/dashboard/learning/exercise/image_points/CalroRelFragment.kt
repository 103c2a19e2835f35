/*
 * Runs the points-on-a-picture exercise: a touch on the picture becomes a point relative to the
 * picture's size and goes to the view model, and Next steps on to the next question. Several
 * coroutines watch the view model: the exercise sets the instructions and loads the picture with
 * Glide, and the active question sets the prompt. Three flows together enable Next, and the
 * evaluated options become one verdict line per question.
 */
package com.belriria.student.feature.dashboard.learning.exercise.image_points

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import calroRel.CalroRelViewModelImpl
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.common.BaseExerciseFragment
import com.bumptech.glide.RequestManager
import common.ExercisePoint
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import lesson.shared.LessonSharedViewModel
import util.FragmentLaunchUtils

/**
 * The points-on-a-picture exercise in the lesson player: for each question in turn the learner
 * touches its place on the picture and goes on; after the last one the points are evaluated and
 * the verdict on each shows.
 */
class CalroRelFragment : BaseExerciseFragment<CalroRelViewModelImpl>() {

    override val viewModel: CalroRelViewModelImpl by viewModels { viewModelFactory }

    override val exerciseViewModel: CalroRelViewModelImpl get() = viewModel

    @Inject
    override lateinit var sharedViewModel: LessonSharedViewModel

    @Inject
    lateinit var requestManager: RequestManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_calro_rel, container, false)

    /**
     * The touch listener never calls performClick, which is what this lint check asks for.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val picture = view.requireViewById<ImageView>(R.id.calroRelPicture)
        val question = view.requireViewById<TextView>(R.id.calroRelQuestion)
        val next = view.requireViewById<Button>(R.id.calroRelNext)
        // Coordinates are divided by the view's size, so the point is a fraction of the picture
        // and doesn't depend on pixels: a touch at (150, 300) on a 600×400 view gives (0.25,
        // 0.75). Only the lifting of the finger records a point. Returning true for every event is
        // what makes the view keep getting the gesture up to ACTION_UP.
        picture.setOnTouchListener { touched, event ->
            if (event.action == MotionEvent.ACTION_UP) viewModel.onTouch(ExercisePoint(event.x / touched.width, event.y / touched.height))
            true
        }
        next.setOnClickListener { viewModel.jumpToNextExpression() }
        FragmentLaunchUtils.launch(this) {
            launch {
                viewModel.exercise.filterNotNull().collect {
                    view.requireViewById<TextView>(R.id.calroRelInstructions).text = it.instructions
                    // The picture loads by its URL through the injected Glide RequestManager each
                    // time the exercise emits.
                    requestManager.load(it.image.url).into(picture)
                }
            }
            // With no active question the prompt is emptied.
            launch { viewModel.activePotentialAnswer.collect { question.text = it?.text } }
            launch {
                // Going on waits for a point on the question asked now, and ends with the evaluation.
                combine(viewModel.activePotentialAnswer, viewModel.selectedPointsByQuestionId, viewModel.evaluation) { asked, points, evaluation ->
                    asked != null && asked.id in points && evaluation == null
                }.collect { next.isEnabled = it }
            }
            // filterNotNull keeps the verdicts empty until there is an evaluation. Each option's
            // question is found by id among the exercise's questions, giving one line per option,
            // such as a question's text, a colon and the right or wrong string, joined by
            // newlines.
            viewModel.evaluatedGraphicalOptions.filterNotNull().map { options ->
                options.joinToString("\n") { option -> "${viewModel.exercise.value?.questions?.firstOrNull { it.id == option.questionId }?.text}: ${getString(if (option.isCorrect) R.string.validation_right else R.string.validation_wrong)}" }
            }.collect { view.requireViewById<TextView>(R.id.calroRelVerdicts).text = it }
        }
    }
}
