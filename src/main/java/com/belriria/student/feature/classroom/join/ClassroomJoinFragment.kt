package com.belriria.student.feature.classroom.join

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.binding.ValidationFormBinding
import app.classroom.ClassroomClassResult
import classroom.join.ClassroomJoinAction
import classroom.join.ClassroomJoinViewModelImpl
import classroom.join.JoinClassroomViewModel
import classroom.join.ScreenSetupMode
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseBottomSheetDialogFragment
import kotlinx.coroutines.launch
import util.FragmentLaunchUtils

/**
 * Joining a class: the code typed (or brought by a deep link in the [ARG_CLASSROOM_CODE] and
 * [ARG_INVITATION_TOKEN] arguments) shows the class's school and teacher, or that no class has it;
 * the name when asked for, the terms and privacy boxes (their titles open the documents), then
 * join, which closes the sheet.
 */
class ClassroomJoinFragment : BaseBottomSheetDialogFragment() {

    override val viewModel: JoinClassroomViewModel by viewModels<ClassroomJoinViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: ValidationFormBinding = DataBindingUtil.inflate(inflater, R.layout.validation_form, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        // The inputs' first binding resets their text: only later changes are the learner's.
        binding.executePendingBindings()
        binding.firstInput.editText.doAfterTextChanged { viewModel.onClassroomCodeChanged(it.toString()) }
        binding.secondInput.editText.doAfterTextChanged { viewModel.setName(it.toString()) }
        binding.firstCheckbox.checkbox.setOnClickListener { viewModel.toggleTermsAndConditionState() }
        binding.secondCheckbox.checkbox.setOnClickListener { viewModel.togglePrivacyPolicyState() }
        binding.firstCheckbox.title.setOnClickListener { viewModel.openTermsAndConditions() }
        binding.secondCheckbox.title.setOnClickListener { viewModel.openPrivacyPolicy() }
        val code = arguments?.getString(ARG_CLASSROOM_CODE)
        if (savedInstanceState == null && code != null) {
            viewModel.prefillFromDeepLink(code, arguments?.getString(ARG_INVITATION_TOKEN))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DataBindingUtil.getBinding<ValidationFormBinding>(view)!!
        FragmentLaunchUtils.launch(this) {
            launch {
                // A deep link's code is not typed: its class shows in the description instead.
                viewModel.screenSetupMode.collect {
                    binding.firstInput.root.visibility = if (it == ScreenSetupMode.DEFAULT) View.VISIBLE else View.GONE
                }
            }
            launch {
                viewModel.classroomClassDescription.collect {
                    binding.description.text = it?.let { getString(R.string.classroom_join_description, it.schoolName, it.teacherName) }
                    binding.description.visibility = if (it == null) View.GONE else View.VISIBLE
                }
            }
            launch {
                viewModel.classroomClassResult.collect {
                    binding.firstInput.setHasError(it == ClassroomClassResult.NotFound)
                    binding.firstInput.setError(
                        when (it) {
                            is ClassroomClassResult.Found ->
                                getString(R.string.classroom_join_description, it.classroom.name, it.classroom.teacher.name)
                            ClassroomClassResult.NotFound -> getString(R.string.classroom_join_code_not_found)
                            null -> null
                        }
                    )
                }
            }
            viewModel.actions.collect { action ->
                when (action) {
                    is ClassroomJoinAction.OpenUrl -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
                    ClassroomJoinAction.Dismiss -> dismiss()
                }
            }
        }
    }

    companion object {
        const val ARG_CLASSROOM_CODE = "classroomCode"
        const val ARG_INVITATION_TOKEN = "invitationToken"
    }
}
