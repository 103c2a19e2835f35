package app.binding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.onboarding.organizationlogin.OrganizationLoginViewModel

/**
 * Base of the login_form binding, as the data-binding generator writes it: the
 * app icon, the login button and the user name and password inputs. LoginFormBinding is its
 * implementation.
 */
abstract class LoginFormBindingBase(
    bindingComponent: DataBindingComponent?,
    root: View,
    @JvmField val appIcon: View,
    @JvmField val loginButton: LoadingButtonBinding,
    @JvmField val passwordInput: ValidationInputBinding,
    @JvmField val emailInput: ValidationInputBinding,
) : ViewDataBinding(bindingComponent, root, 6) {

    @JvmField
    protected var viewModel: OrganizationLoginViewModel? = null

    abstract fun setViewModel(viewModel: OrganizationLoginViewModel?)
}
