package com.google.android.material.navigation

import Eb.g_2
import Q1.F_2
import Q1.L_2
import Q1.S_2
import Q1.d_2
import android.util.Log
import android.view.Menu
import androidx.appcompat.view.menu.f_2
import androidx.appcompat.view.menu.h_2
import com.google.android.material.bottomnavigation.BottomNavigationView
import xd.m_2
import xd.q_2

class e_2(val bottomNavigationView: BottomNavigationView) : f_2.a_2 {

    override fun a(menu: f_2) {

    }

    override fun b(menu: f_2, item: h_2): Boolean {
        // A missing listener means this selection is not handled here, so false is returned before
        // any navigation is tried.
        val onNavDestinationSelected = NavigationBarView.a(bottomNavigationView) != null
        if (!onNavDestinationSelected) return false
        val navController = (NavigationBarView.a(bottomNavigationView) as g_2).k as F_2
        val builder = S_2.a_2()
        builder.d(true)
        builder.k(true)
        // Both !! calls throw if there is no current destination or it has no parent graph.
        val currentDestination = navController.i()!!
        val mainGraph = currentDestination.o()!!

        // Which set of four values the options get depends on whether the item's id resolves in
        // the graph to a d_2.a_2.
        if (mainGraph.C(item.itemId) is d_2.a_2) {
            builder.b(2130772039)
            builder.c(2130772040)
            builder.e(2130772041)
            builder.f(2130772042)
        } else {
            builder.b(2130837540)
            builder.c(2130837541)
            builder.e(2130837542)
            builder.f(2130837543)
        }

        // The builder.g call is skipped for items whose order carries the Menu.CATEGORY_SECONDARY
        // bit.
        if (item.order and Menu.CATEGORY_SECONDARY == 0) {
            builder.g(
                (q_2.k(m_2.c(Q1.c_2(1), navController.k())) as L_2).k(),
                false,
                true
            )
        }
        val options = builder.a()
        return try {
            navController.o(
                item.itemId, options,
                null
            )
            val currentDestination = navController.i()
            currentDestination == null || !V1.c_2.a(
                item.itemId,
                currentDestination
            )
        } catch (e: IllegalArgumentException) {
            Log.i(
                "NavigationUI",
                "Ignoring onNavDestinationSelected for MenuItem " + L_2.a_2.a(
                    T1.d_2(navController.h()),
                    item.itemId
                ) + " as it cannot be found from the current destination " + navController.i(),
                e
            )
            true
        }
    }
}
