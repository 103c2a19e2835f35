package sales

import androidx.annotation.StringRes
import com.belriria.student.R

/** The features of Pro that the sales paywall lists. */
enum class SalesProFeature(@StringRes val text: Int) {
    FOUR_LANGUAGES_ONE_SUBSCRIPTION(R.string.sales_feature_four_languages),
    INFINITE_LEARNING(R.string.sales_feature_infinite_learning),
    NO_ADS(R.string.sales_feature_no_ads),
    QUICK_SUPPORT(R.string.sales_feature_quick_support),
}
