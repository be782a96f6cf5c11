/*
 * Holds the outcome of comparing a shared library file with an extracted copy: both files, their
 * digests, a match flag and an integer result. The fields are package-private, so other classes in
 * the package can assign them directly. toString joins them, with labels rebuilt by decodeString
 * from a difference table.
 */
package net.melvivio.ap;

import java.io.File;

public class CompareSoData {

    String label;
    File originalFile;
    File extractedFile;
    String originalDigest;
    String extractedDigest;
    boolean matched = false;
    /**
     * Starts at -1 and matched starts false until assigned.
     */
    int result = -1;

    @Override
    public String toString() {
        return decodeString(2, -1, 0) +
                label +
                decodeString(6, 66, 1) +
                originalFile +
                decodeString(6, 9, 1) +
                extractedFile +
                decodeString(5, 45, 1) +
                originalDigest +
                decodeString(5, 32, 1) +
                extractedDigest +
                decodeString(0, 58, 1) +
                matched +
                decodeString(1, 23, 1) +
                result;
    }

    /**
     * Difference table read by decodeString; a call with start s and length n reads entries s+5
     * through s+n+3.
     */
    private static final byte[] encodedStrings = new byte[] { 118, -40, 114, -23, -9, -9, -19, -3, -25, 0, -20, -81, 14, -38, 79,
            3, -11, -58, 23, -9, -19, -1, -27, 7, -24, -84, 14, -38, 93, -25, 2, -10, -21, -4, -96, 14, -38, 79, 3, -11,
            -56, 13, 6, -23, -39, -21, -27, -33, 14, -38, 94, -13, -27, -39, 13, 6, -23, -39, -21, -27, -33, 14, -38,
            97, -33, -1, -15, -17, -80, 14, -38, 94, -13, -27, -41, 23, -9, -19, -1, -27, 7, -24, -84, 14, -38 };

    // Builds a string from a start value and the running differences stored in encodedStrings.
    private static String decodeString(int decodeLength, int start, int offset) {

        // Output length is decodeLength plus 9, so decodeLength 0 gives 9 characters and 6 gives
        // 15.
        int unicodeNum = decodeLength + 9;
        byte[] decodedChar = new byte[unicodeNum];

        int index = start + 4;
        // offset picks a first-character value; offsets 0 and 1 start 93 apart.
        int base = 102 - offset * 93;

        int i = 0;
        while (true) {
            decodedChar[i] = (byte) (base);
            if (++i == unicodeNum) {
                return new String(decodedChar, 0);
            }
            index++;
            // Unlike the other decoder, each step adds the entry and 12 to the previous value.
            base = base + encodedStrings[index] + 12;
        }
    }
}
