/*
 * A read-only CharSequence view over a slice of a char array. It stores the caller's array rather
 * than copying it, so later writes to that array show through. subSequence returns another view
 * over the same array. equals and hashCode work on the characters, not on the array identity.
 */
package org.kefirsf.bb.util;

public final class ArrayCharSequence implements CharSequence {
    public final char[] chars;
    public final int offset;
    public final int length;

    /**
     * Constructs new instance of ArrayCharSequence
     *
     * @param chars  All characters
     * @param offset Offset to the beginning of the sequence
     * @param length Sequence length
     * @throws ArrayIndexOutOfBoundsException raises when offset and length are incompatible
     */
    public ArrayCharSequence(char[] chars, int offset, int length) {
        Exceptions.nullArgument("text", chars);
        Exceptions.negativeArgument("offset", offset);
        Exceptions.negativeArgument("length", length);
        // Example: offset 3 and length 5 on an 8-char array pass, since 3+5=8. Length 6 throws.
        if (offset + length > chars.length) {
            throw new ArrayIndexOutOfBoundsException("The breaks are wrong.");
        }

        this.chars = chars;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any CharSequence with the same characters counts as equal, a String included.
        if (!(o instanceof CharSequence)) return false;

        CharSequence that = (CharSequence) o;

        if (length != that.length()) return false;
        for (int i = 0; i < length; i++) {
            if (charAt(i) != that.charAt(i)) return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < length; i++) {
            // Uses the same 31-multiplier formula as String.hashCode, so a view and a String with
            // the same characters get the same hash.
            result = 31 * result + chars[offset + i];
        }
        return result;
    }

    @Override
    public char charAt(int i) {
        return chars[i + offset];
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // end is exclusive. On a view at offset 2, subSequence(1, 3) gives offset 3 and length 2.
        // The constructor rejects negative or out-of-array results.
        return new ArrayCharSequence(chars, offset + start, end - start);
    }

    @Override
    public String toString() {
        return String.valueOf(chars, offset, length);
    }
}
