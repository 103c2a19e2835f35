/*
 * Drives a sales screen: the caller passes a SalesMode to setMode, and only the first non-null
 * mode reaches the init collector. That collector either shows the supplied SalesInfo or fetches
 * it by position, then reports a SalesShown analytics event. Click handlers turn taps into
 * SalesAction values sent on the actions channel. The restore flow toggles the loading flag,
 * stores any refreshed user and reports success as an info action.
 */
package sales

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import action.ActionChannel
import action.ActionChannelFactory
import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.model.billing.sales.SalesInfo
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.network.error.BelririaApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import crashlytics.CrashlyticsLogger
import notification.NotificationRepository
import app.billing.repository.ProductRepository
import subscription.SubscriptionRepository
import tracking.Analytics
import tracking.AnalyticsEvent.SalesScreen
import tracking.AnalyticsEvent.SalesScreen.SalesScreenType
import tracking.AnalyticsEvent.SalesShown
import user.UserRepository

internal class SalesViewModelImpl(
        crashlytics: CrashlyticsLogger,
        userRepository: UserRepository,
        private val productRepository: ProductRepository,
        private val subscriptionRepository: SubscriptionRepository,
        private val notificationRepository: NotificationRepository,
        private val coroutineScope: CoroutineScope,
        private val termsAndConditionsUrl: String,
        private val privacyPolicyUrl: String,
        private val analytics: Analytics,
) : BaseViewModel(crashlytics, userRepository), SalesViewModel {

    override val actions: ActionChannel<SalesAction> = ActionChannelFactory.create(this)

    /**
     * Reads false until the user repository emits, and is shared in viewModelScope under the base
     * class's sharingStarted policy.
     */
    override val isRestorePurchaseAvailable = userRepository.observeRestorePurchaseAvailable().stateIn(viewModelScope, sharingStarted, false)

    /**
     * True only while a restore flow is running; onCompletion clears it whether that flow
     * succeeds, fails or is cancelled.
     */
    private val _isLoading = MutableStateFlow(false)
    override val isLoading = _isLoading.asStateFlow()

    private val _salesInfo = MutableStateFlow<SalesInfo?>(null)
    override val salesInfo = _salesInfo.asStateFlow()

    /**
     * The first subscription that the store prices, with its price; none while the store prices none
     * (with no store, billing's error leaves the price unshown and the sales cards' loading button off).
     */
    private val product = productRepository.observeProductsFlow()
            .map { prices -> prices.entries.firstOrNull { (product, price) -> product.type.isSubscription && price != null } }
            .map { entry -> entry?.let { (product, price) -> product.copy(formattedPrice = price) } }
            .handleErrors { onError { false } }
            .stateIn(viewModelScope, sharingStarted, null)

    /**
     * Returns the same StateFlow instance on every call, so all callers share one upstream
     * subscription.
     */
    override fun product() = product

    private val mode = MutableStateFlow<SalesMode?>(null)
    /**
     * take(1) ends the flow after one value. Any setMode call after the collector has seen a mode
     * is ignored. If setMode runs twice before collection starts, only the later value is seen,
     * because mode is a StateFlow.
     */
    private val firstMode = mode.filterNotNull().take(1)

    init {
        viewModelScope.launch {
            firstMode.collectLatest { salesMode ->
                when (salesMode) {
                    is SalesMode.Preloaded -> {
                        _salesInfo.value = salesMode.salesInfo
                        trackSalesShown(salesMode.salesInfo)
                        // A notification id is processed only for preloaded info. Fetched info
                        // never triggers it.
                        salesMode.salesInfo.notificationId?.let { handleNotification(it) }
                    }

                    is SalesMode.FetchByPosition -> viewModelScope.launch {
                        // This fetch runs in its own coroutine in viewModelScope, so it keeps
                        // going after the take(1) collector completes.
                        val fetchedSalesInfo = subscriptionRepository.fetchSalesInfo(salesMode.position)
                        _salesInfo.value = fetchedSalesInfo
                        trackSalesShown(fetchedSalesInfo)
                    }
                }
            }
        }
    }

    private fun handleNotification(notificationId: Long) {
        // This work runs in the injected coroutineScope rather than viewModelScope, so its
        // lifetime follows that scope and not the view model's.
        coroutineScope.launch {
            notificationRepository.processNotification(notificationId)
        }
    }

    private suspend fun trackSalesShown(salesInfo: SalesInfo?) {
        // A null SalesInfo maps to NOT_LOADED. Any position not listed here, SHOP included, maps
        // to the SHOP analytics position.
        val position = when (salesInfo?.salesPosition) {
            SalesPosition.ONBOARDING -> SalesShown.Position.ONBOARDING
            SalesPosition.ESP_ONBOARDING -> SalesShown.Position.ESP_ONBOARDING
            SalesPosition.WEEKEND -> SalesShown.Position.WEEKEND
            null -> SalesShown.Position.NOT_LOADED
            SalesPosition.LOCKED_CONTENT -> SalesShown.Position.LOCKED
            SalesPosition.NO_MORE_TIME -> SalesShown.Position.TIMER_EXPIRED
            SalesPosition.LEVEL_UP -> SalesShown.Position.LEVEL_UP
            else -> SalesShown.Position.SHOP
        }
        // Without sales info the trial flag comes from the stored user. For example, a null info
        // gives NOT_LOADED together with getUser().hasTrialPeriod.
        val hasTrial = salesInfo?.userHasTrial ?: userRepository.getUser().hasTrialPeriod
        analytics.track(SalesShown(position, hasTrial))
    }

    override fun setMode(salesMode: SalesMode) {
        mode.value = salesMode
    }

    /**
     * Both links use URLs injected at construction, so this class never builds a URL itself.
     */
    override fun onTermsClicked() = actions.send(SalesAction.OpenUrl(termsAndConditionsUrl))
    override fun onPrivacyClicked() = actions.send(SalesAction.OpenUrl(privacyPolicyUrl))

    override fun onRestorePurchaseButtonClicked() {
        viewModelScope.launch {
            productRepository.restorePurchases()
                    .onStart { _isLoading.value = true }
                    .handleErrors {
                        // Error 625 is shown as a restore error instead of going to the generic error handling
                        onError { throwable ->
                            when {
                                throwable is BelririaApiError && throwable.code == 625 -> {
                                    actions.send(SalesAction.ShowInfo(InfoType.RestorePurchaseError(throwable.message)))
                                    false
                                }

                                else -> true
                            }
                        }
                        // A retry calls the whole click handler again. That starts a new coroutine
                        // and a fresh restore flow, rather than resubscribing to this one.
                        retry { onRestorePurchaseButtonClicked() }
                    }
                    .onCompletion { _isLoading.value = false }
                    .onEach {
                        // The refreshed user, when the response has one, is saved before the
                        // success info action is emitted downstream.
                        it.user?.let { updatedUser -> userRepository.updateUser(updatedUser) }
                    }
                    .mapLatest { result -> SalesAction.ShowInfo(InfoType.RestorePurchaseSuccess(result.result)) }
                    .collect(actions::send)
        }
    }

    /**
     * The CTA analytics event is tracked before any purchase or trial action is decided.
     */
    override fun onBecomeProButtonClicked() {
        viewModelScope.launch {
            analytics.track(SalesScreen(SalesScreenType.SALES_SCREEN_CTA))
            // The position is read from the current value without waiting. A tap made before sales
            // info arrives therefore falls back to SHOP.
            val position = salesInfo.first()?.salesPosition ?: SalesPosition.SHOP
            // This suspends until sales info is non-null, so a tap made before loading finishes
            // waits here before sending StartTrial or Purchase.
            if (salesInfo.filterNotNull().first().userHasTrial) {
                actions.send(SalesAction.StartTrial(position))
            } else {
                actions.send(SalesAction.Purchase(position))
            }
        }
    }

    override fun onCloseClicked() {
        // The close event is tracked before the Close action is sent.
        analytics.track(SalesScreen(SalesScreenType.SALES_SCREEN_CLOSE))
        actions.send(SalesAction.Close)
    }
}
