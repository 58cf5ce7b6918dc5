/*
 * Static Base64 helpers that size an output array and run a Base64Encoder or Base64Decoder over it
 * in one pass; the meaning of flags is left to those classes. Decoding allocates an upper-bound
 * buffer and trims it, while encoding computes the exact length first and checks it afterwards.
 */
package com.draterel.tuhpu.appdetail;

import java.io.UnsupportedEncodingException;

public class Base64Coder
{
	private Base64Coder()
	{
	}

	public static byte[] decode(String text, int flags)
	{
		// getBytes uses the platform default charset.
		return decode(text.getBytes(), flags);
	}

	public static byte[] decode(byte[] input, int flags)
	{
		return decode(input, 0, input.length, flags);
	}

	public static byte[] decode(byte[] input, int offset,
			int length, int flags)
	{
		// Every 4 input characters yield at most 3 bytes, so length*3/4 bounds the output: 8
		// characters get a 6-byte buffer, and if only 4 bytes come out they are copied into a new
		// 4-byte array.
		Base64Decoder decoder = new Base64Decoder(flags,
				new byte[length * 3 / 4]);
		if (!decoder.process(input, offset, length,
				true))
			throw new IllegalArgumentException("bad base-64");
		byte[] output;
		if (decoder.pos == decoder.buffer.length)
			output = decoder.buffer;
		else
		{
			output = new byte[decoder.pos];
			System.arraycopy(decoder.buffer, 0, output, 0,
					decoder.pos);
		}
		return output;
	}

	public static String encodeToString(byte[] input, int flags)
	{
		try
		{
			// US-ASCII is required on every Java platform, so the AssertionError is not expected.
			return new String(encode(input, flags),
					"US-ASCII");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new AssertionError(e);
		}
	}

	public static byte[] encode(byte[] input, int offset,
			int length, int flags)
	{
		Base64Encoder encoder = new Base64Encoder(flags, null);

		// Example: 10 bytes give 12 characters for the first 9; with padding the leftover byte
		// adds a full group of 4 (16), and without padding it adds 2 (14).
		int outputLength = length / 3 * 4;
		if (encoder.padding)
		{
			if (length % 3 > 0)
				outputLength += 4;
		}
		else
			switch (length % 3)
			{
			case 1:
				outputLength += 2;
				break;

			case 2:
				outputLength += 3;
			}
		// 每57字节输入对应一个换行
		if ((encoder.wrap) && (length > 0))
		{
			// Example: 100 input bytes give 1 + 99/57 = 2 lines, adding 4 bytes with CRLF or 2
			// without.
			int lines = 1 + (length - 1) / 57;
			int lineBreakLength = encoder.crlf ? 2 : 1;
			outputLength += lines * lineBreakLength;
		}

		encoder.buffer = new byte[outputLength];
		encoder.process(input, offset, length,
				true);
		// Checked only when assertions are enabled.
		assert (encoder.pos == outputLength);
		return encoder.buffer;
	}

	public static byte[] encode(byte[] input, int flags)
	{
		return encode(input, 0, input.length,
				flags);
	}
}
