package com.ex.tamtam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

//What every test of the app needs: a device as a phone would have it, the app's table, its screens
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	/**
	 * JUnit makes a new instance for each test, so this is that test's application.
	 */
	Application app = RuntimeEnvironment.getApplication();

	//GCM's checkDevice needs Google Services Framework, as a phone has it
	@Before
	public void installGsf()
	{
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		shadowOf(app.getPackageManager()).installPackage(gsf);
	}

	/**
	 * Goes through the app's own helper, so tests write to the same schema the app reads.
	 */
	SQLiteDatabase table()
	{
		return new db(app, null).getWritableDatabase();
	}

	/**
	 * setup() runs create, start, postCreate, resume and visible, so the screen is as a user first
	 * sees it.
	 */
	MainActivity start()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	//The intent of the app's last start of this service, or null if it started none
	Intent started(Class<? extends Service> service)
	{
		// No break: a later match replaces an earlier one, so the last start wins.
		Intent found = null;
		for (Intent intent : shadowOf(app).getAllStartedServices())
		{
			// Implicit intents, such as GCM's REGISTER, have no component; without this check they
			// would throw a NullPointerException.
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName()))
			{
				found = intent;
			}
		}
		return found;
	}

	//Runs the service that the app started until it stops itself (10 s at most), then hands on its broadcasts
	ServiceController<MyService> runService() throws InterruptedException
	{
		// Start id 1, as for the first start of the service.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class,
				started(MyService.class)).create().startCommand(0, 1);
		// 500 waits of 20 ms give the 10 s limit.
		for (int wait = 0; wait < 500 && !shadowOf(service.get()).isStoppedBySelf(); wait++)
		{
			Thread.sleep(20);
		}
		// Runs what the service queued on the main looper, such as its broadcasts, so the list
		// shows the new rows.
		idle();
		return service;
	}

	void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	//Text of a view in the list's row at position (the header is position 0)
	static String row(MainActivity activity, int position, int id)
	{
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// A null convertView makes the adapter build a fresh row; positions count the header.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
