/*
 * Converts the user row's model columns to JSON text and back: each writer puts the model's
 * members into a JSONObject under fixed keys, and its reader reads the same keys into a new model.
 * Writers and readers must agree on keys and enum names, because rows saved earlier are read back
 * with them.
 */
package app.database

import androidx.room.TypeConverter
import com.belriria.student.model.billing.PromotionCodeResult
import com.belriria.student.model.user.AbInfo
import com.belriria.student.model.user.ActivationType
import com.belriria.student.model.user.LevelNameDetails
import com.belriria.student.model.user.Payment
import com.belriria.student.model.user.SubscriptionProvider
import com.belriria.student.model.user.SubscriptionState
import com.belriria.student.model.user.UserLevel
import com.belriria.student.model.user.UserVariables
import org.json.JSONObject
import com.belriria.student.model.billing.Product
import com.belriria.student.model.billing.ProductType

/**
 * Stores the user's models in the TEXT columns of the `user` table, each as a JSON object of its
 * members. A null model is a NULL column.
 */
class Converters {
    @TypeConverter
    fun fromUserLevel(userLevel: UserLevel?): String? = userLevel?.let {
        // All four keys are always written, because the reader's getInt throws when a key is
        // missing.
        JSONObject().put("level", it.level).put("oldLevel", it.oldLevel).put("points", it.points)
            .put("nextLevelPoints", it.nextLevelPoints).toString()
    }

    @TypeConverter
    fun toUserLevel(value: String?): UserLevel? = value?.let(::JSONObject)?.run {
        UserLevel(getInt("level"), getInt("oldLevel"), getInt("points"), getInt("nextLevelPoints"))
    }

    @TypeConverter
    fun fromLevelNameDetails(details: LevelNameDetails?): String? = details?.let {
        // put with a null icon removes the key instead of storing a JSON null. isNull in the
        // reader is also true for a missing key, so a null icon reads back as null.
        JSONObject().put("level", it.level).put("displayLevel", it.displayLevel)
            .put("displayName", it.displayName).put("icon", it.icon).toString()
    }

    @TypeConverter
    fun toLevelNameDetails(value: String?): LevelNameDetails? = value?.let(::JSONObject)?.run {
        LevelNameDetails(
            getInt("level"),
            getString("displayLevel"),
            getString("displayName"),
            if (isNull("icon")) null else getInt("icon"),
        )
    }

    /**
     * Only the payment is kept. A state whose payment is null is stored as NULL, so it reads back
     * as a null state.
     */
    @TypeConverter
    fun fromSubscriptionState(state: SubscriptionState?): String? = state?.payment?.run {
        // Enums are stored by name and read back with valueOf, which throws for a name that no
        // constant has. Renaming a constant therefore breaks reading older rows.
        val payment = JSONObject().put("activationType", activationType?.name)
            .put("isCrossPlatformSubscription", isCrossPlatformSubscription)
            .put("subscriptionProvider", subscriptionProvider?.name)
            .put("product", product?.let { JSONObject().put("id", it.id).put("storeId", it.storeId).put("type", it.type.name) })
        JSONObject().put("payment", payment).toString()
    }

    @TypeConverter
    fun toSubscriptionState(value: String?): SubscriptionState? =
        value?.let(::JSONObject)?.getJSONObject("payment")?.run {
            // A missing product key gives a null product through optJSONObject. This matches the
            // writer, which leaves the key out when the product is null.
            val payment = Payment(
                if (isNull("activationType")) null else ActivationType.valueOf(getString("activationType")),
                getBoolean("isCrossPlatformSubscription"),
                if (isNull("subscriptionProvider")) null else SubscriptionProvider.valueOf(getString("subscriptionProvider")),
                optJSONObject("product")?.run { Product(getLong("id"), getString("storeId"), ProductType.valueOf(getString("type"))) },
            )
            SubscriptionState(payment)
        }

    // The next three models have no members yet, so their text is an empty object.

    @TypeConverter
    fun fromPromotionCodeResult(result: PromotionCodeResult?): String? = result?.let { "{}" }

    /**
     * Any stored text, whatever it holds, gives a new empty instance.
     */
    @TypeConverter
    fun toPromotionCodeResult(value: String?): PromotionCodeResult? = value?.let { PromotionCodeResult() }

    @TypeConverter
    fun fromAbInfo(abInfo: AbInfo?): String? = abInfo?.let { "{}" }

    @TypeConverter
    fun toAbInfo(value: String?): AbInfo? = value?.let { AbInfo() }

    @TypeConverter
    fun fromUserVariables(variables: UserVariables?): String? = variables?.let { "{}" }

    @TypeConverter
    fun toUserVariables(value: String?): UserVariables? = value?.let { UserVariables() }
}
