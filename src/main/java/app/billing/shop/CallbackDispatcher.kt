package app.billing.shop

import V.K_2
import V.c0_2
import V.v_2
import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.credentials.playservices.controllers.GetRestoreCredential.CredentialProviderGetDigitalCredentialController.g
import androidx.fragment.app.z_2
import com.facebook.FacebookException
import com.facebook.internal.FacebookDialogFragment
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.belriria.student.feature.billing.shop.ShopFragment
import com.belriria.student.feature.billing.trial_explainer.TrialExplainerFragment
import com.belriria.student.feature.dashboard.learning.flash_card.FlashCardsPagerFragment
import com.belriria.student.model.learning.expression.Expression
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import org.json.JSONObject

/**
 * One class serves many single-method callbacks. `target` is cast to whatever each method expects,
 * so pairing a method with the wrong target throws ClassCastException. `kind` picks the branch
 * only in f, onSuccess and then.
 */
class CallbackDispatcher(val target: Any, val kind: Int) :
    Toolbar.h_2,
    v_2,
    G5.e_2,
    J4.a_2.a_3,
    Continuation<Any?, Any?>,
    S3.l_2.a_2,
    com.facebook.internal.b_2.d_2,
    OnSuccessListener<Any?>,
    z_2 {
    /**
     * The top padding comes from insets.f(1), and the other three sides keep the target view's
     * current padding. The incoming insets are returned, not insets2.
     */
    override fun a(v: View, insets: c0_2): c0_2 {
        val callback = target as View
        val insets2 = insets.f(1)
        v.setPadding(callback.paddingLeft, insets2.b, callback.paddingRight, callback.paddingBottom)
        return insets
    }

    /**
     * Parses the weights file, renames tensors through T3.b_2.a(), and builds a T3.b_2. Each rule
     * is then passed to a T3.e_2 listener, either after a download or straight away. If any step
     * yields null, no rule is processed.
     */
    override fun b(rulesPath: File) {
        val rules = target as ArrayList<T3.d_2.b_2>
        // The model file holds a little-endian header length, a JSON map of tensor shapes, then the float weights
        val weights: HashMap<String, T3.a_2>? = run {
            // When d4.a_2.c reports true for T3.g_2, nothing is read and the result is null.
            if (d4.a_2.c(T3.g_2::class.java)) {
                return@run null
            }
            try {
                try {
                    val stream: InputStream = FileInputStream(rulesPath)
                    // available() is taken as the whole file size, and the entire file is buffered
                    // in memory before parsing.
                    val available = stream.available()
                    val dataStream = DataInputStream(stream)
                    val bytes = ByteArray(available)
                    dataStream.readFully(bytes)
                    dataStream.close()
                    // Fewer than 4 bytes cannot hold the length prefix.
                    if (available < 4) {
                        return@run null
                    }
                    val header = ByteBuffer.wrap(bytes, 0, 4)
                    header.order(ByteOrder.LITTLE_ENDIAN)
                    val jsonLength = header.int
                    // For example, jsonLength 20 puts the JSON in bytes 4..23, and the first
                    // tensor starts at offset 24.
                    var offset = jsonLength + 4
                    // A header that claims more JSON than the file holds gives null instead of
                    // reading past the buffer.
                    if (available < offset) {
                        return@run null
                    }
                    val json = JSONObject(String(bytes, 4, jsonLength, Charsets.UTF_8))
                    val names = json.names()
                    val count = names.length()
                    val keys = arrayOfNulls<String>(count)
                    for (i in 0 until count) {
                        keys[i] = names.getString(i)
                    }
                    // Tensors are read in sorted-name order, so the data section must follow
                    // lexicographic key order, not JSON order.
                    if (count > 1) {
                        Arrays.sort(keys)
                    }
                    val parsed = HashMap<String, T3.a_2>()
                    for (key in keys) {
                        if (key != null) {
                            val shapeJson = json.getJSONArray(key)
                            val rank = shapeJson.length()
                            val shape = IntArray(rank)
                            // size is the product of the dimensions. Shape [3, 4] gives 12 floats,
                            // which is 48 bytes. An empty shape gives size 1.
                            var size = 1
                            for (i in 0 until rank) {
                                shape[i] = shapeJson.getInt(i)
                                size *= shape[i]
                            }
                            val byteCount = size * 4
                            val end = offset + byteCount
                            // Truncated data discards the whole map. A partial result is never
                            // returned.
                            if (end > available) {
                                return@run null
                            }
                            val data = ByteBuffer.wrap(bytes, offset, byteCount)
                            data.order(ByteOrder.LITTLE_ENDIAN)
                            val tensor = T3.a_2(shape)
                            data.asFloatBuffer().get(tensor.a(), 0, size)
                            parsed[key] = tensor
                            // Tensors are packed back to back with no padding between them.
                            offset = end
                        }
                    }
                    return@run parsed
                } catch (e: Exception) {
                }
            } catch (e: Throwable) {
                // Any Exception while parsing falls through to null. Other Throwables are reported
                // to d4.a_2.b first.
                d4.a_2.b(T3.g_2::class.java, e)
            }
            null
        }
        val renamed: HashMap<String, T3.a_2>? = run {
            if (weights == null) {
                return@run null
            }
            val result = HashMap<String, T3.a_2>()
            val mapping = T3.b_2.a()
            for ((name, tensor) in weights) {
                var key = name
                // Names absent from the mapping are kept. A name mapped to null aborts the
                // renaming and yields null.
                if (mapping.containsKey(name)) {
                    key = mapping[name] ?: return@run null
                }
                result[key] = tensor
            }
            result
        }
        val detector = if (renamed != null) {
            // If the constructor throws, no rule is processed.
            try {
                T3.b_2(renamed)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        if (detector != null) {
            for (rule in rules) {
                // Rules with the same g() and h() share one cached file.
                val ruleName = "${rule.g()}_${rule.h()}_rule"
                val url = rule.e()
                val listener = T3.e_2(rule, detector)
                val savePath = File(T3.g_2.a(), ruleName)
                // A download happens only when a URL exists and the file is not saved yet. With a
                // null URL, the listener gets the path even if no file exists there.
                if (url != null && !savePath.exists()) {
                    S3.l_2(url, savePath, listener).execute()
                } else {
                    listener.b(savePath)
                }
            }
        }
    }

    /**
     * error is ignored. Null values become an empty Bundle, and -1 is Activity.RESULT_OK. If the
     * fragment is detached from its activity, nothing happens.
     */
    override fun c(values: Bundle?, error: FacebookException?) {
        val source = target as FacebookDialogFragment
        val activity = source.activity ?: return
        val result = Intent()
        result.putExtras(values ?: Bundle())
        activity.setResult(-1, result)
        activity.finish()
    }

    fun onCommitContent(v: X.f_2, flags: Int, opts: Bundle?): Boolean {
        val target = target as androidx.appcompat.widget.k_2
        var opts1 = opts
        if (Build.VERSION.SDK_INT >= 25) {
            // On API 25+, flag bit 1 makes v.d() run first. If it throws, the content is rejected
            // with false.
            if ((flags and 1) != 0) {
                try {
                    v.d()
                } catch (e: Exception) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                    return false
                }
                val inputContentInfo = v.e() as Parcelable
                if (opts1 == null) {
                    opts1 = Bundle()
                } else {
                    // The caller's Bundle is copied, not modified.
                    opts1 = Bundle(opts1)
                }
                opts1.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
            }
        }
        val clip = ClipData(v.b(), ClipData.Item(v.a()))
        val builder = V.c_2.a_2(clip, 2)
        builder.d(v.c())
        builder.b(opts1)
        // Success means K_2.m returned null.
        return K_2.m(target, builder.a()) == null
    }

    override fun f(item: androidx.appcompat.view.menu.h_2): Boolean {
        // kind 0 routes to ShopFragment. Any other kind routes to TrialExplainerFragment. The
        // click is always reported as handled.
        when( kind ){
            0 -> {
                val fragment = target as ShopFragment
                fragment.viewModel.onMenuItemClicked()
            }
            else -> {
                val fragment = target as TrialExplainerFragment
                fragment.viewModel.onMenuItemClicked()
            }
        }
        return true
    }

    /**
     * container is ignored.
     */
    override fun g(container: G5.u_2): Any? {
        return target
    }

    override fun h(result: Bundle, requestKey: String) {
        val target = target as FlashCardsPagerFragment
        // API 33+ uses the typed getParcelable. Older versions use a safe cast, so a missing or
        // wrong-typed extra becomes null and is ignored.
        val expression = if (Build.VERSION.SDK_INT >= 33) {
            result.getParcelable("expression", Expression::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.getParcelable<Parcelable>("expression") as? Expression
        }

        if (expression != null) {
            target.viewModel.onExpressionSelected(expression)
        }
    }

    override fun i(): Any? {
        H4.r_2.a(target as H4.r_2)
        return null
    }

    override fun onSuccess(it: Any?) {
        // kind 10 and 11 go to the credential callbacks. Every other kind expects a
        // SuccessCallback target.
        when( kind ){
            10 -> {
                val controller = target as g
                controller.invoke(it)
            }
            11 -> CredentialProviderPlayServicesImpl.`$r8$lambda$KkkjfkO_ppPgKkxx_IfBnKmqAeg`(target as CredentialProviderPlayServicesImpl.c, it)
            else -> {
                val command = target as SuccessCallback
                command.invoke(it)
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // The task's result is never read. kind 5 only releases the latch and returns null. Other
        // kinds run the Runnable and return an already-completed Task holding null.
        return when( kind ){
            5 -> {
                val latch = target as CountDownLatch
                latch.countDown()
                null
            }
            else -> {
                val runnable = target as Runnable
                runnable.run()
                Tasks.forResult<Any?>(null)
            }
        }
    }
}
