// Stand-in for the Clash VPN core (a device-level host that is not rebuilt here): the profile
// record that crosses the core service's binder.
package com.github.kr328.clash.service.model

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

class Profile(val uuid: UUID, val name: String, val type: Type, val source: String) : Parcelable {
    /** The profile type; its ordinal crosses the binder. */
    enum class Type { File, Url, External }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(uuid)
        dest.writeString(name)
        dest.writeInt(type.ordinal)
        dest.writeString(source)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel): Profile = Profile(
            parcel.readSerializable() as UUID,
            parcel.readString().orEmpty(),
            Type.values()[parcel.readInt()],
            parcel.readString().orEmpty(),
        )

        override fun newArray(size: Int): Array<Profile?> = arrayOfNulls(size)
    }
}
