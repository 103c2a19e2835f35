package com.belriria.student.di

import android.content.Context
import android.os.Build
import android.provider.Settings
import auth.AccountGoogleLoginService
import auth.Authenticator
import auth.AuthenticatorImpl
import auth.DktIdentityProvider
import auth.GoogleLoginService
import dagger.Module
import dagger.Provides
import java.util.Locale
import javax.inject.Provider
import javax.inject.Singleton
import user.UserRepository

/**
 * The sign-in service, one for the app so that a login's activity result reaches the instance
 * that started it; Google's sign-in is a stand-in.
 */
@Module
class AuthModule {
    @Provides
    @Singleton
    fun authenticator(
        userRepository: UserRepository, dktIdentityProvider: DktIdentityProvider, context: Context,
        googleLoginService: GoogleLoginService,
    ): Authenticator = AuthenticatorImpl(
        userRepository, dktIdentityProvider, Provider { Locale.getDefault().language },
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID), Build.MODEL, googleLoginService,
    )

    @Provides
    fun googleLoginService(service: AccountGoogleLoginService): GoogleLoginService = service
}
