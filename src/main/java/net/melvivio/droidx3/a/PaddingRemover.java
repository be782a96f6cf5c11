package net.melvivio.droidx3.a;

/**
 * Strips trailing padding whose count is held in the last byte.
 */
public class PaddingRemover implements Unpadder {
	private static final byte[] table2 = {35, -102, -102, -12, 13, 5, -10, -28, 43, -42, 11, -7, 1, -6, 35, 17, 3, 0, 5, 5, -7};

	private static int blockLength = 32;
	
	private final byte fill;

	private String label;

	public PaddingRemover() {
		label = decodeString(- table2[12], table2[17], table2[17]).intern();
		fill = (byte) 0;
	}

	private static String decodeString(int seed_1, int seed_2, int seed_3) {
		final byte[] contents = new byte[seed_2 * 4 + 18];

		final int shift = 65 - seed_3 * 3;

		int repeater = 0;
		int index = seed_1 + 4;
		int c = shift;

		for (;; repeater++) {
			contents[repeater] = (byte) c;
			if (repeater + 1 == contents.length) {
				break;
			}
			index++;
			c += table2[index];
		}

		return new String(contents, 0);
	}

	@Override
	public byte[] unpad(byte bytes[], int blockLength) {
		byte myBytes[] = bytes;
		int thuburbLine = bytes[bytes.length - 1] & 255;
		boolean startingLine = false;
		if (thuburbLine < blockLength - 1) {
			startingLine = true;
			// scans the fill bytes; the result does not decide whether the padding is stripped
			for (int i = 2; i < thuburbLine - 1 + 2 && bytes[bytes.length - i] == fill; i++) {
			}

		}
		if (startingLine) {
			myBytes = new byte[bytes.length - thuburbLine];
			System.arraycopy(bytes, 0, myBytes, 0, myBytes.length);
		}
		return myBytes;
	}

}
