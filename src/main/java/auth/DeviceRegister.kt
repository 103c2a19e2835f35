package auth

import android.content.Context
import android.os.Build
import android.provider.Settings
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import user.UserRepository

/** Registers this device (its Android id and model) for the signed-in user on the backend. */
class DeviceRegister @Inject constructor(private val userRepository: UserRepository, private val context: Context) {
    fun register(): Flow<Unit> = userRepository.registerDevice(
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID), Build.MODEL,
    )
}
