package com.draterel.tuhpu.appdetail;

import java.io.UnsupportedEncodingException;

public class Base64Coder
{
	private Base64Coder()
	{
	}

	public static byte[] decode(String paramString, int paramInt)
	{
		return decode(paramString.getBytes(), paramInt);
	}

	public static byte[] decode(byte[] paramArrayOfByte, int paramInt)
	{
		return decode(paramArrayOfByte, 0, paramArrayOfByte.length, paramInt);
	}

	public static byte[] decode(byte[] paramArrayOfByte, int paramInt1,
			int paramInt2, int paramInt3)
	{
		Base64Decoder localBase64Decoder = new Base64Decoder(paramInt3,
				new byte[paramInt2 * 3 / 4]);
		if (!localBase64Decoder.process(paramArrayOfByte, paramInt1, paramInt2,
				true))
			throw new IllegalArgumentException("bad base-64");
		byte[] arrayOfByte;
		if (localBase64Decoder.pos == localBase64Decoder.buffer.length)
			arrayOfByte = localBase64Decoder.buffer;
		else
		{
			arrayOfByte = new byte[localBase64Decoder.pos];
			System.arraycopy(localBase64Decoder.buffer, 0, arrayOfByte, 0,
					localBase64Decoder.pos);
		}
		return arrayOfByte;
	}

	public static String encodeToString(byte[] paramArrayOfByte, int paramInt)
	{
		try
		{
			return new String(encode(paramArrayOfByte, paramInt),
					"US-ASCII");
		}
		catch (UnsupportedEncodingException localUnsupportedEncodingException)
		{
			throw new AssertionError(localUnsupportedEncodingException);
		}
	}

	public static byte[] encode(byte[] paramArrayOfByte, int paramInt1,
			int paramInt2, int paramInt3)
	{
		Base64Encoder localBase64Encoder = new Base64Encoder(paramInt3, null);

		int i = paramInt2 / 3 * 4;
		if (localBase64Encoder.padding)
		{
			if (paramInt2 % 3 > 0)
				i += 4;
		}
		else
			switch (paramInt2 % 3)
			{
			case 1:
				i += 2;
				break;

			case 2:
				i += 3;
			}
		// 每57字节输入对应一个换行
		if ((localBase64Encoder.wrap) && (paramInt2 > 0))
		{
			int k = 1 + (paramInt2 - 1) / 57;
			int l = localBase64Encoder.crlf ? 2 : 1;
			i += k * l;
		}

		localBase64Encoder.buffer = new byte[i];
		localBase64Encoder.process(paramArrayOfByte, paramInt1, paramInt2,
				true);
		assert (localBase64Encoder.pos == i);
		return localBase64Encoder.buffer;
	}

	public static byte[] encode(byte[] paramArrayOfByte, int paramInt)
	{
		return encode(paramArrayOfByte, 0, paramArrayOfByte.length,
				paramInt);
	}
}
