package pro_details

import com.belriria.student.feature.billing.info.InfoType

sealed class ProDetailsAction {
    data object Back : ProDetailsAction()
    data object Some : ProDetailsAction()
    data class ShowInfo(val infoType: InfoType) : ProDetailsAction()
    /** Opens the store's page of the subscription with this store id. */
    data class OpenStore(val storeId: String) : ProDetailsAction()
}
