/*
 * Lists the one-off UI events a screen can emit: closing, navigation targets with the data each
 * one needs, scrolling to the top, and switching back navigation off or on.
 */
package app.billing.shop

import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.model.billing.Product

sealed class UiEvent {
    data object Close : UiEvent()
    data object NavigateToStoreError : UiEvent()
    /**
     * Carries the InfoType to show, such as the RestorePurchaseSuccess value that
     * SwitchedFunction1 handles.
     */
    data class NavigateToInfo(val infoType: InfoType) : UiEvent()
    data class NavigateToWebView(val url: String) : UiEvent()
    data object NavigateToWelcomePro : UiEvent()
    data class NavigateToPriceCommunication(val product: Product) : UiEvent()
    data class NavigateToFamilyProductInfo(val product: Product) : UiEvent()

    data object NavigateBack : UiEvent()
    data object ScrollToTop : UiEvent()
    data object DisableBackNavigation : UiEvent()
    data object EnableBackNavigation : UiEvent()
}
