/*
 * Turns bottom navigation menu selections into NavController navigation to the selected item's id.
 * Each selection builds single-top NavOptions with default animations chosen by destination type.
 * Unless the item is secondary, it also pops back to the innermost start destination. It then
 * navigates and derives its return value from the destination chain that results. When no
 * controller is given, nothing is handled.
 */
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
import androidx.navigation.ui.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavigationMenuCallback(val bottomNavigationView: BottomNavigationView, private val selectedNavController: NavController?) : MenuBuilder.Callback {

    override fun onMenuModeChange(menu: MenuBuilder) {

    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // A missing nav controller means this selection is not handled here, so false is returned
        // before any navigation is tried.
        val navController = selectedNavController ?: return false
        val builder = NavOptions.Builder()
        builder.setLaunchSingleTop(true)
        // Both !! assertions throw if there is no current destination or if it is the root graph,
        // which has no parent.
        val currentDestination = navController.currentDestination!!
        val mainGraph = currentDestination.parent!!

        // Which set of four values the options get depends on whether the item's id resolves in
        // the graph to an ActivityNavigator.Destination.
        if (mainGraph.findNode(item.itemId) is ActivityNavigator.Destination) {
            builder.setEnterAnim(R.anim.nav_default_enter_anim)
            builder.setExitAnim(R.anim.nav_default_exit_anim)
            builder.setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            builder.setPopExitAnim(R.anim.nav_default_pop_exit_anim)
        } else {
            builder.setEnterAnim(R.animator.nav_default_enter_anim)
            builder.setExitAnim(R.animator.nav_default_exit_anim)
            builder.setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
            builder.setPopExitAnim(R.animator.nav_default_pop_exit_anim)
        }

        // The builder.setPopUpTo call is skipped for items whose order carries the Menu.CATEGORY_SECONDARY
        // bit.
        if (item.order and Menu.CATEGORY_SECONDARY == 0) {
            // The pop target starts at the root graph and repeatedly takes each graph's start
            // destination until a non-graph node is reached. For example, root → nested graph →
            // fragment A yields A's id, and false keeps A on the back stack.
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
            // The result is true when there is no current destination, or when neither the current
            // destination nor any of its parent graphs has the item's id. It is false when the id
            // appears in that chain.
            currentDestination == null || generateSequence(currentDestination) { it.parent }.none { it.id == item.itemId }
        } catch (e: IllegalArgumentException) {
            Log.i(
                "NavigationUI",
                "Ignoring onNavDestinationSelected for MenuItem " + bottomNavigationView.resources.getResourceName(
                    item.itemId
                ) + " as it cannot be found from the current destination " + navController.currentDestination,
                e
            )
            // An id that cannot be reached from the current destination is logged and the
            // selection still returns true.
            true
        }
    }
}
