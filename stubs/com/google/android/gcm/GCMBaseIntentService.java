// Stand-in for GCMBaseIntentService of the GCM client library (com.google.android.gcm), which no
// registry serves: hands GCM's intents to the callbacks that GCMIntentService overrides.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService
{
	protected GCMBaseIntentService()
	{
		super("GCMIntentService");
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract String[] getSenderIds(Context context);

	@Override
	public final void onHandleIntent(Intent intent)
	{
		Context context = getApplicationContext();
		if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
		{
			// Every RECEIVE reaches onMessage here, whereas the GCM library sends deleted_messages
			// notices to onDeletedMessages instead.
			onMessage(context, intent);
		}
		else if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction()))
		{
			String regId = intent.getStringExtra("registration_id");
			if (regId != null)
			{
				GCMRegistrar.setRegistrationId(context, regId);
				onRegistered(context, regId);
			}
			else if (intent.getStringExtra("unregistered") != null)
			{
				String oldId = GCMRegistrar.getRegistrationId(context);
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, oldId);
			}
			else
			{
				onError(context, intent.getStringExtra("error"));
			}
		}
	}
}
