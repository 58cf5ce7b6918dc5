/*
 * Checks that ApiCodes.parse returns null for empty, truncated or array JSON and reads the id from
 * a minimal object, and that parseList gives an empty list for text that is not JSON.
 */
package com.draterel.tuhpu.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiCodesTest {

	@Test
	public void textThatIsNoAppParsesToNull() {
		assertNull(ApiCodes.parse(""));
		assertNull(ApiCodes.parse("{\"id\": 3"));
		// An array is rejected even though its single element would parse on its own.
		assertNull(ApiCodes.parse("[{\"id\": 3}]"));
		assertEquals(3, ApiCodes.parse("{\"id\": 3}").id);
		assertEquals(0, ApiCodes.parseList("oops", false).size());
	}
}
