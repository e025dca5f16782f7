/*
 * Checks the post pager end to end. With Server up, the service fills the table and a tap on a
 * list row gives the intent that becomes the details screen. The page on screen must show that
 * row's title, date and a decoded photo, and the next row after one swipe.
 */
package com.ex.tamtam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.Server;

public class DetailsTest extends AppTest
{
	static View page(ViewPager pager)
	{
		// For a position it already holds, FragmentStatePagerAdapter's instantiateItem hands back
		// that same fragment, so this view is the page on screen.
		return ((PageFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	static String text(View page, int id)
	{
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void tappedRowOpensItsPostAndSwipesToTheNext() throws Exception
	{
		Server.start();
		MainActivity activity = start();
		runService();
		// List position 2 is the second post, because position 0 is the header.
		shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(2);

		details screen = Robolectric.buildActivity(details.class, shadowOf(activity).getNextStartedActivity()).setup().get();

		assertEquals(Setting.getDetailsTitle(), screen.getSupportActionBar().getTitle());
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals(row(activity, 2, R.id.label), text(page(pager), R.id.tvPage));
		assertEquals(row(activity, 2, R.id.label2), text(page(pager), R.id.data_feield));
		assertNotNull(((BitmapDrawable) ((ImageView) page(pager).findViewById(R.id.details_image)).getDrawable()).getBitmap());

		pager.setCurrentItem(pager.getCurrentItem() + 1);
		idle();
		assertEquals(row(activity, 3, R.id.label), text(page(pager), R.id.tvPage));
	}
}
