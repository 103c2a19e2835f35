package dalvalix

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import com.appsflyer.internal.AFa1tSDK
import com.belriria.student.feature.dashboard.learning.exercise.image_descriptor.ImageDescriptorFragment
import com.belriria.student.feature.dashboard.learning.lesson_item_container.LessonItemContainerFragment
import java.io.ByteArrayInputStream

/**
 * Runnable whose behaviour is selected by [kind].
 */
class ActionRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    constructor(mediaSource: AdsMediaSource, listener: AdsMediaSource.c_2) : this(mediaSource, 2)

    /**
     * The target is cast to the type its kind expects, so a mismatched pair throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> LessonItemContainerFragment.runPostedAction(target as LessonItemContainerFragment)
            1 -> DefaultDrmSessionManager.d_2.b(target as DefaultDrmSessionManager.d_2)
            2 -> (target as AdsMediaSource).let { throw NullPointerException() }
            3 -> (target as Toolbar).p()
            // Kinds 4 and 5 report to the controller's callback that the selector UI could not be
            // launched.
            4 -> (target as androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController).k().b(GetCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
            // If j returns null, UninitializedPropertyAccessException is thrown and nothing is
            // reported.
            5 -> (androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController.j(target as androidx.credentials.playservices.controllers.CreatePublicKeyCredential.CredentialProviderCreatePublicKeyCredentialController)
                ?: throw UninitializedPropertyAccessException("lateinit property callback has not been initialized"))
                .b(CreateCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
            // Reports to the target that a Google Play Services update is needed for the feature.
            6 -> (target as Y.p_2).b(GetCredentialProviderConfigurationException("this device requires a Google Play Services update for the given feature to be supported"))
            7 -> Z2.k_2.b(target as ByteArrayInputStream)
            8 -> AFa1tSDK.d(target as AFa1tSDK)
            // Schedules a new layout pass for the view.
            9 -> (target as View).requestLayout()
            10 -> (target as com.google.android.material.timepicker.f_2).v()
            11 -> ImageDescriptorFragment.runPostedAction(target as ImageDescriptorFragment)
            else -> (target as androidx.emoji2.text.c_2.f_2).a.b()
        }
    }
}
