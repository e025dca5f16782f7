// Stand-in for GCMBroadcastReceiver of the GCM client library (com.google.android.gcm), which no
// registry serves: the receiver the manifest names, handing GCM's intents to GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Unlike the library's receiver, this takes no wake lock.
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}
}
