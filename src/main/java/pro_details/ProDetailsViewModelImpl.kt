/*
 * Backs a subscription details screen. It mirrors each non-null user from the repository into
 * user, and every new user starts a quiet background purchase refresh. The restore button runs
 * restorePurchases through loading, error, retry and user-sync steps and ends in a success info
 * action. The manage button chooses between an info screen and a store link, based on the user's
 * payment.
 */
package pro_details

import action.ActionChannelFactory
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.billing.repository.ProductRepository
import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.model.user.SubscriptionProvider
import com.belriria.student.model.user.User
import com.belriria.student.network.error.BelririaApiError
import crashlytics.CrashlyticsLogger
import base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import purchase.PurchaseResultHolder
import user.UserRepository

class ProDetailsViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val productRepository: ProductRepository
) : BaseViewModel(crashlytics, userRepository), ProDetailsContract {

    override val actions = ActionChannelFactory.create<ProDetailsAction>(this)

    /**
     * Reads false until the repository's flow emits, and is shared by the base class's
     * sharingStarted policy.
     */
    override val isRestorePurchaseAvailable = userRepository.observeRestorePurchaseAvailable()
        .stateIn(viewModelScope, sharingStarted, false)

    private val _isLoading = MutableStateFlow(false)

    override val isLoading = _isLoading.asStateFlow()

    private val _user = MutableStateFlow<User?>(null)

    override val user = _user.asStateFlow()

    init {
        viewModelScope.launch {
            userRepository.observeUser(100L)
                .filterNotNull()
                .collectLatest {
                    _user.value = it

                    // The refresh runs in its own coroutine, so a later user emission cancels only
                    // this collector block and not a refresh already running. A refresh that
                    // stores a different user makes observeUser emit again and starts one more
                    // refresh.
                    viewModelScope.launch {
                        refreshPurchaseState()
                    }
                }
        }
    }

    override fun onBackClicked() {
        actions.send(ProDetailsAction.Back)
    }

    override fun onRestorePurchaseButtonClicked() {
        viewModelScope.launch {
            // onStart raises the loading flag before the upstream starts. onCompletion lowers it
            // when the flow ends, whether it finishes, fails or is cancelled. The user is stored
            // before the success action is built, so the screen already holds the restored user
            // when the action arrives.
            productRepository
                .restorePurchases()
                .onStart { restoreLoadingStarter() }
                .handleErrors {
                    // Returns false only for a BelririaApiError with code 625, after showing that
                    // error's message. Every other error yields true.
                    onError { restoreErrorHandler(it) }
                    // Re-enters the button handler, which launches a fresh coroutine that runs the
                    // whole pipeline again, loading flag included.
                    retry { restoreRetryHandler(it) }
                }
                .onCompletion { restoreLoadingStopper() }
                .map { restoreUserSyncer(it) }
                .map { restoreSuccessMapper(it) }
                .collect(actions::send)
        }
    }

    override fun onSomeActionClicked() {
        actions.send(ProDetailsAction.Some)
    }

    override fun onManagePurchaseButtonClicked() {
        viewModelScope.launch {
            // Suspends until a non-null user exists, then reads only that one snapshot.
            user.filterNotNull().first().subscriptionState.payment.let { payment ->
                when {
                    payment.isCrossPlatformSubscription -> {
                        // A cross-platform payment from any provider other than WEB or IOS throws
                        // IllegalArgumentException inside this coroutine.
                        when (payment.subscriptionProvider) {
                            SubscriptionProvider.WEB -> InfoType.CrossPlatformSubscriptionWeb
                            SubscriptionProvider.IOS -> InfoType.CrossPlatformSubscriptioniOS
                            else -> throw IllegalArgumentException("Invalid subscription provider ${payment.subscriptionProvider}!")
                        }.let {
                            actions.send(ProDetailsAction.ShowInfo(it))
                        }
                    }
                    else -> {
                        // No action is sent when the product or its storeId is null.
                        payment.product?.storeId?.let {
                            actions.send(ProDetailsAction.OpenStore(it))
                        }
                    }
                }
            }
        }
    }

    private suspend fun restoreLoadingStarter() {
        _isLoading.value = true
    }

    private suspend fun restoreLoadingStopper() {
        _isLoading.value = false
    }

    private suspend fun restoreErrorHandler(error: Throwable) = when (error) {
        is BelririaApiError -> when (error.code) {
            // API error 625 is shown to the user as a restore purchase error
            625 -> actions.send(ProDetailsAction.ShowInfo(InfoType.RestorePurchaseError(error.message))).let { false }
            else -> true
        }
        else -> true
    }

    private suspend fun restoreRetryHandler(error: Throwable) {
        onRestorePurchaseButtonClicked()
    }

    /**
     * Returns the holder unchanged, so the next map still sees the restore result.
     */
    private suspend fun restoreUserSyncer(purchaseResultHolder: PurchaseResultHolder) = purchaseResultHolder.also {
        it.user?.let { userRepository.updateUser(it) }
    }

    /**
     * Verifies the purchases the store holds for the user, quietly: a changed user is stored, and
     * a store or backend that can't answer leaves the user as it is.
     */
    private suspend fun refreshPurchaseState() {
        productRepository.restorePurchases()
            .catch { Log.w("ProDetails", "The purchase state could not be refreshed", it) }
            .collect { result -> result.user?.takeIf { it != user.value }?.let { userRepository.updateUser(it) } }
    }

    /**
     * Wraps the holder's result in a success info action for the screen.
     */
    private fun restoreSuccessMapper(purchaseResultHolder: PurchaseResultHolder) =
        ProDetailsAction.ShowInfo(InfoType.RestorePurchaseSuccess(purchaseResultHolder.result))
}
