/*
 * Serves as the raw Parcelable.Creator behind DroidXActionInfoV2.CREATOR. Each untyped interface
 * method forwards to a typed helper, which builds the object from the parcel or allocates an empty
 * array of the requested size.
 */
package net.melvivio.droidx3.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class DroidXActionInfoV2Creator implements Parcelable.Creator {

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return createInfo(source);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public Object[] newArray(int size) {
        return createInfoArray(size);
    }

    /**
     * This delegates to the constructor that reads flags and ints back in their written order.
     */
    public DroidXActionInfoV2 createInfo(Parcel source) {
        return new DroidXActionInfoV2(source);
    }

    /**
     * Every slot starts as null; Android fills the array when unmarshalling typed arrays.
     */
    public DroidXActionInfoV2[] createInfoArray(int size) {
        return new DroidXActionInfoV2[size];
    }
}
