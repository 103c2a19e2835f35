package com.belriria.student.testing

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ValidationFormBinding
import com.belriria.student.R
import com.belriria.student.feature.classroom.class_list.ClassroomClassListFragment
import com.belriria.student.feature.classroom.parent.ClassroomActivity
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.onboarding.OnboardingActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A trial user signs in on the onboarding, which goes on to the terms. */
fun signInAsTrial(): OnboardingActivity {
    val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
    onboarding.requireViewById<View>(R.id.trialLoginButton).performClick()
    await { onboarding.findViewById<View>(R.id.termsTitle) }
    return onboarding
}

/** A trial user signed in, on the join sheet that the placeholder of the class list (settings, My classes) opens. */
fun openJoinSheet(dashboard: ActivityController<DashboardActivity> = Robolectric.buildActivity(DashboardActivity::class.java)): Triple<DashboardActivity, RecyclerView, ValidationFormBinding> {
    signInForTrial()
    val (activity, settings) = openSettingsList(dashboard)
    settings.tapRow("My classes")
    val listScreen = activity.awaitScreen<ClassroomClassListFragment>()
    val list = listScreen.requireView() as RecyclerView
    list.tapRow(await { list.takeIf { it.childCount > 0 } }.context.getString(R.string.classroom_class_list_placeholder))
    val form = await { listScreen.childFragmentManager.fragments.firstOrNull()?.view?.let { DataBindingUtil.getBinding<ValidationFormBinding>(it) } }
    return Triple(activity, list, form)
}

/** A trial user signs in and joins the class of [code] through the join sheet that the class list opens; the list shows. */
fun joinClass(code: String, dashboard: ActivityController<DashboardActivity> = Robolectric.buildActivity(DashboardActivity::class.java)): Pair<DashboardActivity, RecyclerView> {
    val (activity, list, form) = openJoinSheet(dashboard)
    form.firstInput.editText.setText(code)
    form.secondInput.editText.setText("Ada Lovelace")
    form.firstCheckbox.checkbox.performClick()
    form.secondCheckbox.checkbox.performClick()
    await { form.primaryButton.button.takeIf { it.isEnabled } }.performClick()
    await { if (form.root.isAttachedToWindow) null else Unit }
    return activity to list
}

/** Joins the class of [code] and taps it in the class list: its classroom opens. */
fun openClassroom(code: String, dashboard: ActivityController<DashboardActivity> = Robolectric.buildActivity(DashboardActivity::class.java)): ClassroomActivity {
    val (activity, list) = joinClass(code, dashboard)
    await { list.getChildAt(0)?.findViewById<View>(R.id.classItem) }.performClick()
    return Robolectric.buildActivity(ClassroomActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
}
