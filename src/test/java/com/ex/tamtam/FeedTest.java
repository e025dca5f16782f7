/*
 * Drives the feed update against Server. MyService fetches the wall into the table and saves photo
 * files on external storage, MainActivity shows the rows, and some tests call getdata's check and
 * fetchData straight on the table. The @Before method reloads Server.posts from its file each
 * time, so a test that trims the posts or stops the server does not carry that into the next one.
 */
package com.ex.tamtam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import server.Server;

public class FeedTest extends AppTest
{
	@Before
	public void serve() throws Exception
	{
		Server.start();
	}

	static File photo(String postId)
	{
		// Photos are stored as tamtam/<post id>.jpg under external storage, and the tests check
		// these files for download and deletion.
		return new File(Environment.getExternalStorageDirectory(), "tamtam/" + postId + ".jpg");
	}

	static int rows(MainActivity activity)
	{
		// One less than the list's count, because the header takes position 0.
		return ((ListView) activity.findViewById(android.R.id.list)).getCount() - 1;
	}

	@Test
	public void onlineStartFillsEmptyTableFromTheWall() throws Exception
	{
		MainActivity activity = start();
		ServiceController<MyService> service = runService();

		// After the service has stopped itself the title still shows the loading text. It turns
		// back to the main title only once the service is destroyed and the looper idles.
		assertEquals("Загрузка....", activity.getSupportActionBar().getTitle());
		assertEquals(15, rows(activity));
		assertEquals("Горящий тур! Турция, Анталья 7 ночей, отель 4*, всё включено от 450 $ на человека",
				row(activity, 1, R.id.label));
		assertEquals("05/10/2013", row(activity, 1, R.id.label2));
		assertEquals("21/09/2013", row(activity, 15, R.id.label2));
		// The wall's 15 posts carry ids 1001 to 1015, and each must leave a non-empty photo file.
		for (int id = 1001; id <= 1015; id++)
		{
			assertTrue(photo("" + id).length() > 0);
		}

		service.destroy();
		idle();
		assertEquals(Setting.getMainTitle(), activity.getSupportActionBar().getTitle());
	}

	@Test
	public void fullTableIsRewrittenFromTheWall() throws Exception
	{
		SQLiteDatabase d = table();
		// Fifteen old posts, each with an empty photo file. After the update every old file is
		// gone and each new post's photo exists, so the table is replaced, not extended.
		for (int id = 15; id >= 1; id--)
		{
			db.add_data_to_db(d, "1370088000", "Old tour " + id, "", "" + id, photo("" + id).getPath());
			photo("" + id).getParentFile().mkdirs();
			photo("" + id).createNewFile();
		}
		MainActivity activity = start();
		runService();

		assertEquals(15, rows(activity));
		assertEquals("05/10/2013", row(activity, 1, R.id.label2));
		for (int id = 1; id <= 15; id++)
		{
			assertFalse(photo("" + id).exists());
			assertTrue(photo("" + (1000 + id)).length() > 0);
		}
	}

	@Test
	public void offlineStartListsWhatIsStored()
	{
		db.add_data_to_db(table(), "1370088000", "Stored tour", "", "7", "");
		// With no active network the app must list the stored row and never start MyService.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		MainActivity activity = start();

		assertNull(started(MyService.class));
		assertEquals("Stored tour", row(activity, 1, R.id.label));
	}

	@Test
	public void refreshRunsTheCheckAgain() throws Exception
	{
		MainActivity activity = start();
		runService();
		shadowOf(app).clearStartedServices();

		assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
		assertNotNull(started(MyService.class));
	}

	@Test
	public void refreshDuringAnUpdateRunsAfterIt() throws Exception
	{
		start();
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, started(MyService.class))
				.create().startCommand(0, 1);
		db stored = new db(app, null);
		// Waits until the first run has written rows, so that the second start command arrives
		// during that update.
		for (int wait = 0; wait < 500 && stored.getAllData().getCount() == 0; wait++)
		{
			Thread.sleep(5);
		}
		service.startCommand(0, 2);
		// stopSelf with id 2 shows that the queued second start was handled after the first, and
		// the table still holds exactly 15 posts.
		for (int wait = 0; wait < 500 && shadowOf(service.get()).getStopSelfId() != 2; wait++)
		{
			Thread.sleep(20);
		}

		assertEquals(2, shadowOf(service.get()).getStopSelfId());
		assertEquals(15, stored.getAllData().getCount());
	}

	@Test
	public void wallTooShortOrNoServerLeavesTheTable() throws Exception
	{
		SQLiteDatabase d = table();
		db.add_data_to_db(d, "1370088000", "Stored tour", "", "7", "");
		// With a 14-post wall, check returns 0, and it does the same once the server is stopped;
		// either way the one stored row survives.
		Server.posts = Server.posts.subList(0, 14);
		assertEquals(0, getdata.check(d, new db(app, null).getAllData()));
		Server.stop();
		assertEquals(0, getdata.check(d, new db(app, null).getAllData()));
		assertEquals(1, new db(app, null).getAllData().getCount());
	}

	@Test
	public void postWithoutPhotoIsStoredWithoutDownload() throws Exception
	{
		// Cuts the newest post's JSON off at its attachment, leaving it without a photo.
		Server.posts.set(0, Server.posts.get(0).replaceFirst(", \"attachment\".*", "}"));
		SQLiteDatabase d = table();
		// On an empty table fetchData returns 0. After check has run it returns 1, the table holds
		// 15 posts, and post 1015 has no photo file while 1014 has one.
		assertEquals(0, getdata.fetchData(1, d));

		assertEquals(1, getdata.check(d, new db(app, null).getAllData()));

		assertEquals(1, getdata.fetchData(1, d));
		assertEquals(15, new db(app, null).getAllData().getCount());
		assertFalse(photo("1015").exists());
		assertTrue(photo("1014").exists());
	}
}
