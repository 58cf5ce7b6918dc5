/*
 * Checks Base64Coder against android.util.Base64 for three flag sets and six lengths of seeded
 * random bytes. The encoded text must match Android's exactly and decode back to the same bytes,
 * and a character outside the alphabet must throw.
 */
package com.draterel.tuhpu.appdetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class Base64CoderTest {

	@Test
	public void encodedTextDecodesToTheSameBytesAsAndroidsCodecDoes() {
		byte[] bytes = new byte[200];
		// Seed 7 gives the same bytes on every run.
		new Random(7).nextBytes(bytes);
		int[] flags = { Base64.DEFAULT, Base64.NO_WRAP | Base64.NO_PADDING, Base64.URL_SAFE | Base64.CRLF };
		for (int flag : flags) {
			// 0, 1 and 2 cover the empty input and the padded tails: 1 byte becomes 2 characters
			// plus "==". 57 bytes make 76 characters, one full line under the wrapping flags, and
			// 58 bytes spill onto a second line.
			for (int length : new int[] { 0, 1, 2, 57, 58, 200 }) {
				byte[] part = java.util.Arrays.copyOf(bytes, length);
				String text = Base64Coder.encodeToString(part, flag);
				assertEquals(Base64.encodeToString(part, flag), text);
				assertArrayEquals(part, Base64Coder.decode(text, flag));
			}
		}
	}

	@Test
	public void badInputThrows() {
		// '*' belongs to neither the standard nor the URL-safe alphabet.
		assertThrows(IllegalArgumentException.class, () -> Base64Coder.decode("ab*d", Base64.DEFAULT));
	}
}
