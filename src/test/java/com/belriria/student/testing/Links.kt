package com.belriria.student.testing

import android.content.Intent
import android.net.Uri
import branch.BranchLinkService
import com.belriria.student.feature.dashboard.DashboardActivity
import io.branch.referral.Branch
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Branch keeps one SDK instance a process, made for the first test's application: a link test's
 * application starts its own, with the app's link service, as the app's start does on a device.
 */
fun startBranchAnew() {
    Branch::class.java.getDeclaredMethod("shutDown").apply { isAccessible = true }.invoke(null)
    Branch.getAutoInstance(RuntimeEnvironment.getApplication()).setBranchRemoteInterface(BranchLinkService())
}

/** The launcher, opened by the device with the app's [link]. */
fun openLink(link: String) =
    Robolectric.buildActivity(DashboardActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
