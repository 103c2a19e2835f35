package app.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the user lets the app use a runtime permission. */
enum class PermissionState {
    GRANTED,
    DENIED,
}

fun PermissionState.isDenied(): Boolean = this == PermissionState.DENIED

/** Tells whether the app holds one of Android's runtime permissions. */
interface PermissionRequester {
    fun check(): PermissionState
}

class AndroidPermissionRequester(private val context: Context, private val permission: String) : PermissionRequester {
    override fun check(): PermissionState =
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) PermissionState.GRANTED
        else PermissionState.DENIED
}
