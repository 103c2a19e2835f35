package com.belriria.student.testing

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.settings.settings_list.SettingsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The launcher's dashboard for the user signed in, on the settings list that the profile's Settings row opens. */
fun openSettingsList(dashboard: ActivityController<DashboardActivity> = Robolectric.buildActivity(DashboardActivity::class.java)): Pair<DashboardActivity, RecyclerView> {
    val activity = dashboard.setup().get()
    activity.requireViewById<BottomNavigationView>(R.id.bottomNavigation).requireViewById<View>(R.id.profileFragment).performClick()
    await { activity.findViewById<View>(R.id.supportButton) }.performClick()
    val list = activity.awaitScreen<SettingsFragment>().requireView() as RecyclerView
    await { list.takeIf { it.childCount > 0 } }
    return activity to list
}

/** Taps the row of the list that shows [text]. */
fun RecyclerView.tapRow(text: String) =
    (0 until childCount).map(::getChildAt).first { it is TextView && it.text.toString() == text }.performClick()

/** The screen that the dashboard shows, once it is one of [T]. */
inline fun <reified T> DashboardActivity.awaitScreen(): T {
    val navHost = supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment
    return await { navHost.childFragmentManager.primaryNavigationFragment?.takeIf { it.view != null } as? T }
}
