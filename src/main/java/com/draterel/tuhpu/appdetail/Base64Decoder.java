package com.draterel.tuhpu.appdetail;

import java.util.Arrays;
import java.util.Base64;

/**
 * Decodes into buffer, with the flag bits of android.util.Base64 (URL_SAFE 8). Line breaks and
 * spaces are skipped; padding may be left off.
 */
class Base64Decoder extends CodecContext
{
	private final Base64.Decoder decoder;

	Base64Decoder(int flags, byte[] output)
	{
		buffer = output;
		// Bit 8 picks the URL alphabet; no other flag changes decoding.
		decoder = (flags & 8) != 0 ? Base64.getUrlDecoder() : Base64.getDecoder();
	}

	/** False on bad input. */
	boolean process(byte[] input, int offset, int length, boolean finish)
	{
		// Whitespace is dropped first because java.util.Base64's basic decoder rejects it.
		byte[] text = new byte[length];
		int n = 0;
		for (int i = offset; i < offset + length; i++)
		{
			byte b = input[i];
			if (b != '\n' && b != '\r' && b != ' ' && b != '\t')
				text[n++] = b;
		}
		byte[] bytes;
		try
		{
			bytes = decoder.decode(Arrays.copyOf(text, n));
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
		// buffer must have room for the decoded bytes from pos on.
		System.arraycopy(bytes, 0, buffer, pos, bytes.length);
		pos += bytes.length;
		return true;
	}
}
