package com.belriria.student.feature.choice_dialog

import android.os.Parcel
import android.os.Parcelable

/**
 * The answer the choice dialog returns to the screen that opened it, as a fragment result under
 * "CHOICE_REQUEST_KEY", key "CHOICE".
 */
enum class Choice : Parcelable {
    KEEP_CHOSEN_SOURCE_LANGUAGE,
    CHANGE_SOURCE_TO_TARGET_LANGUAGE,
    CHANGE_B2C_PROFILE,
    CANCEL_B2C_PROFILE_CHANGE,
    CHANGE_DKT_PROFILE,
    CONTINUE_WITH_OLD_DKT_PROFILE,
    STAY_IN_LESSON,
    LEAVE_LESSON,
    DISMISS_PUSH_NOTIFICATIONS;

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Choice> {
        override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<Choice>(size)
    }
}
