/*
 * A toast whose view is inflated once, in the constructor. The layout is found by decoded resource
 * name and type, and the LayoutInflater comes from a decoded system service name. Each show()
 * centres the toast, sets its duration and attaches that view.
 */
package net.melvivio.droidx3.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class UninstallToast extends Toast
{
	View view;

	LayoutInflater inflater;

	private Context context;

	private static final byte encodedBytes[] = { 55, -44, 37, 55, 12, -23, 11, -5, 2, -4, 9, -10, -2, 9, 9, -9, -4, -5, 3, 4, 12,
		-23, 11, -5, 2, 22, -9, -4, 9, -5, 12, -18, 16, -12 };

	public UninstallToast(Context context)
	{
		super(context);

		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(decodeBytes(0, encodedBytes[18], encodedBytes[18] - 3).intern());

		this.view = this.inflater.inflate(this.context.getResources().getIdentifier(decodeBytes(encodedBytes[6], encodedBytes[8], encodedBytes[8] - 1).intern(), decodeBytes(encodedBytes[32], 0, 0).intern(), this.context.getPackageName()), null);
	}

	// Decodes an obfuscated string from the encoded table.
	private static String decodeBytes(int i, int j, int k)
	{
		// Builds 3*j + 6 bytes. The first is 108 - 8*k, and each later one is the previous minus
		// encodedBytes[pos] plus 1. pos is incremented before use, so the first entry read is at
		// 20 - i.
		int pos = 19 - i;
		int value = 108 - k * 8;
		int length = j * 3 + 6;
		byte out[] = new byte[length];
		int last = length - 1;
		int index = 0;

		while (true)
		{
			pos++;
			out[index] = (byte) value;

			if (index == last)
			{
				return new String(out, 0);
			}

			index++;
			value = -UninstallToast.encodedBytes[pos] + value + 1;
		}
	}

	@Override
	public void show()
	{
		this.setGravity(Gravity.CENTER, 0, 0);
		this.setDuration(500);
		this.setView(this.view);
		super.show();
	}
}
