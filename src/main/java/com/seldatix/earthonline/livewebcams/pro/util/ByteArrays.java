/*
 * Copies fromIndex up to toIndex into a new array of length toIndex - fromIndex, leaving zeros for
 * positions past the end of the original.
 */
package com.seldatix.earthonline.livewebcams.pro.util;

public class ByteArrays {

    public static byte[] copyRange(byte[] original, int fromIndex, int toIndex) {
        if (fromIndex > toIndex)
            throw new IllegalArgumentException();

        int originalLength = original.length;

        if (fromIndex < 0 || fromIndex > originalLength)
            throw new ArrayIndexOutOfBoundsException();

        int newLength = toIndex - fromIndex;
        // With a source length of 10, from 8 and to 12, the new array has 4 bytes and 2 are
        // copied, so the last 2 stay zero. fromIndex equal to the length gives an all-zero array.
        int copyLength = Math.min(newLength, originalLength - fromIndex);
        byte[] copy = new byte[newLength];
        System.arraycopy(original, fromIndex,
                copy, 0,
                copyLength);
        return copy;
    }
}
