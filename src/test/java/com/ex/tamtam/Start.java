/*
 * Prints the main screen after a full update against Server: the action bar title, both header
 * texts, then each post row's date and title, starting after the header at position 0.
 */
package com.ex.tamtam;

import android.widget.ListView;

import org.junit.Test;

import server.Server;

//The app's start here (see README): MainActivity under Robolectric, with the server stand-in up
public class Start extends AppTest
{
	@Test
	public void main() throws Exception
	{
		Server.start();
		MainActivity activity = start();
		runService().destroy();
		idle();

		System.out.println("==== " + activity.getSupportActionBar().getTitle() + " ====");
		System.out.println(Setting.getHeaderText1() + " / " + Setting.getHeaderText2());
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		for (int position = 1; position < list.getCount(); position++)
		{
			System.out.println(row(activity, position, R.id.label2) + "  " + row(activity, position, R.id.label));
		}
	}
}
