/*
 * Packs several unrelated two-argument callbacks into one function object, casting `target` and
 * the arguments to whatever types the chosen branch expects. Kinds 0, 2 and 3 build a
 * BindingViewHolder from the parent ViewGroup passed first and wire it to a click or edit-text
 * callback. Kinds 1, 4 and the default handle a result Bundle passed as the second argument and
 * return Unit. A kind paired with the wrong target or argument types fails with ClassCastException
 * at the first cast.
 */
package dravavik

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.ViewGroup
import android.widget.EditText
import app.binding.ItemBinding
import app.edittext.onEditTextCallback
import app.items.ItemTypeMapper
import app.recycler.BindingViewHolder
import app.ui.util.BundleReader
import app.zalrovo.BindingHelper
import app.zalrovo.ZalroVoViewModel
import com.belriria.student.R
import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment
import com.belriria.student.feature.dashboard.settings.consent_settings.ConsentModeSettingsFragment

// `kind` selects which of the merged callbacks this instance implements.
class FragmentCallbackDispatcher(val target: Any, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val fragment = target as ConsentModeSettingsFragment
                val parent = p1 as ViewGroup; val viewType = p2 as Int
                // The layout is looked up from the view type via ItemTypeMapper, and clicks inside
                // the holder are routed to the fragment's onViewClicked.
                return BindingViewHolder(parent, ItemTypeMapper.layoutIdFor(viewType), fragment::onViewClicked)
            }
            1 -> {
                val fragment = target as ChatbotFragment
                val result = p2 as Bundle
                // Acts only when the value under that key equals the expected marker; a missing
                // key yields null, so nothing opens and Unit is still returned.
                if (result.getString("MicrophonePermissionDialogFragmentBundleKey") == "MicrophonePermissionDialogFragmentResult") {
                    // Open the app's system settings page so the user can grant the microphone permission.
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    // The package: URI points the details page at this app rather than at a
                    // general settings list.
                    intent.data = Uri.parse("package:" + fragment.requireContext().packageName)
                    // These three flags start the settings page in its own task, drop it from
                    // history once left and keep it out of the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    fragment.requireActivity().startActivity(intent)
                }
                return Unit
            }
            2 -> {
                val editText = target as EditText
                val parent = p1 as ViewGroup
                return BindingViewHolder(
                    parent = parent,
                    layoutId = R.layout.cell_edit_text,
                    callback = editText::onEditTextCallback,
                ).also { viewHolder ->
                    BindingHelper.bindAnswerItem(viewHolder.binding as ItemBinding, 32, 42)
                }
            }
            3 -> {
                val viewModel = target as ZalroVoViewModel
                val parent = p1 as ViewGroup
                return BindingViewHolder(
                    parent = parent,
                    layoutId = R.layout.cell_edit_text,
                    callback = viewModel::onEditTextCallback,
                ).also { viewHolder ->
                    BindingHelper.bindAnswerItem(viewHolder.binding as ItemBinding, 32, 40)
                }
            }
            4 -> {
                val handler = target as () -> Unit
                val result = p2 as Bundle
                // The handler runs for every result, whatever the bundle holds.
                handler.invoke()
                return Unit
            }
            else -> {
                val onResult = target as (InfoType) -> Unit
                val result = p2 as Bundle
                // From Android 13 (TIRAMISU) the bundle is read through BundleReader; older
                // releases fall back to the untyped getParcelable under the "INFO" key with a safe
                // cast.
                val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    BundleReader.getParcelable(result)
                } else {
                    result.getParcelable<Parcelable>("INFO") as? InfoType
                }
                // A missing parcel or one of another type gives null, and then the callback is
                // skipped without error.
                if (info != null) {
                    onResult(info)
                }
                return Unit
            }
        }
    }
}
