/*
 * Strips trailing padding from a decrypted-style buffer, using the last byte, read unsigned, as
 * the count of bytes to drop. The label is built in the constructor by decodeString, which starts
 * at 65 - valueKey*3 and adds successive table entries from index indexKey+5, giving
 * lengthKey*4+18 bytes.
 */
package net.melvivio.droidx3.a;

public class PaddingRemover implements Unpadder {
	private static final byte[] encodedBytes = {35, -102, -102, -12, 13, 5, -10, -28, 43, -42, 11, -7, 1, -6, 35, 17, 3, 0, 5, 5, -7};

	private final byte fill;

	private String label;

	public PaddingRemover() {
		label = decodeString(- encodedBytes[12], encodedBytes[17], encodedBytes[17]).intern();
		fill = (byte) 0;
	}

	private static String decodeString(int indexKey, int lengthKey, int valueKey) {
		final byte[] contents = new byte[lengthKey * 4 + 18];

		final int shift = 65 - valueKey * 3;

		int repeater = 0;
		int index = indexKey + 4;
		int c = shift;

		for (;; repeater++) {
			contents[repeater] = (byte) c;
			if (repeater + 1 == contents.length) {
				break;
			}
			index++;
			c += encodedBytes[index];
		}

		return new String(contents, 0);
	}

	@Override
	public byte[] unpad(byte bytes[], int blockLength) {
		byte unpadded[] = bytes;
		// The unsigned mask gives 0..255. For example, with blockLength 16 and a last byte of 4,
		// the result is the first length-4 bytes.
		int padLength = bytes[bytes.length - 1] & 255;
		boolean padded = false;
		// When the count is blockLength-1 or more, the input array itself is returned unchanged. A
		// count of 0 yields a same-length copy, and a count larger than the buffer makes the array
		// allocation throw.
		if (padLength < blockLength - 1) {
			padded = true;
			// scans the fill bytes; the result does not decide whether the padding is stripped
			for (int i = 2; i < padLength - 1 + 2 && bytes[bytes.length - i] == fill; i++) {
			}

		}
		if (padded) {
			unpadded = new byte[bytes.length - padLength];
			System.arraycopy(bytes, 0, unpadded, 0, unpadded.length);
		}
		return unpadded;
	}

}
