package com.google.android.material.navigation

import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import com.google.android.material.bottomnavigation.BottomNavigationView

class e_2(val bottomNavigationView: BottomNavigationView, private val selectedNavController: NavController?) : MenuBuilder.Callback {

    override fun onMenuModeChange(menu: MenuBuilder) {

    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // A missing nav controller means this selection is not handled here, so false is returned
        // before any navigation is tried.
        val onNavDestinationSelected = selectedNavController != null
        if (!onNavDestinationSelected) return false
        val navController = selectedNavController!!
        val builder = NavOptions.Builder()
        builder.setLaunchSingleTop(true)
        // Both !! calls throw if there is no current destination or it has no parent graph.
        val currentDestination = navController.currentDestination!!
        val mainGraph = currentDestination.parent!!

        // Which set of four values the options get depends on whether the item's id resolves in
        // the graph to an ActivityNavigator.Destination.
        if (mainGraph.findNode(item.itemId) is ActivityNavigator.Destination) {
            builder.setEnterAnim(2130772039)
            builder.setExitAnim(2130772040)
            builder.setPopEnterAnim(2130772041)
            builder.setPopExitAnim(2130772042)
        } else {
            builder.setEnterAnim(2130837540)
            builder.setExitAnim(2130837541)
            builder.setPopEnterAnim(2130837542)
            builder.setPopExitAnim(2130837543)
        }

        // The builder.setPopUpTo call is skipped for items whose order carries the Menu.CATEGORY_SECONDARY
        // bit.
        if (item.order and Menu.CATEGORY_SECONDARY == 0) {
            builder.setPopUpTo(
                generateSequence<NavDestination>(navController.graph) { (it as? NavGraph)?.run { findNode(startDestination) } }.last().id,
                false
            )
        }
        val options = builder.build()
        return try {
            navController.navigate(
                item.itemId, null,
                options
            )
            val currentDestination = navController.currentDestination
            currentDestination == null || generateSequence(currentDestination) { it.parent }.none { it.id == item.itemId }
        } catch (e: IllegalArgumentException) {
            Log.i(
                "NavigationUI",
                "Ignoring onNavDestinationSelected for MenuItem " + bottomNavigationView.resources.getResourceName(
                    item.itemId
                ) + " as it cannot be found from the current destination " + navController.currentDestination,
                e
            )
            true
        }
    }
}
