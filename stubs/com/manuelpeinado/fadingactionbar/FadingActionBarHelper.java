// Stand-in for FadingActionBarHelper of FadingActionBar (com.manuelpeinado.fadingactionbar): the
// served 2.2.2 has no headerOverlayLayout. Only the members that MainActivity calls.
package com.manuelpeinado.fadingactionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;

public class FadingActionBarHelper
{
	private int actionBarBackgroundResId;
	private int headerLayoutResId;
	private int contentLayoutResId;
	private int headerOverlayLayoutResId;
	private Drawable actionBarBackground;
	private FrameLayout header;
	private ListView list;

	public FadingActionBarHelper actionBarBackground(int drawableResId)
	{
		actionBarBackgroundResId = drawableResId;
		return this;
	}

	public FadingActionBarHelper headerLayout(int layoutResId)
	{
		headerLayoutResId = layoutResId;
		return this;
	}

	public FadingActionBarHelper contentLayout(int layoutResId)
	{
		contentLayoutResId = layoutResId;
		return this;
	}

	public FadingActionBarHelper headerOverlayLayout(int layoutResId)
	{
		headerOverlayLayoutResId = layoutResId;
		return this;
	}

	//The content layout's list, with the header and the overlay above it as its first row
	public View createView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View content = inflater.inflate(contentLayoutResId, null);
		list = (ListView) content.findViewById(android.R.id.list);
		header = new FrameLayout(context);
		inflater.inflate(headerLayoutResId, header);
		inflater.inflate(headerOverlayLayoutResId, header);
		list.addHeaderView(header, null, false);
		return content;
	}

	public void initActionBar(Activity activity)
	{
		actionBarBackground = activity.getResources().getDrawable(actionBarBackgroundResId).mutate();
		((SherlockActivity) activity).getSupportActionBar().setBackgroundDrawable(actionBarBackground);
		list.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				fade(firstVisibleItem);
			}
		});
	}

	//Transparent while the header is in full view, opaque once it has scrolled away
	private void fade(int firstVisibleItem)
	{
		int height = header.getHeight();
		int alpha = 0;
		if (firstVisibleItem > 0)
		{
			alpha = 255;
		}
		else if (height > 0)
		{
			// Fades over the whole header height, so a 200 px header at top -50 gives 255*50/200 =
			// 63. The library fades over the header height less the action bar's height.
			alpha = 255 * Math.min(Math.max(-header.getTop(), 0), height) / height;
		}
		actionBarBackground.setAlpha(alpha);
	}
}
