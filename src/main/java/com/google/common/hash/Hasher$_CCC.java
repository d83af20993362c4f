/*
 * Static helpers that pass one boolean, number, char, byte array, buffer or string to the given
 * Hasher through its matching put method and hand back what it returns. No state is kept here, so
 * each call has only the effect of the hasher's own method, in the order the calls are made.
 */
package com.google.common.hash;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class Hasher$_CCC
{
    /**
     * The result is typed as PrimitiveSink, so a caller that needs Hasher methods on it must cast
     * it.
     */
    public static PrimitiveSink $default$putBoolean(Hasher hasher, boolean z)
    {
        return hasher.putBoolean(z);
    }

    public static PrimitiveSink $default$putByte(Hasher hasher, byte b)
    {
        return hasher.putByte(b);
    }

    public static PrimitiveSink $default$putBytes(Hasher hasher, ByteBuffer bytebuffer)
    {
        return hasher.putBytes(bytebuffer);
    }

    public static PrimitiveSink $default$putBytes(Hasher hasher, byte bytes[])
    {
        return hasher.putBytes(bytes);
    }

    /**
     * off and len are forwarded without any check here, so any range check is up to the hasher's
     * own putBytes.
     */
    public static PrimitiveSink $default$putBytes(Hasher hasher, byte bytes[], int off, int len)
    {
        return hasher.putBytes(bytes, off, len);
    }

    public static PrimitiveSink $default$putChar(Hasher hasher, char c)
    {
        return hasher.putChar(c);
    }

    public static PrimitiveSink $default$putDouble(Hasher hasher, double d)
    {
        return hasher.putDouble(d);
    }

    public static PrimitiveSink $default$putFloat(Hasher hasher, float f)
    {
        return hasher.putFloat(f);
    }

    public static PrimitiveSink $default$putInt(Hasher hasher, int i)
    {
        return hasher.putInt(i);
    }

    public static PrimitiveSink $default$putLong(Hasher hasher, long l)
    {
        return hasher.putLong(l);
    }

    public static PrimitiveSink $default$putShort(Hasher hasher, short s)
    {
        return hasher.putShort(s);
    }

    /**
     * The charset goes to the hasher along with the text, whereas putUnencodedChars below takes no
     * charset.
     */
    public static PrimitiveSink $default$putString(Hasher hasher, CharSequence charsequence, Charset charset)
    {
        return hasher.putString(charsequence, charset);
    }

    public static PrimitiveSink $default$putUnencodedChars(Hasher hasher, CharSequence charsequence)
    {
        return hasher.putUnencodedChars(charsequence);
    }
}
