package com.belriria.student.testing

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.binding.PlacementTestIntroBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.level_chooser.LevelChooserFragment

/** Opens the level chooser from the Learn tab's level button, once the level's map shows. */
fun DashboardActivity.openLevelChooser(): PlacementTestIntroBinding {
    await { requireViewById<TextView>(R.id.learnLevelTitle).text.takeIf { it.isNotEmpty() } }
    requireViewById<View>(R.id.learnLevelButton).performClick()
    val host = supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment
    val sheet = await { host.childFragmentManager.fragments.filterIsInstance<LevelChooserFragment>().firstOrNull()?.view }
    return DataBindingUtil.findBinding(sheet)!!
}

/** The chooser's rows, by title, once the levels have arrived. */
fun PlacementTestIntroBinding.rows(): Map<String, View> = await {
    (0 until levelList.childCount).map { levelList.getChildAt(it) }
        .associateBy { it.requireViewById<TextView>(R.id.levelTitle).text.toString() }
        .takeIf { "A2" in it }
}
