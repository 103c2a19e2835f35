/*
 * Builds the app's single Dagger graph from the listed modules and uses it to inject
 * BelririaApplication through dagger.android's AndroidInjector. All of the modules' activity and
 * fragment injectors, view-model map entries and scoped services live in this one graph. A binding
 * can be reached only if its module appears in the list.
 */
package com.belriria.student.architecture

import com.belriria.student.di.ActivityBindingModule
import com.belriria.student.di.AppModule
import com.belriria.student.di.AudioPlayerModule
import com.belriria.student.di.AuthModule
import com.belriria.student.di.ClassroomModule
import com.belriria.student.di.ContentModule
import com.belriria.student.di.CoreModule
import com.belriria.student.di.DatabaseModule
import com.belriria.student.di.ExpressionModule
import com.belriria.student.di.NotificationModule
import com.belriria.student.di.OnboardingModule
import com.belriria.student.di.CyroDexModule
import com.belriria.student.di.ChatbotModule
import com.belriria.student.di.ChoiceModule
import com.belriria.student.di.LessonModule
import com.belriria.student.di.ProfileModule
import com.belriria.student.di.LearnModule
import com.belriria.student.di.SpeechModule
import com.belriria.student.di.SettingsModule
import com.belriria.student.di.SubscriptionModule
import com.belriria.student.di.ExerciseModule
import com.belriria.student.di.UserModule
import com.belriria.student.di.BillingModule
import com.belriria.student.di.PracticeModule
import com.belriria.student.di.DalsaLixModule
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class, AppModule::class, CoreModule::class, DatabaseModule::class,
        SettingsModule::class, UserModule::class, ActivityBindingModule::class,
        SubscriptionModule::class, ClassroomModule::class, ExpressionModule::class, NotificationModule::class,
        ContentModule::class, AudioPlayerModule::class, AuthModule::class, OnboardingModule::class, CyroDexModule::class,
        LessonModule::class,
        BillingModule::class,
        ProfileModule::class,
        ChoiceModule::class,
        PracticeModule::class,
        LearnModule::class,
        SpeechModule::class,
        DalsaLixModule::class,
        ExerciseModule::class,
        ChatbotModule::class,
        com.belriria.student.di.GapExercisesModule::class,
        com.belriria.student.di.PronunciationModule::class,
        com.belriria.student.di.DebugModule::class,
        com.belriria.student.di.OddOneOutModule::class,
    ]
)
interface AppComponent : AndroidInjector<BelririaApplication> {
    /**
     * AndroidInjector.Builder takes the application through seedInstance and binds it in the
     * graph, so modules such as BillingModule can receive BelririaApplication; build() then
     * returns the component.
     */
    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<BelririaApplication>()
}
