/*
 * Background refresh service. Each start broadcasts a loading signal, runs Update_data on a new
 * thread, and then stops that start. Every signal to MainActivity is a broadcast with action
 * "Service" and an int "type" extra, sent from handler h. A data change sends type 2 so the list
 * requeries, and onDestroy sends type 1 to end the spinner.
 */
package com.ex.tamtam;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

public class MyService extends Service {

    final String LOG_TAG = "myLogs";    
    /** ID Actions */
    private static final int ID_ACTION_PLAY = 0;
    private static final int ID_ACTION_STOP = 1;
    private static final int ID_ACTION_UPDATE = 2;


    private static final String TYPE = "type";
    
    /**
     * Handler message codes, separate from the broadcast type values above.
     */
    final int STATUS_STOP  = 0;
    final int STATUS_UPDATE = 1;
    
    MainActivity MainActivity = new MainActivity();
    @Override
    public void onCreate() 
    {
      super.onCreate();            
      Log.d(LOG_TAG, "onCreate");
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {
      Log.d(LOG_TAG, "onStartCommand");
      Intent mintent = new Intent();
      mintent.setAction("Service");
      mintent.putExtra(TYPE, ID_ACTION_PLAY);   
      this.sendBroadcast(mintent);
      // startId is passed on so the worker ends only this start request; if a newer start has
      // arrived, stopSelf(startId) leaves the service running.
      updateInThread(startId);
      return super.onStartCommand(intent, flags, startId);
 }
    
    @Override
    public void onDestroy() 
    {
      super.onDestroy();
      Log.d(LOG_TAG, "onDestroy");
      // Goes through the same handler queue as the update message, which the worker sends before
      // stopSelf, so the stop signal always follows it.
      h.sendEmptyMessage(STATUS_STOP);
    }

    @Override
    public IBinder onBind(Intent intent) 
    {
      Log.d(LOG_TAG, "onBind");
      return null;
    }

    //Works in new additional thread
    void updateInThread(final int startId) 
    {
      new Thread(new Runnable() 
      {
        public void run() 
        {
          Log.d(LOG_TAG, "Starting new thread...");          
          //Message about end parsing, only when the data was updated     
          if (Update_data()==1) 
          {
        	  h.sendEmptyMessage(STATUS_UPDATE);
          }
          //End work service
          stopSelf(startId);
        }
      }).start();
    }
 
    //parsing begin cursor and database, to download information from server
    public synchronized int Update_data()
    {
		db database = new db(getBaseContext(), null);
		Cursor cursor = database.getAllData();
		SQLiteDatabase db = database.getWritableDatabase();
		// The result of getdata.check is returned unchanged to the worker thread.
		int z = getdata.check(db,cursor);
		cursor.close();
		db.close();
		return z;
    }
    
    /**
     * Created on the main thread when the service is built, so handleMessage runs there even
     * though the worker thread sends the messages.
     */
    Handler h = new Handler() 
    {
        public void handleMessage(android.os.Message msg) 
        {
          switch (msg.what) 
          {
            //Ends work progress indicator
            case STATUS_STOP:
            	Intent aintent = new Intent();
            	aintent.setAction("Service");
            	aintent.putExtra(TYPE, ID_ACTION_STOP); 
            	sendBroadcast(aintent);
            	break;
              
            case STATUS_UPDATE:
            	///Updating cursor
            	Intent intent = new Intent();
            	intent.setAction("Service");
            	intent.putExtra(TYPE, ID_ACTION_UPDATE);   
            	sendBroadcast(intent);
            	break;
         }
        }
      };

}
