package com.belriria.student.feature.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import base.BaseActivity
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.onboarding.terms_and_conditions.TermsAndConditionsFragment
import com.belriria.student.feature.onboarding.third_party_login.ThirdPartyLoginFragment

/**
 * The onboarding, which the launcher opens while no user is signed in: hosts the onboarding's
 * navigation graph, starting with the sign-in and then the terms and conditions, and opens the
 * dashboard once the terms are accepted.
 */
class OnboardingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        val navHost = supportFragmentManager.findFragmentById(R.id.onboardingNavHost) as NavHostFragment
        navHost.childFragmentManager.setFragmentResultListener(TermsAndConditionsFragment.REQUEST_KEY, this) { _, _ ->
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        }
    }

    /** The sign-ins open their activities from this activity; their results go to the sign-in screen. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val navHost = supportFragmentManager.findFragmentById(R.id.onboardingNavHost) as NavHostFragment
        (navHost.childFragmentManager.primaryNavigationFragment as? ThirdPartyLoginFragment)?.let {
            it.viewModel.onLoginResult(it, it, requestCode, resultCode, data)
        }
    }
}
