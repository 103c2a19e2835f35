/*
 * Picks the first screen of the shop's navigation graph from the ShopActivityStartDestination in
 * its intent, and hands that screen its arguments. The graph is inflated and its start destination
 * set for the case at hand. Only then is it installed with setGraph, so the chosen screen becomes
 * the graph's root.
 */
package com.belriria.student.feature.billing.parent

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.belriria.student.R
import base.BaseActivity

/**
 * Hosts the shop's screens (sales paywall, trial explainer, shop, Pro welcome), starting with the one its intent names.
 */
class ShopActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop)
        // The layout must hold a NavHostFragment with this id, or the cast throws.
        val navController = (supportFragmentManager.findFragmentById(R.id.shopNavHost) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.navigation.shop_navigation)
        // A missing extra gives null, and the cast to the non-null type throws, so every caller
        // must put a destination under EXTRA_START_DESTINATION.
        when (val destination = intent.getSerializableExtra(EXTRA_START_DESTINATION) as ShopActivityStartDestination) {
            is ShopActivityStartDestination.Sales -> {
                graph.startDestination = R.id.salesFragment
                // The sales fragment reads the mode back under ARG_SALES_MODE in its onCreate.
                navController.setGraph(graph, bundleOf(ARG_SALES_MODE to destination.mode))
            }
            is ShopActivityStartDestination.TrialExplainer -> {
                graph.startDestination = R.id.trialExplainerFragment
                navController.setGraph(graph, bundleOf(ARG_SALES_MODE to destination.mode))
            }
            is ShopActivityStartDestination.Info -> {
                graph.startDestination = R.id.infoFragment
                // "infoType" is the same key the sales fragment uses when it opens the info
                // screen.
                navController.setGraph(graph, bundleOf("infoType" to destination.infoType))
            }
            ShopActivityStartDestination.Shop -> {
                graph.startDestination = R.id.shopFragment
                // No arguments; the shop fragment falls back to an empty bundle when it parses
                // them.
                navController.setGraph(graph, null)
            }
            ShopActivityStartDestination.ProWelcome -> {
                graph.startDestination = R.id.proWelcomeFragment
                navController.setGraph(graph, null)
            }
        }
    }

    companion object {
        const val EXTRA_START_DESTINATION = "START_DESTINATION"
        const val ARG_SALES_MODE = "salesMode"
    }
}
