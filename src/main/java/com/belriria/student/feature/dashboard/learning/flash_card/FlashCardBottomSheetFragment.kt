/*
 * Fills a flash card bottom sheet from its arguments before the view is inflated. It binds the
 * card's nested views to the same view model. It then reacts to the view model's actions: Stop
 * stops playback, and ShowLikeTooltip shows a balloon under the favourite button.
 */
package com.belriria.student.feature.dashboard.learning.flash_card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.binding.NotificationFlashCardBinding
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseBottomSheetDialogFragment
import com.belriria.student.model.learning.expression.Expression
import com.skydoves.balloon.Balloon
import flashcard.FlashCardAction
import flashcard.FlashCardViewModel
import flashcard.FlashCardViewModelImpl
import util.FragmentLaunchUtils

/**
 * The flash card of the expression in its arguments ("expression", "showFavouriteButton", as
 * expression_list_navigation declares them): the expression and its translation, its audio played
 * at once and again (slowly) with the play button, and its favourite button when it is shown.
 */
class FlashCardBottomSheetFragment : BaseBottomSheetDialogFragment() {

    override val viewModel: FlashCardViewModel by viewModels<FlashCardViewModelImpl> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // getSerializable(String) is deprecated from API 33. A missing argument or one of the
        // wrong type makes the cast throw.
        @Suppress("DEPRECATION")
        val expression = requireArguments().getSerializable("expression") as Expression
        viewModel.showExpression(expression, requireArguments().getBoolean("showFavouriteButton"))
        // Makes the shown expression current in the view model before the binding first reads it.
        viewModel.updateCurrentExpressionId(expression.id, true)
        val binding = DataBindingUtil.inflate<NotificationFlashCardBinding>(inflater, R.layout.notification_flash_card, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        // Each nested include has a binding of its own and is given the same view model directly.
        binding.flashCard.expressionView.setViewModel(viewModel)
        binding.flashCard.expressionView.favouriteView.setViewModel(viewModel)
        binding.flashCard.expressionView.audioView.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Retrieves the binding that onCreateView created from the root view; the !! fails if the
        // view was not inflated through data binding.
        val binding = DataBindingUtil.getBinding<NotificationFlashCardBinding>(view)!!
        FragmentLaunchUtils.launch(this) {
            viewModel.actions.collect {
                when (it) {
                    FlashCardAction.Stop -> viewModel.stopPlayback()
                    // The balloon is tied to the view's lifecycle, so it goes away with the view.
                    FlashCardAction.ShowLikeTooltip -> Balloon.Builder(requireContext())
                        .setText(getString(R.string.flash_card_like_tooltip))
                        .setLifecycleOwner(viewLifecycleOwner)
                        .build()
                        .showAlignBottom(binding.flashCard.expressionView.favouriteView.root)
                }
            }
        }
    }
}
