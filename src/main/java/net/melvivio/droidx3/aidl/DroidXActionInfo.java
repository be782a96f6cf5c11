/*
 * Carries four boolean flags and two ints across Binder as a Parcelable. writeToParcel writes them
 * as one four-element boolean array followed by the two ints. readFromParcel, reached through
 * CREATOR and the package-private constructor, must read them back in that exact order.
 */
package net.melvivio.droidx3.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class DroidXActionInfo implements Parcelable {

	/**
	 * Android requires this static field to rebuild instances from a Parcel.
	 */
	public static final Creator<DroidXActionInfo> CREATOR = new DroidXActionInfoCreator();

	private boolean isActiveXRunning = false;
	private boolean isTIFILMRunning = false;
	private boolean isNoBODPid = false;
	private boolean isNoBMTPid = false;

	private int lastActiveXType = 0;
	private int listenerStatus = 0;

	public DroidXActionInfo() {
	}

	DroidXActionInfo(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		// The array must be exactly the written length of 4, since Parcel.readBooleanArray throws
		// when the lengths differ.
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
