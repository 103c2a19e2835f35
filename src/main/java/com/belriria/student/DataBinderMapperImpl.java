/*
 * Turns layout resource ids and root-view tags into binding objects for the data-binding library.
 * getDataBinder builds a binding for a single root view only when both the layout id and the
 * view's tag match one of the listed pairs. getLayoutId goes the other way, from a tag to its
 * layout id. The view-array form and the id-to-name lookup answer null for every input. The class
 * keeps no state, so each answer depends only on its arguments and the R.layout constants.
 */
package com.belriria.student;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.binding.AudioPlayerViewBinding;
import app.binding.ChatInputBinding;
import app.binding.PracticeLessonsFragmentBinding;
import app.binding.ImageWithShimmerBinding;
import app.binding.ExerciseFeedbackBindingImpl;
import app.binding.LessonContentBinding;
import app.binding.LessonSummaryBinding;
import app.binding.LessonTimerBinding;
import app.binding.LoadingButtonBinding;
import app.binding.LoginFormBinding;
import app.binding.LeaveReviewBinding;
import app.binding.DashboardBinding;
import app.binding.ItemSelectableBinding;
import app.binding.ItemLearningProgressBinding;
import app.binding.ItemSupportBinding;
import app.binding.RenvaRioHudBinding;
import app.binding.TermsAndConditionsBinding;
import app.binding.TimerViewBinding;
import app.binding.TitledCheckboxBinding;
import app.binding.UserInfoHeaderBinding;
import app.binding.ValidationFormBinding;
import app.binding.ValidationInputBinding;
import app.binding.YoutubePlayerViewBinding;
import app.binding.LearnFragmentBindingImpl;
import app.binding.HudShimmerBinding;
import app.binding.LearnTabsShimmerBinding;
import app.binding.LessonGroupBinding;
import app.binding.LessonGroupShimmerBinding;
import binding.ClassroomActivityBinding;
import binding.ClassroomMenuBinding;
import app.binding.DalsaLixExerciseBinding;
import app.binding.ImageShimmerTextBindingImpl;
import app.binding.DragHandleBinding;
import app.binding.PlacementTestIntroBinding;
import binding.PracticeBinding;
import databinding.FragmentPracticeExpressionsBinding;
import databinding.PracticeCounterBinding;
import databinding.ActivityExpressionListBinding;
import app.binding.ExpressionListBinding;
import app.binding.ExpressionItemBinding;

