package com.belriria.student.feature.analytics.leave_review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.binding.LeaveReviewBinding
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseBottomSheetDialogFragment
import review.ReviewViewModel
import util.FragmentLaunchUtils

/**
 * The leave-a-review sheet: like or dislike and a comment; once sent it thanks the user and closes.
 * Reviews the app unless a [ReviewType] is given under [REVIEW_TYPE].
 */
class LeaveReviewFragment : BaseBottomSheetDialogFragment() {

    override val viewModel: ReviewViewModel by viewModels<LeaveReviewViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (arguments?.getSerializable(REVIEW_TYPE) as ReviewType?)?.let { viewModel.setType(it) }
        val binding: LeaveReviewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_leave_review, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentLaunchUtils.launch(this) {
            viewModel.actions.collect { action ->
                when (action) {
                    // Nothing more to show for the review having gone out: the thanks follow.
                    LeaveReviewAction.Sent -> Unit
                    LeaveReviewAction.ShowThanks ->
                        Toast.makeText(requireContext(), R.string.leave_review_thanks, Toast.LENGTH_SHORT).show()
                    LeaveReviewAction.Close -> dismiss()
                }
            }
        }
    }

    companion object {
        const val REVIEW_TYPE = "reviewType"
    }
}
