package navigation

import android.app.Activity
import android.content.Intent
import com.belriria.student.feature.billing.parent.ShopActivityStartDestination
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments

/** Opens the lesson player (LessonActivity) on the lesson the arguments name. */
fun Activity.startLessonActivity(arguments: LessonArguments) {
    startActivity(
        Intent().setClassName(this, "com.belriria.student.feature.dashboard.learning.lesson.LessonActivity")
            .putExtra(LessonArguments.KEY, arguments)
    )
}

/** Opens the shop activity (ShopActivity) on the destination. */
fun Activity.startShopActivity(destination: ShopActivityStartDestination) {
    startActivity(
        Intent().setClassName(this, "com.belriria.student.feature.billing.parent.ShopActivity")
            .putExtra(ShopActivityStartDestination.KEY, destination)
    )
}
