/*
 * Opens the shop screen at a chosen start destination from any activity.
 */
package navigation

import android.app.Activity
import android.content.Intent
import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.feature.billing.parent.ShopActivityStartDestination

/** Opens the shop activity at [destination]. */
fun Activity.startShopActivity(destination: ShopActivityStartDestination) {
    // The destination goes as one extra under ShopActivity.EXTRA_START_DESTINATION.
    startActivity(Intent(this, ShopActivity::class.java).putExtra(ShopActivity.EXTRA_START_DESTINATION, destination))
}