/**
 * Maps the app's data-binding layouts to their binding classes, as the data-binding compiler would.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Each test needs both the layout id and the view's tag. A view of another layout passed under
   * this id finds no match and gets no binding, rather than a binding of the wrong class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The tag is read once and compared as an Object. A null tag, or one that is not a String,
    // equals no literal, and because the literal is the receiver of equals, a null tag causes no
    // NullPointerException.
    Object tag = view.getTag();
    // The first matching branch returns, so branch order does not change results while each id and
    // tag pair appears only once. A second branch with the same pair would never be reached.
    if (layoutId == R.layout.loading_button && "layout/loading_button_0".equals(tag)) {
      // Every binding class named here needs a constructor taking (DataBindingComponent, View),
      // the only form these branches call.
      return new LoadingButtonBinding(component, view);
    }
    if (layoutId == R.layout.user_info_header && "layout/user_info_header_0".equals(tag)) {
      return new UserInfoHeaderBinding(component, view);
    }
    // A layout and its binding class need not share a name: dropdown_notification_hud is served by
    // RenvaRioHudBinding, so a search by layout name will not find the class.
    if (layoutId == R.layout.dropdown_notification_hud && "layout/dropdown_notification_hud_0".equals(tag)) {
      return new RenvaRioHudBinding(component, view);
    }
    if (layoutId == R.layout.image_with_shimmer && "layout/image_with_shimmer_0".equals(tag)) {
      return new ImageWithShimmerBinding(component, view);
    }
    if (layoutId == R.layout.audio_player_view && "layout/audio_player_view_0".equals(tag)) {
      return new AudioPlayerViewBinding(component, view);
    }
    if (layoutId == R.layout.timer_view && "layout/timer_view_0".equals(tag)) {
      return new TimerViewBinding(component, view);
    }
    if (layoutId == R.layout.youtube_player_view && "layout/youtube_player_view_0".equals(tag)) {
      return new YoutubePlayerViewBinding(component, view);
    }
    // user_input_view is served by ChatInputBinding, and changes to that layout's variables belong
    // there.
    if (layoutId == R.layout.user_input_view && "layout/user_input_view_0".equals(tag)) {
      return new ChatInputBinding(component, view);
    }
    if (layoutId == R.layout.titled_checkbox && "layout/titled_checkbox_0".equals(tag)) {
      return new TitledCheckboxBinding(component, view);
    }
    // fragment_terms_and_conditions drops its fragment_ prefix in its binding,
    // TermsAndConditionsBinding, as several fragment layouts below do.
    if (layoutId == R.layout.fragment_terms_and_conditions && "layout/fragment_terms_and_conditions_0".equals(tag)) {
      return new TermsAndConditionsBinding(component, view);
    }
    if (layoutId == R.layout.validation_input && "layout/validation_input_0".equals(tag)) {
      return new ValidationInputBinding(component, view);
    }
    if (layoutId == R.layout.login_form && "layout/login_form_0".equals(tag)) {
      return new LoginFormBinding(component, view);
    }
    // activity_lesson is served by LessonTimerBinding, a name unrelated to the layout's, so
    // renaming either side means changing this pair.
    if (layoutId == R.layout.activity_lesson && "layout/activity_lesson_0".equals(tag)) {
      return new LessonTimerBinding(component, view);
    }
    if (layoutId == R.layout.fragment_lesson_content && "layout/fragment_lesson_content_0".equals(tag)) {
      return new LessonContentBinding(component, view);
    }
    // fragment_lesson_item_container is served by ExerciseFeedbackBindingImpl. The Impl class is
    // built directly here, so its own constructor is the one that must keep the two-argument form.
    if (layoutId == R.layout.fragment_lesson_item_container && "layout/fragment_lesson_item_container_0".equals(tag)) {
      return new ExerciseFeedbackBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_lesson_summary && "layout/fragment_lesson_summary_0".equals(tag)) {
      return new LessonSummaryBinding(component, view);
    }
    if (layoutId == R.layout.fragment_leave_review && "layout/fragment_leave_review_0".equals(tag)) {
      return new LeaveReviewBinding(component, view);
    }
    // fragment_profile is served by DashboardBinding; edits to the profile layout's variables go
    // to that class.
    if (layoutId == R.layout.fragment_profile && "layout/fragment_profile_0".equals(tag)) {
      return new DashboardBinding(component, view);
    }
    if (layoutId == R.layout.item_selectable && "layout/item_selectable_0".equals(tag)) {
      return new ItemSelectableBinding(component, view);
    }
    if (layoutId == R.layout.item_learning_progress && "layout/item_learning_progress_0".equals(tag)) {
      return new ItemLearningProgressBinding(component, view);
    }
    if (layoutId == R.layout.item_support && "layout/item_support_0".equals(tag)) {
      return new ItemSupportBinding(component, view);
    }
    // fragment_practice_lessons is served by PracticeLessonsFragmentBinding, which moves the word
    // fragment to the end of the name.
    if (layoutId == R.layout.fragment_practice_lessons && "layout/fragment_practice_lessons_0".equals(tag)) {
      return new PracticeLessonsFragmentBinding(component, view);
    }
    // LearnFragmentBindingImpl is another Impl class built directly instead of through a base
    // type.
    if (layoutId == R.layout.fragment_learn && "layout/fragment_learn_0".equals(tag)) {
      return new LearnFragmentBindingImpl(component, view);
    }
    if (layoutId == R.layout.hud_shimmer && "layout/hud_shimmer_0".equals(tag)) {
      return new HudShimmerBinding(component, view);
    }
    if (layoutId == R.layout.learn_tabs_shimmer && "layout/learn_tabs_shimmer_0".equals(tag)) {
      return new LearnTabsShimmerBinding(component, view);
    }
    // The lesson group and its shimmer variant are separate layouts, each with its own binding, so
    // each needs its own branch.
    if (layoutId == R.layout.item_lesson_group && "layout/item_lesson_group_0".equals(tag)) {
      return new LessonGroupBinding(component, view);
    }
    if (layoutId == R.layout.item_lesson_group_shimmer && "layout/item_lesson_group_shimmer_0".equals(tag)) {
      return new LessonGroupShimmerBinding(component, view);
    }
    if (layoutId == R.layout.validation_form && "layout/validation_form_0".equals(tag)) {
      return new ValidationFormBinding(component, view);
    }
    // Binding classes come from several packages (app.binding, binding, bindings, databinding).
    // Moving one means updating its import, or the qualified name used in its branch.
    if (layoutId == R.layout.classroom_activity && "layout/classroom_activity_0".equals(tag)) {
      return new ClassroomActivityBinding(component, view);
    }
    if (layoutId == R.layout.classroom_menu && "layout/classroom_menu_0".equals(tag)) {
      return new ClassroomMenuBinding(component, view);
    }
    // fragment_fill_the_gap is served by DalsaLixExerciseBinding, whose name says nothing of the
    // layout.
    if (layoutId == R.layout.fragment_fill_the_gap && "layout/fragment_fill_the_gap_0".equals(tag)) {
      return new DalsaLixExerciseBinding(component, view);
    }
    // ImageShimmerTextBindingImpl is built as the Impl class, like the other Impl branches.
    if (layoutId == R.layout.image_shimmer_text && "layout/image_shimmer_text_0".equals(tag)) {
      return new ImageShimmerTextBindingImpl(component, view);
    }
    // From here on, most classes are written with their package in place rather than imported;
    // both forms name the same class.
    if (layoutId == R.layout.fragment_blanks && "layout/fragment_blanks_0".equals(tag)) {
      return new app.binding.BlanksExerciseBinding(component, view);
    }
    if (layoutId == R.layout.drag_handle && "layout/drag_handle_0".equals(tag)) {
      return new DragHandleBinding(component, view);
    }
    // fragment_level_chooser is served by PlacementTestIntroBinding.
    if (layoutId == R.layout.fragment_level_chooser && "layout/fragment_level_chooser_0".equals(tag)) {
      return new PlacementTestIntroBinding(component, view);
    }
    if (layoutId == R.layout.youtube_exercise && "layout/youtube_exercise_0".equals(tag)) {
      // youtube_exercise maps to YouTubeExerciseBinding, whose capitals differ from
      // youtube_player_view's YoutubePlayerViewBinding above; a search must use the exact
      // spelling.
      return new app.binding.YouTubeExerciseBinding(component, view);
    }
    if (layoutId == R.layout.memory_card && "layout/memory_card_0".equals(tag)) {
      return new app.binding.MemoryCardBinding(component, view);
    }
    // fragment_debug_lessons is served by ButtonListBinding, and its rows, item_debug_lesson, by
    // DebugLessonItemBinding.
    if (layoutId == R.layout.fragment_debug_lessons && "layout/fragment_debug_lessons_0".equals(tag)) {
      return new app.binding.ButtonListBinding(component, view);
    }
    if (layoutId == R.layout.item_debug_lesson && "layout/item_debug_lesson_0".equals(tag)) {
      return new app.binding.DebugLessonItemBinding(component, view);
    }
    // The practice screens span two packages: PracticeBinding comes from binding, while the
    // expressions fragment and counter bindings come from databinding.
    if (layoutId == R.layout.practice && "layout/practice_0".equals(tag)) {
      return new PracticeBinding(component, view);
    }
    if (layoutId == R.layout.fragment_practice_expressions && "layout/fragment_practice_expressions_0".equals(tag)) {
      return new FragmentPracticeExpressionsBinding(component, view);
    }
    if (layoutId == R.layout.practice_counter && "layout/practice_counter_0".equals(tag)) {
      return new PracticeCounterBinding(component, view);
    }
    if (layoutId == R.layout.activity_expression_list && "layout/activity_expression_list_0".equals(tag)) {
      return new ActivityExpressionListBinding(component, view);
    }
    // base_expression_list is served by ExpressionListBinding, and the activity around it has its
    // own binding, ActivityExpressionListBinding.
    if (layoutId == R.layout.base_expression_list && "layout/base_expression_list_0".equals(tag)) {
      return new ExpressionListBinding(component, view);
    }
    if (layoutId == R.layout.item_expression && "layout/item_expression_0".equals(tag)) {
      return new ExpressionItemBinding(component, view);
    }
    // fragment_pro_details is served by SubscriptionCardBinding, not by ProCardBinding, which
    // belongs to pro_card below.
    if (layoutId == R.layout.fragment_pro_details && "layout/fragment_pro_details_0".equals(tag)) {
      return new app.binding.SubscriptionCardBinding(component, view);
    }
    if (layoutId == R.layout.pro_card && "layout/pro_card_0".equals(tag)) {
      return new app.binding.ProCardBinding(component, view);
    }
    // fragment_sales is served by binding.SalesProScreenBindingImpl; its shimmer and feature rows
    // follow with their own bindings.
    if (layoutId == R.layout.fragment_sales && "layout/fragment_sales_0".equals(tag)) {
      return new binding.SalesProScreenBindingImpl(component, view);
    }
    if (layoutId == R.layout.sales_text_shimmer && "layout/sales_text_shimmer_0".equals(tag)) {
      return new binding.SalesTextShimmerBinding(component, view);
    }
    if (layoutId == R.layout.item_sales_pro_feature && "layout/item_sales_pro_feature_0".equals(tag)) {
      return new binding.SalesProFeatureBinding(component, view);
    }
    // The rating screen and its feedback rows come from the binding package, unlike the
    // app.binding classes around them.
    if (layoutId == R.layout.app_rating && "layout/app_rating_0".equals(tag)) {
      return new binding.AppRatingBinding(component, view);
    }
    if (layoutId == R.layout.item_app_feedback && "layout/item_app_feedback_0".equals(tag)) {
      return new binding.AppFeedbackBinding(component, view);
    }
    // container, frame and shimmer have generic layout names, but each still matches only its own
    // tag.
    if (layoutId == R.layout.container && "layout/container_0".equals(tag)) {
      return new app.binding.ContainerBinding(component, view);
    }
    if (layoutId == R.layout.frame && "layout/frame_0".equals(tag)) {
      return new app.binding.FrameBinding(component, view);
    }
    if (layoutId == R.layout.shimmer && "layout/shimmer_0".equals(tag)) {
      return new app.binding.ShimmerBinding(component, view);
    }
    if (layoutId == R.layout.banner && "layout/banner_0".equals(tag)) {
      return new app.binding.BannerBinding(component, view);
    }
    if (layoutId == R.layout.onboarding_cta && "layout/onboarding_cta_0".equals(tag)) {
      return new app.binding.OnboardingCtaBinding(component, view);
    }
    if (layoutId == R.layout.status_label && "layout/status_label_0".equals(tag)) {
      return new app.binding.StatusLabelBinding(component, view);
    }
    // PrimaryButtonBindingImpl and ChoiceBindingImpl below are built as Impl classes too.
    if (layoutId == R.layout.primary_button && "layout/primary_button_0".equals(tag)) {
      return new app.binding.PrimaryButtonBindingImpl(component, view);
    }
    // fragment_choice is served by ChoiceBindingImpl.
    if (layoutId == R.layout.fragment_choice && "layout/fragment_choice_0".equals(tag)) {
      return new app.binding.ChoiceBindingImpl(component, view);
    }
    if (layoutId == R.layout.notification_flash_card && "layout/notification_flash_card_0".equals(tag)) {
      return new app.binding.NotificationFlashCardBinding(component, view);
    }
    if (layoutId == R.layout.flash_card && "layout/flash_card_0".equals(tag)) {
      return new app.binding.FlashCardBinding(component, view);
    }
    if (layoutId == R.layout.expression_view && "layout/expression_view_0".equals(tag)) {
      return new app.binding.ExpressionViewBindingImpl(component, view);
    }
    // expression_favourite_view is served by ExpressionFavouriteBinding, without the word view.
    if (layoutId == R.layout.expression_favourite_view && "layout/expression_favourite_view_0".equals(tag)) {
      return new app.binding.ExpressionFavouriteBinding(component, view);
    }
    // cell_edit_text is served by app.binding.ItemBinding, a name that does not point to the
    // layout.
    if (layoutId == R.layout.cell_edit_text && "layout/cell_edit_text_0".equals(tag)) {
      return new app.binding.ItemBinding(component, view);
    }
    // The shop, class-list and chatbot rows below use the bindings package.
    if (layoutId == R.layout.item_shop_product && "layout/item_shop_product_0".equals(tag)) {
      return new bindings.ShopItemBinding(component, view);
    }
    if (layoutId == R.layout.item_shop_footer && "layout/item_shop_footer_0".equals(tag)) {
      return new bindings.ShopFooterBinding(component, view);
    }
    if (layoutId == R.layout.item_class_list_class && "layout/item_class_list_class_0".equals(tag)) {
      return new bindings.ClassListItemBinding(component, view);
    }
    if (layoutId == R.layout.item_chatbot_user_message && "layout/item_chatbot_user_message_0".equals(tag)) {
      return new bindings.UserMessageBinding(component, view);
    }
    if (layoutId == R.layout.item_chatbot_bot_message && "layout/item_chatbot_bot_message_0".equals(tag)) {
      return new bindings.BotMessageBinding(component, view);
    }
    if (layoutId == R.layout.item_chatbot_image_message && "layout/item_chatbot_image_message_0".equals(tag)) {
      return new bindings.ImageMessageBinding(component, view);
    }
    if (layoutId == R.layout.item_chatbot_loading_message && "layout/item_chatbot_loading_message_0".equals(tag)) {
      return new bindings.LoadingMessageBinding(component, view);
    }
    if (layoutId == R.layout.item_chatbot_typing_message && "layout/item_chatbot_typing_message_0".equals(tag)) {
      return new bindings.TypingMessageBinding(component, view);
    }
    if (layoutId == R.layout.item_chatbot_feedback_message && "layout/item_chatbot_feedback_message_0".equals(tag)) {
      // This FeedbackMessageBinding and the HelpLinkBinding below are the classes
      // FeedbackTouchAction and HelpClickAction receive, so their layouts' views must stay as
      // those actions use them.
      return new bindings.FeedbackMessageBinding(component, view);
    }
    if (layoutId == R.layout.item_chatbot_help_link && "layout/item_chatbot_help_link_0".equals(tag)) {
      return new bindings.HelpLinkBinding(component, view);
    }
    // fragment_onboarding_sales is served by SalesCardsBinding, and the header, item and footer
    // sales-card layouts follow with their own bindings.
    if (layoutId == R.layout.fragment_onboarding_sales && "layout/fragment_onboarding_sales_0".equals(tag)) {
      return new app.binding.SalesCardsBinding(component, view);
    }
    if (layoutId == R.layout.header_sales_card && "layout/header_sales_card_0".equals(tag)) {
      return new app.binding.HeaderSalesCardBinding(component, view);
    }
    if (layoutId == R.layout.item_sales_card && "layout/item_sales_card_0".equals(tag)) {
      return new app.binding.ItemSalesCardBinding(component, view);
    }
    if (layoutId == R.layout.footer_sales_card && "layout/footer_sales_card_0".equals(tag)) {
      return new app.binding.FooterSalesCardBinding(component, view);
    }
    // This is the last pair; a layout added to the mapper goes in a branch like this and in a case
    // of getLayoutId.
    if (layoutId == R.layout.exercise_list && "layout/exercise_list_0".equals(tag)) {
      return new app.binding.ExerciseListBindingImpl(component, view);
    }
    // Ends here with null when no pair matched: an unknown layout id, a different tag, or a
    // missing tag.
    return null;
  }

  /**
   * The array form is for bindings whose root spans several views. It matches no layout id here
   * and always returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Looks up a root view's tag to find its layout id. For example, "layout/banner_0" hits its case
   * and returns R.layout.banner, while "layout/banner" without the suffix, or any other unlisted
   * string, reaches default.
   */
  @Override
  public int getLayoutId(String tag) {
    // A Java switch on a null String throws NullPointerException, so a null tag becomes the empty
    // string, which matches no case and returns 0.
    switch (tag == null ? "" : tag) {
      // Each case string must be identical to the tag tested in getDataBinder for the same layout.
      // A layout there is found by tag only if it also has a case here.
      case "layout/loading_button_0": return R.layout.loading_button;
      case "layout/user_info_header_0": return R.layout.user_info_header;
      case "layout/dropdown_notification_hud_0": return R.layout.dropdown_notification_hud;
      case "layout/image_with_shimmer_0": return R.layout.image_with_shimmer;
      case "layout/audio_player_view_0": return R.layout.audio_player_view;
      case "layout/timer_view_0": return R.layout.timer_view;
      case "layout/youtube_player_view_0": return R.layout.youtube_player_view;
      case "layout/user_input_view_0": return R.layout.user_input_view;
      case "layout/titled_checkbox_0": return R.layout.titled_checkbox;
      case "layout/fragment_terms_and_conditions_0": return R.layout.fragment_terms_and_conditions;
      case "layout/validation_input_0": return R.layout.validation_input;
      case "layout/login_form_0": return R.layout.login_form;
      // The cases follow getDataBinder's order, but a string switch does not depend on order. Only
      // duplicate case labels matter, and the compiler rejects those.
      case "layout/fragment_leave_review_0": return R.layout.fragment_leave_review;
      case "layout/fragment_profile_0": return R.layout.fragment_profile;
      case "layout/item_selectable_0": return R.layout.item_selectable;
      case "layout/item_learning_progress_0": return R.layout.item_learning_progress;
      case "layout/item_support_0": return R.layout.item_support;
      case "layout/fragment_practice_lessons_0": return R.layout.fragment_practice_lessons;
      case "layout/fragment_learn_0": return R.layout.fragment_learn;
      case "layout/hud_shimmer_0": return R.layout.hud_shimmer;
      case "layout/learn_tabs_shimmer_0": return R.layout.learn_tabs_shimmer;
      case "layout/item_lesson_group_0": return R.layout.item_lesson_group;
      case "layout/item_lesson_group_shimmer_0": return R.layout.item_lesson_group_shimmer;
      case "layout/validation_form_0": return R.layout.validation_form;
      case "layout/classroom_activity_0": return R.layout.classroom_activity;
      case "layout/classroom_menu_0": return R.layout.classroom_menu;
      case "layout/image_shimmer_text_0": return R.layout.image_shimmer_text;
      case "layout/fragment_blanks_0": return R.layout.fragment_blanks;
      case "layout/drag_handle_0": return R.layout.drag_handle;
      case "layout/fragment_level_chooser_0": return R.layout.fragment_level_chooser;
      case "layout/youtube_exercise_0": return R.layout.youtube_exercise;
      case "layout/memory_card_0": return R.layout.memory_card;
      case "layout/fragment_debug_lessons_0": return R.layout.fragment_debug_lessons;
      case "layout/item_debug_lesson_0": return R.layout.item_debug_lesson;
      case "layout/practice_0": return R.layout.practice;
      case "layout/fragment_practice_expressions_0": return R.layout.fragment_practice_expressions;
      case "layout/practice_counter_0": return R.layout.practice_counter;
      case "layout/activity_expression_list_0": return R.layout.activity_expression_list;
      case "layout/base_expression_list_0": return R.layout.base_expression_list;
      case "layout/item_expression_0": return R.layout.item_expression;
      case "layout/fragment_pro_details_0": return R.layout.fragment_pro_details;
      case "layout/pro_card_0": return R.layout.pro_card;
      case "layout/fragment_sales_0": return R.layout.fragment_sales;
      case "layout/sales_text_shimmer_0": return R.layout.sales_text_shimmer;
      case "layout/item_sales_pro_feature_0": return R.layout.item_sales_pro_feature;
      case "layout/app_rating_0": return R.layout.app_rating;
      case "layout/item_app_feedback_0": return R.layout.item_app_feedback;
      case "layout/container_0": return R.layout.container;
      case "layout/frame_0": return R.layout.frame;
      case "layout/shimmer_0": return R.layout.shimmer;
      case "layout/banner_0": return R.layout.banner;
      case "layout/onboarding_cta_0": return R.layout.onboarding_cta;
      case "layout/status_label_0": return R.layout.status_label;
      case "layout/primary_button_0": return R.layout.primary_button;
      case "layout/fragment_choice_0": return R.layout.fragment_choice;
      case "layout/notification_flash_card_0": return R.layout.notification_flash_card;
      case "layout/flash_card_0": return R.layout.flash_card;
      case "layout/expression_view_0": return R.layout.expression_view;
      case "layout/expression_favourite_view_0": return R.layout.expression_favourite_view;
      case "layout/cell_edit_text_0": return R.layout.cell_edit_text;
      case "layout/item_shop_product_0": return R.layout.item_shop_product;
      case "layout/item_shop_footer_0": return R.layout.item_shop_footer;
      case "layout/item_class_list_class_0": return R.layout.item_class_list_class;
      case "layout/item_chatbot_user_message_0": return R.layout.item_chatbot_user_message;
      case "layout/item_chatbot_bot_message_0": return R.layout.item_chatbot_bot_message;
      case "layout/item_chatbot_image_message_0": return R.layout.item_chatbot_image_message;
      case "layout/item_chatbot_loading_message_0": return R.layout.item_chatbot_loading_message;
      case "layout/item_chatbot_typing_message_0": return R.layout.item_chatbot_typing_message;
      case "layout/item_chatbot_feedback_message_0": return R.layout.item_chatbot_feedback_message;
      case "layout/item_chatbot_help_link_0": return R.layout.item_chatbot_help_link;
      case "layout/fragment_onboarding_sales_0": return R.layout.fragment_onboarding_sales;
      case "layout/header_sales_card_0": return R.layout.header_sales_card;
      case "layout/item_sales_card_0": return R.layout.item_sales_card;
      case "layout/footer_sales_card_0": return R.layout.footer_sales_card;
      case "layout/exercise_list_0": return R.layout.exercise_list;
      // Any unlisted tag gets 0, which is Resources.ID_NULL and never a real resource id, so
      // callers can read 0 as no layout.
      default: return 0;
    }
  }

  /**
   * No variable id is turned back into a name here: every id, including those in BR, gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
