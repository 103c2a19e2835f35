package com.belriria.student.feature.dashboard

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import base.BaseActivity
import com.belriria.student.R
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.BottomNavigationMenuCallback
import deeplink.DeeplinkHandler
import io.branch.referral.Branch
import io.branch.referral.BranchError
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject
import user.UserRepository

/**
 * The launcher: hosts the dashboard's navigation graph with a bottom navigation of Learn,
 * Practice and Profile. While no user is signed in, it opens the onboarding in its place. It opens
 * Branch's session, which hands the data of the link that the app is opened with to DeeplinkHandler:
 * the onboarding routes it, or the Learn tab for a signed-in user.
 */
class DashboardActivity : BaseActivity() {
    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var deeplinkHandler: DeeplinkHandler

    lateinit var navController: NavController
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        navController = (supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).navController
        val bottomNavigation = ActivityCompat.requireViewById<BottomNavigationView>(this, R.id.bottomNavigation)
        // Checks the item of each destination reached; a selected item navigates through BottomNavigationMenuCallback.
        NavigationUI.setupWithNavController(bottomNavigation, navController)
        (bottomNavigation.menu as MenuBuilder).setCallback(BottomNavigationMenuCallback(bottomNavigation, navController))
        lifecycleScope.launch {
            if (userRepository.observeUser().first() == null) {
                startActivity(Intent(this@DashboardActivity, OnboardingActivity::class.java))
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Branch.sessionBuilder(this).withCallback(::onBranchSession).withData(intent?.data).init()
    }

    /** Branch's data of the session; only a session opened by a link is handled. */
    private fun onBranchSession(referringParams: JSONObject?, error: BranchError?) {
        if (referringParams?.optBoolean("+clicked_branch_link") == true) deeplinkHandler.handle(referringParams)
    }
}
