package com.belletec.retromemorygame.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One row of a game's high-score board. Both fields are text, as they are stored in Firestore.
 */
class Scores(val userName: String?, val score: String?) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userName)
        parcel.writeString(score)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Scores> {
        override fun createFromParcel(parcel: Parcel): Scores {
            return Scores(parcel)
        }

        override fun newArray(size: Int): Array<Scores?> {
            return arrayOfNulls(size)
        }
    }
}
