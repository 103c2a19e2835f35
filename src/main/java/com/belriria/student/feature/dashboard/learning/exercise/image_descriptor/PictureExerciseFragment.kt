package com.belriria.student.feature.dashboard.learning.exercise.image_descriptor

import androidx.fragment.app.viewModels
import com.belriria.student.model.learning.exercise.ImageDescriptorExercise
import imagedescriptor.ImageDescriptorViewModelImpl

/** The picture exercise in the lesson player ("what is on the picture" and its translate variant). */
class PictureExerciseFragment : ImageDescriptorFragment() {

    override val viewModel: ImageDescriptorViewModelImpl<ImageDescriptorExercise> by viewModels { viewModelFactory }

    override val exerciseViewModel: ImageDescriptorViewModelImpl<ImageDescriptorExercise> get() = viewModel
}
