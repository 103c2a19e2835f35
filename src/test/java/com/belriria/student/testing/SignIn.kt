package com.belriria.student.testing

import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.user.AuthenticationProvider
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import user.UserRepositoryImpl

/** Stores a trial user, as a sign-in does, so that the launcher opens the dashboard. */
fun signInForTrial() = runBlocking {
    val repository = UserRepositoryImpl(DatabaseModule().run { userDao(database(RuntimeEnvironment.getApplication())) }, StandInServer())
    repository.login(false, null, null, AuthenticationProvider.TRIAL, "device-1", "en", false, true, false, false, null, null, null).single()
}
