package com.draterel.tuhpu.appdetail;

import java.util.Arrays;
import java.util.Base64;

/**
 * Encodes into buffer, with the flag bits of android.util.Base64: NO_PADDING 1, NO_WRAP 2, CRLF 4,
 * URL_SAFE 8. Wrapping puts a line break after every 76 characters and one at the end.
 */
class Base64Encoder extends CodecContext
{
	final boolean padding;
	final boolean wrap;
	final boolean crlf;
	private final Base64.Encoder encoder;

	Base64Encoder(int flags, byte[] output)
	{
		buffer = output;
		// Bits 1 and 2 work by their absence: set, they turn padding or wrapping off.
		padding = (flags & 1) == 0;
		wrap = (flags & 2) == 0;
		crlf = (flags & 4) != 0;
		Base64.Encoder base = (flags & 8) != 0 ? Base64.getUrlEncoder() : Base64.getEncoder();
		encoder = padding ? base : base.withoutPadding();
	}

	boolean process(byte[] input, int offset, int length, boolean finish)
	{
		byte[] text = encoder.encode(Arrays.copyOfRange(input, offset, offset + length));
		for (int i = 0; i < text.length; i++)
		{
			buffer[pos++] = text[i];
			// Example: 100 characters get a break after the 76th and after the 100th; exactly 76
			// get only one. Empty input writes nothing.
			if (wrap && ((i + 1) % 76 == 0 || i == text.length - 1))
			{
				if (crlf)
					buffer[pos++] = '\r';
				buffer[pos++] = '\n';
			}
		}
		return true;
	}
}
