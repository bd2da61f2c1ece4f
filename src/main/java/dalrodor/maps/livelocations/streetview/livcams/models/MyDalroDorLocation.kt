/*
 * Bundles a LatLng, a name and an integer bearing into a Parcelable so the three can travel
 * through a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: position, then name, then bearing.
 */
package dalrodor.maps.livelocations.streetview.livcams.models

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

class MyDalroDorLocation(var mLatLng: LatLng, var mName: String, var mBearing: Int) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; the !! calls throw if the position
     * or name reads back null.
     */
    protected constructor(parcel: Parcel) : this(parcel.readParcelable(LatLng::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readInt()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(mLatLng, flags)
        dest.writeString(mName)
        dest.writeInt(mBearing)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Android builds instances from a Parcel through this creator, a static field of the class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MyDalroDorLocation> = object : Parcelable.Creator<MyDalroDorLocation> {
            override fun createFromParcel(parcel: Parcel): MyDalroDorLocation? {
                return MyDalroDorLocation(parcel)
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<MyDalroDorLocation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
