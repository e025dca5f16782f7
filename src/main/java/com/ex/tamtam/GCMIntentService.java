/*
 * Handles Google Cloud Messaging callbacks. An incoming push becomes a status-bar notification
 * that reopens MainActivity with the push's extras. A new registration token is reported to the
 * push server along with the device maker and model. The sender id comes from Setting and reaches
 * the GCM library through getSenderIds; MainActivity uses the same id when it first registers.
 */
package com.ex.tamtam;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GCMIntentService extends GCMBaseIntentService
{
	private static final int REQUEST_CODE = 0;
	private static final String KEY_MESSAGE = "message";
	static final String GCM_SENDER_ID = Setting.getGcmSenderId();


	 @Override
	 protected void onMessage(Context context, Intent i)
	 {
		
		 // The notification text is read from the "message" extra of the push.
		 String message = i.getExtras().getString(KEY_MESSAGE);
	 
		Intent intent = new Intent(context, MainActivity.class);
		// Copies every extra of the push into the activity intent, so MainActivity gets the same
		// payload when the notification is tapped.
		intent.putExtras(i);
		PendingIntent pi = PendingIntent.getActivity(context, REQUEST_CODE, intent, 0);
	 
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification n = new Notification(R.drawable.notification_icon, message, System.currentTimeMillis());
		n.setLatestEventInfo(context, message, "", pi);
		n.flags |= Notification.FLAG_AUTO_CANCEL;
	 
		// Every push uses this one fixed id, so a new push replaces the previous notification
		// instead of adding another.
		nm.notify(R.id.mainLayout, n);
		System.out.println("MESSAGE----------------");
	 }
 
	 @Override
	 protected void onError(Context context, String errorId)
	 {
	 }
 
	 @Override
	 protected void onRegistered(Context context, String deviceToken)
	 {
		Log.v("Registered in GCM [%s]", deviceToken);
	 
		try
		{
			String mr=URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
			String ml=URLEncoder.encode(Build.MODEL, "UTF-8");	
				HttpClient httpclient = new DefaultHttpClient();
				// The token goes right after the server path, which ends in "?key=", so the
				// request reads ?key=<token>&manufacter=...&model=...; the response body is never
				// read.
				HttpGet request = new HttpGet(Setting.getServerPath()+deviceToken+"&manufacter="+mr+"&model="+ml);
		        request.addHeader("Accept", "text/xml");
		        httpclient.execute(request);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}  
		}
	 	@Override
	 	protected void onUnregistered(Context context, String deviceToken)
	 	{
		Log.v("Unregistered from GCM [%s]", deviceToken);
	 	}
	 	@Override
	 	protected String[] getSenderIds(Context context) 
	 	{
	 		return new String[] { GCM_SENDER_ID };
	 	}
}
