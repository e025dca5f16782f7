/*
 * Exercises push messaging through the GCM classes. On first start the app registers with the
 * sender id from Setting, and the id must reach the push server with the device's maker and model.
 * A start with an id already stored sends no request, and a message becomes a notification that
 * opens MainActivity.
 */
package com.ex.tamtam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import server.Server;

public class GcmTest extends AppTest
{
	//GCM's intent as the device hands it on: through the manifest's receiver to GCMIntentService
	void fromGcm(Intent intent)
	{
		// The broadcast is delivered only when the looper idles. Robolectric records started
		// services without running them, so the intent the receiver started is handed straight to
		// onHandleIntent.
		app.sendBroadcast(intent.addCategory("com.ex.tamtam"));
		idle();
		Intent started = started(GCMIntentService.class);
		Robolectric.buildService(GCMIntentService.class, started).create().get().onHandleIntent(started);
	}

	int registerRequests()
	{
		int count = 0;
		for (Intent intent : shadowOf(app).getAllStartedServices())
		{
			if ("com.google.android.c2dm.intent.REGISTER".equals(intent.getAction()))
			{
				assertEquals(Setting.getGcmSenderId(), intent.getStringExtra("sender"));
				count++;
			}
		}
		return count;
	}

	@Test
	public void firstStartRegistersAndTheIdReachesThePushServer() throws Exception
	{
		Server.start();
		ShadowBuild.setModel("Galaxy Nexus");
		start();
		assertEquals(1, registerRequests());

		fromGcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91-id"));
		// The model Galaxy Nexus arrives form-encoded as Galaxy+Nexus.
		assertTrue(Server.registrations.contains("key=APA91-id&manufacter=" + Build.MANUFACTURER + "&model=Galaxy+Nexus"));

		shadowOf(app).clearStartedServices();
		// This start finds the id stored by onRegistered's path and must send no REGISTER.
		start();
		assertEquals(0, registerRequests());
	}

	@Test
	public void messageShowsNotificationThatOpensMainActivity()
	{
		fromGcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Новые горящие туры"));

		// The notification is looked up under R.id.mainLayout, the id the app posts it with.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.id.mainLayout);
		assertEquals("Новые горящие туры", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
