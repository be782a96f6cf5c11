package net.melvivio.droidx3.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the same Parcel layout as DroidXActionInfo: a four-element boolean array, then
 * lastActiveXType and listenerStatus. It also declares two further flags that writeToParcel and
 * readFromParcel do not touch. So on the receiving side isNoDelScreenPid is always true and
 * isNoCmzPid always false, as initialised.
 */
public class DroidXActionInfoV2 implements Parcelable {

	/**
	 * Instances are rebuilt through DroidXActionInfoV2Creator and the package-private Parcel
	 * constructor.
	 */
	public static final Creator<DroidXActionInfoV2> CREATOR = new DroidXActionInfoV2Creator();

	private boolean isActiveXRunning = false;
	private boolean isTIFILMRunning = false;
	private boolean isNoBODPid = false;
	private boolean isNoBMTPid = false;

	private int lastActiveXType = 0;
	private int listenerStatus = 0;

	private boolean isNoDelScreenPid = true;
	private boolean isNoCmzPid = false;

	public DroidXActionInfoV2() {
	}

	DroidXActionInfoV2(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		// This must match the four values written in writeToParcel, or Parcel.readBooleanArray
		// throws.
		boolean[] boolArray = new boolean[4];
		in.readBooleanArray(boolArray);
		isActiveXRunning = boolArray[0];
		isTIFILMRunning = boolArray[1];
		isNoBODPid = boolArray[2];
		isNoBMTPid = boolArray[3];

		lastActiveXType = in.readInt();
		listenerStatus = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBooleanArray(new boolean[] { isActiveXRunning, isTIFILMRunning, isNoBODPid, isNoBMTPid });
		dest.writeInt(lastActiveXType);
		dest.writeInt(listenerStatus);
	}
}
