/*
 * Shows one stored post's text, date and saved image. newInstance stores a zero-based page number
 * in the fragment arguments, and onCreate turns it into a one-based row id. onCreateView reads
 * that row from the HotNews table and loads the JPEG that ImageManager saved under the post's
 * PostId.
 */
package com.ex.tamtam;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class PageFragment extends Fragment {
	static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";  
	int pageNumber;

	//getting number of fragment and create new fragment.
	static PageFragment newInstance(int page) 
	{
    PageFragment pageFragment = new PageFragment();
    Bundle arguments = new Bundle();
	arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
	// Arguments survive re-creation of the fragment, unlike constructor parameters, so the page
	// number is kept here.
	pageFragment.setArguments(arguments);
	return pageFragment;
	}
@Override
public void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	// Adds one because rows are looked up by _id; page 0 reads _id 1.
	pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER)+1;  
	System.out.println("pageNumber="+pageNumber);
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) 
{	
	db database = new db(getActivity(),this);	
	View view = inflater.inflate(R.layout.fragment_item, null);	
	ImageView imgInfo=(ImageView) view.findViewById(R.id.details_image);		//get image field
	TextView tvPage=(TextView) view.findViewById(R.id.tvPage);					//get text field	
	TextView date_field=(TextView) view.findViewById(R.id.data_feield);			//get date field	
	
    SQLiteDatabase db = database.getWritableDatabase();							//load database	
	
	try
	{	
		//getting data
		Cursor cursor = db.query("HotNews", null, "_id" +"="+pageNumber, null, null, null, null);
		// If no row matches, moveToFirst returns false and the next getString throws; the catch
		// below then leaves the fields empty.
		cursor.moveToFirst();
		String Text = cursor.getString(cursor.getColumnIndex("Text"));
		String Img = cursor.getString(cursor.getColumnIndex("PostId"));
		String Date_text =cursor.getString(cursor.getColumnIndex("Date"));					
		cursor.close();
		db.close();		
		database.close();	
		
		//set data in fields
		tvPage.setText(Text);
		date_field.setText(Date_text);
		
		String path=Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+Setting.getdbName()+"/"+Img+".jpg";	//set path of picture
		// decodeFile returns null when the file is missing, which leaves the image view blank.
		Bitmap bmp = BitmapFactory.decodeFile(path);
		imgInfo.setImageBitmap(bmp);

	}
	catch(Exception e)
	{
		System.out.println("Some errors");
	}
    // The view is returned even after an error, so a failed lookup shows the empty layout.
    return view;
	}	
}
