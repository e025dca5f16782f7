/*
 * Shows one swipeable page per row that getAllData returns, counting them once at start; each page
 * is a PageFragment built from its position, and the pager opens on the page for the list row
 * named in the dataId extra.
 */
package com.ex.tamtam;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;

//Swipeable pages, one PageFragment for each stored post
public class details extends SherlockFragmentActivity
{
@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_details);
	getSupportActionBar().setTitle(Setting.getDetailsTitle());
	getSupportActionBar().setSubtitle(Setting.getDetailsSubTitle());

	db database = new db(this, null);
	Cursor cursor = database.getAllData();
	// The count is fixed here, so rows stored while this screen is open get no page until the
	// activity is created again.
	final int count = cursor.getCount();
	cursor.close();
	database.close();

	ViewPager pager = (ViewPager) findViewById(R.id.pager);
	pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager())
	{
		public Fragment getItem(int position)
		{
			return PageFragment.newInstance(position);
		}

		public int getCount()
		{
			return count;
		}
	});
	//The list's header is its position 0, so the tapped row's page is one less
	pager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("dataId")) - 1);
}
}
