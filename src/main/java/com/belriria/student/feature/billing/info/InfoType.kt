package com.belriria.student.feature.billing.info

import android.os.Parcel
import android.os.Parcelable
import dashboard.profile.FeatureType

/**
 * What an info sheet tells the user about.
 */
sealed class InfoType : Parcelable {
    /** A feature this account has no access to. */
    data class MissingFeature(val featureType: FeatureType) : InfoType() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(featureType.name)
        }

        companion object CREATOR : Parcelable.Creator<MissingFeature> {
            override fun createFromParcel(source: Parcel) = MissingFeature(FeatureType.valueOf(source.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<MissingFeature>(size)
        }
    }

    override fun describeContents() = 0
}
