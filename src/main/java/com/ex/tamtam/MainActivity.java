/*
 * Main screen that shows stored posts in a list under a fading header, registers the device with
 * GCM once, and starts MyService whenever a network is connected. MyService reports progress
 * through broadcasts with action "Service" and an int "type" extra. The receiver set up in
 * onCreate shows a spinner and a loading title for 0, restores the normal title for 1, and
 * requeries the list cursor for 2. Tapping a row opens the details screen. Optional header buttons
 * dial a number, open a map or open a web link, each switched on in Setting.
 */
package com.ex.tamtam;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gcm.GCMRegistrar;
import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;

public class MainActivity extends SherlockActivity 
{
	/**
	 * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	public BroadcastReceiver myReceiver;
	/**
	 * These values must match the ones MyService puts in its "type" extra.
	 */
	private static final int ID_ACTION_PLAY = 0;
    private static final int ID_ACTION_STOP = 1;
    private static final int ID_ACTION_UPDATE = 2;
    private static final String TYPE = "type";
    /**
     * Starts MyService only when the active network reports connected; otherwise it only logs, and
     * the list keeps its stored data. Called from onCreate and from the refresh menu item.
     */
    public void isinternet()
    {
    	ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
    		if (networkInfo != null && networkInfo.isConnected()) 
    		{    		
    			System.out.println("THE INTERNET IS ONLINE!!!!!");
    			startService(new Intent(this, MyService.class));	    			    		     				 						
    		} 
    		else 
    		{	            
    			System.out.println("THE INTERNET CONNECTION IS GONE!!!!!");	   
    		}    	
    }	
    
    
@Override
protected void onCreate(Bundle savedInstanceState) 
{
    super.onCreate(savedInstanceState);
    // Must be requested before setContentView, which the window rejects otherwise; the receiver
    // later toggles this indeterminate spinner.
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
      
    FadingActionBarHelper helper = new FadingActionBarHelper()
            .actionBarBackground(R.drawable.ab_background)
            .headerLayout(R.layout.header)
            .contentLayout(R.layout.activity_listview)
            .headerOverlayLayout(R.layout.header_overlay);
    setContentView(helper.createView(this));
    helper.initActionBar(this);
    
    
    /////////IF NOT REGISTER
	  GCMRegistrar.checkDevice(this);
      GCMRegistrar.checkManifest(this);
      final String regId = GCMRegistrar.getRegistrationId(this);
      // An empty registration id means the device has not registered yet; the token then arrives
      // later in GCMIntentService.onRegistered.
      if (regId.equals("")) {
          GCMRegistrar.register(this, GCMIntentService.GCM_SENDER_ID);
      } else {
          Log.v("GCM", "Already registered: " + regId);
      }
    ////////////////////////    
    isinternet();

	db database = new db(this, null);  
	getSupportActionBar().setTitle(Setting.getMainTitle());	
	
	//Setting main logo	
	Drawable MainIcon = getResources().getDrawable( R.drawable.main_activity_logo );
	getSupportActionBar().setIcon(MainIcon);
	
	//findViewById
	TextView HeaderText1 = (TextView) findViewById(R.id.HeaderText1);
	TextView HeaderText2 = (TextView) findViewById(R.id.HeaderText2);
	TextView HeaderPhone = (TextView) findViewById(R.id.HeaderPhoneNumber);
	
	//Setting 2 text field in header
	HeaderText1.setText(Setting.getHeaderText1());
	HeaderText2.setText(Setting.getHeaderText2());
	
	// This cursor stays open for the life of the activity and backs the list; the receiver
	// requeries it when MyService reports new data.
	final Cursor curr = database.getAllData();     
	// Columns and view ids pair by position: Text goes to label, Date to label2 and Path to ivImg.
	String[] from = {"Text","Date","Path" };	
	int[] to = {R.id.label,R.id.label2,R.id.ivImg };
	///////////////Get signals from service
	myReceiver = new BroadcastReceiver() {

	      public void onReceive(Context context, Intent intent) 
	      {
	          // A broadcast without the type extra defaults to 1 and is handled as a stop.
	          int type = intent.getIntExtra(TYPE, 1);
	          switch (type) 
	          {
	          case ID_ACTION_PLAY:
	        	  //At case '0' start progress indicator and change title
	        	  System.out.println("START PROGRESSBAR");	
	        	  setProgressBarIndeterminateVisibility(true);
	    		  getSupportActionBar().setTitle("Загрузка....");
	    		  break;
	    	case ID_ACTION_STOP:
	    		//At case '1' stop progress indicator and change title
	    		System.out.println("STOP PROGRESSBAR");
	    		setProgressBarIndeterminateVisibility(false);
	    		getSupportActionBar().setTitle(Setting.getMainTitle());
	    		break;
	    	case ID_ACTION_UPDATE:
	        	  //At case '2' updating cursor
	        	  System.out.println("UPDATE LIST");
	        	  // requery reloads the same cursor in place, and the adapter bound to it redraws
	        	  // the list.
	        	  curr.requery();
	        	  break;
	          }
	      }
	    };

	// Only broadcasts with the exact action "Service" reach the receiver, which matches the action
	// MyService sets.
	IntentFilter filter = new IntentFilter("Service");
	this.registerReceiver(myReceiver, filter);
	
	
	SimpleCursorAdapter scAdapter = new SimpleCursorAdapter(this, R.layout.listview_item, curr, from, to, CursorAdapter.FLAG_AUTO_REQUERY);
	ListView lvData = (ListView) findViewById(android.R.id.list);
	lvData.setAdapter(scAdapter);	
        
    lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      public void onItemClick (AdapterView<?> parent ,View view , int position , long  id) 
	      {
	         Intent intent = new Intent(MainActivity.this, details.class);
	         
	         // The zero-based list position, not the row id, is sent as a string extra named
	         // dataId.
	         String pos=Integer.toString(position);
	         intent.putExtra("dataId", pos);
	         System.out.println("TRANSFER "+pos);
	  			startActivity(intent);	
	      }
	    }); 
  
    ImageButton CallButton = (ImageButton)findViewById(R.id.CallButton);
    ImageButton LocationButton = (ImageButton)findViewById(R.id.LocationButton);
    ImageButton SocialNetworkButton = (ImageButton)findViewById(R.id.SocialNetworkButton);
    
    /////////SETTINGS BUTTONS
    if (Setting.getCallButton()==true)
    {
    	//Show the number as text if the device cannot make calls
    	TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
    	// A phone type of NONE means the device has no telephony, so the number is shown as header
    	// text and the call button stays hidden.
    	if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
    	{
    		HeaderPhone.setText("Тел: "+Setting.getCallNumber());
    	}
    	else
    	{
    		CallButton.setVisibility(View.VISIBLE);
    		CallButton.setOnClickListener(new View.OnClickListener() 
    		{
    			public void onClick(View v) 
    			{
    				//Starting a call Activity with specified number
    				Intent callIntent = new Intent(Intent.ACTION_DIAL);
    				try 
    				{
    					// ACTION_DIAL opens the dialer with the number filled in but does not
    					// place the call; if no dialer exists, the exception is only logged.
    					callIntent.setData(Uri.parse("tel:"+Setting.getCallNumber()));
    					startActivity(callIntent);
    				} 
    				catch (ActivityNotFoundException activityException) 
    				{
    					Log.e("dialing", "Call failed", activityException);
    				}
    			}
    		});
    	}
    }
    
    if (Setting.getLocationButton()==true)
    {
    	LocationButton.setVisibility(View.VISIBLE);
    	LocationButton.setOnClickListener(new View.OnClickListener() 
    	{
    		public void onClick(View v) 
    		{
    			//Opening a maps application with specified latitude and longitude
    			String uri = String.format("geo:%s,%s?z=20",Double.toString(Setting.getLattitude()), Double.toString(Setting.getLongitude()));
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(uri));
        		startActivity(intent);     			
    		}
    	});    
    }

    if (Setting.getSocialNetworkButton()==true)
    {
    	SocialNetworkButton.setVisibility(View.VISIBLE);
    	SocialNetworkButton.setOnClickListener(new View.OnClickListener() 
    	{
    		public void onClick(View v) 
    		{
    			//Opening web page with specified link
    			Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(Setting.getSocialNetworkLink()));
                startActivity(i);
    		}
    	});    	    	
    }
}    
    @Override
    protected void onDestroy() 
    {
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        switch (item.getItemId()) 
        {	            
	            case R.id.refresh:
	            	// Refresh repeats the network check and starts MyService again when online.
	            	isinternet();
	                return true;	                 	                
	            default:
	                return super.onOptionsItemSelected(item);
        }
    }
@Override
	   public boolean onCreateOptionsMenu(Menu menu) 
	   {
	    getSupportMenuInflater().inflate(R.menu.main, menu);
	    	return true;
	   }
}
