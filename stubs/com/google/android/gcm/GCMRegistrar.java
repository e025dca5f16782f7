// Stand-in for GCMRegistrar of the GCM client library (com.google.android.gcm), which no registry
// serves: only the members that MainActivity calls.
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

public final class GCMRegistrar
{
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar()
	{
	}

	//GCM messages come through Google Services Framework
	public static void checkDevice(Context context)
	{
		try
		{
			context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
		}
		catch (NameNotFoundException e)
		{
			throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
		}
	}

	//The manifest must declare the permission that guards the app's messages
	public static void checkManifest(Context context)
	{
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try
		{
			context.getPackageManager().getPermissionInfo(permission, 0);
		}
		catch (NameNotFoundException e)
		{
			throw new IllegalStateException("Application does not define permission " + permission);
		}
	}

	//Registration id kept from GCM's last answer, "" if none
	public static String getRegistrationId(Context context)
	{
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId)
	{
		preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	//Asks GCM for a registration id; it answers with a REGISTRATION intent
	public static void register(Context context, String... senderIds)
	{
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", TextUtils.join(",", senderIds));
		context.startService(intent);
	}

	private static SharedPreferences preferences(Context context)
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
