/*
 * Builds RecommendView, ListItemView and LoadingView directly under Robolectric and checks their
 * view trees by numeric id. It checks the title text, the list container holding a ListView placed
 * below view 70001, a TextView in a list row, and a spinner sized to the LoadingView's argument
 * with a drawable and an animation.
 */
package com.draterel.tuhpu.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterel.tuhpu.list.ListContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendViewTest {

	@Test
	public void theListStandsBelowTheTitleBarAndItsRowsBuild() {
		RecommendView view = new RecommendView(RuntimeEnvironment.getApplication());
		assertEquals("精品APP推荐", ((TextView) view.findViewById(70002)).getText().toString());
		ListContainer list = (ListContainer) view.findViewById(70004);
		assertTrue(list.getContentView() instanceof ListView);
		// getRules() holds, at the BELOW index, the id of the view this one is placed under.
		assertEquals(70001, ((RelativeLayout.LayoutParams) list.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
		assertTrue(new ListItemView(RuntimeEnvironment.getApplication()).findViewById(60002) instanceof TextView);
	}

	@Test
	public void theLoadingViewTurnsAnImageOfItsSize() {
		ImageView spinner = (ImageView) new LoadingView(RuntimeEnvironment.getApplication(), 48).getChildAt(0);
		assertNotNull(spinner.getDrawable());
		// The size argument, 48, becomes the spinner's layout width.
		assertEquals(48, spinner.getLayoutParams().width);
		assertNotNull(spinner.getAnimation());
	}
}
