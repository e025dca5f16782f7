/*
 * Checks MainActivity on its own: the stored rows and header texts it shows, the intents its three
 * header buttons start, the header on a device that cannot call, and that destroying it
 * unregisters its receiver for the service's broadcasts.
 */
package com.ex.tamtam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest
{
	@Test
	public void mainScreenShowsStoredPostsNewestFirst()
	{
		SQLiteDatabase d = table();
		// Unix seconds: 1370088000 is 1 Jun 2013 at 12:00 UTC and 1380024000 is 24 Sep 2013 at
		// 12:00 UTC. The expected dd/MM/yyyy dates therefore hold in any zone within twelve hours
		// of UTC, and the newer post must come first.
		db.add_data_to_db(d, "1370088000", "Older tour", "", "10", "");
		db.add_data_to_db(d, "1380024000", "Newer tour", "", "20", "");

		MainActivity activity = start();

		assertEquals(Setting.getMainTitle(), activity.getSupportActionBar().getTitle());
		assertEquals(Setting.getHeaderText1(), ((TextView) activity.findViewById(R.id.HeaderText1)).getText().toString());
		assertEquals(Setting.getHeaderText2(), ((TextView) activity.findViewById(R.id.HeaderText2)).getText().toString());
		// Two posts plus the header row make three.
		assertEquals(3, ((ListView) activity.findViewById(android.R.id.list)).getCount());
		assertEquals("Newer tour", row(activity, 1, R.id.label));
		assertEquals("24/09/2013", row(activity, 1, R.id.label2));
		assertEquals("Older tour", row(activity, 2, R.id.label));
		assertEquals("01/06/2013", row(activity, 2, R.id.label2));
	}

	@Test
	public void headerButtonsStartTheirIntents()
	{
		MainActivity activity = start();

		activity.findViewById(R.id.CallButton).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:" + Setting.getCallNumber(), call.getDataString());

		activity.findViewById(R.id.LocationButton).performClick();
		Intent location = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, location.getAction());
		// Unlike the number and the link, the map URI is compared as a literal, zoom 20 included.
		assertEquals("geo:49.423928,26.982273?z=20", location.getDataString());

		activity.findViewById(R.id.SocialNetworkButton).performClick();
		Intent social = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, social.getAction());
		assertEquals(Setting.getSocialNetworkLink(), social.getDataString());
	}

	@Test
	public void deviceThatCannotCallShowsTheNumber()
	{
		// Phone type none marks a device that cannot place calls, so the call button must be gone
		// and the number shown as text instead.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);

		MainActivity activity = start();

		assertEquals(View.GONE, activity.findViewById(R.id.CallButton).getVisibility());
		assertEquals("Тел: " + Setting.getCallNumber(), ((TextView) activity.findViewById(R.id.HeaderPhoneNumber)).getText().toString());
	}

	@Test
	public void closedScreenStopsTakingTheServiceSignals()
	{
		// setup then destroy runs the whole lifecycle, after which no registered receiver may
		// match the Service action.
		Robolectric.buildActivity(MainActivity.class).setup().destroy();

		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("Service")));
	}
}
