package com.ex.tamtam;

import android.app.Application;

/**
 * Central configuration. All values are private statics read through getters, and nothing in this
 * class changes them.
 */
public class Setting extends Application
{
/////////////////////////////EDIT 		
	
	//Database name
	private static String dbName = "tamtam"; 
	
	//Vkontakte link
	private static String path = "http://api.vk.com/method/wall.get?owner_id=123456789&offset=0&count=";
	
	//Limit of news
	private static Integer dataQuantity=15;
	
	//link to server
	private static String ServerPath = "http://push.example/android/?key=";
	
	//Sender id for Google Cloud Messaging
	private static String GcmSenderId = "YOUR_GCM_SENDER_ID";

	//Actionbar=====================================================================

	//For Main screen
	private static String ActionBarMainTitle = "Горящие туры";
	private static String ActionBarMainSubTitle = "";

	//For Details screen
	private static String ActionBarDetailsTitle = "Назад";
	private static String ActionBarDetailsSubTitle = "";

	//For About screen
	private static String ActionBarAboutTitle = "";
	private static String ActionBarAboutSubTitle = "";
	
	//=============================================================================
	
	//Text in Header==============================================================

	//Text
	private static String HeaderText1 = "Example Tours";
	private static String HeaderText2 = "Все виды туристических услуг";
	//=============================================================================
	
	//Buttons======================================================================
	
	//For of call to number
	private static Boolean CallButton = true;		//True or False
	/**
	 * Placed after "tel:" for the dialer and after "Тел: " in the header text.
	 */
	private static String CallNumber ="+380001234567";
	
	//Button position in map
	private static Boolean LocationButton = true;	//True or False
	/**
	 * Decimal degrees, written into the geo URI with Double.toString.
	 */
	private static Double Lattitude = 49.423928;	
	private static Double longitude = 26.982273;
	
	private static Boolean SocialNetworkButton = true;	//True or False
	private static String SocialNetworkLink ="http://vk.com/example_agency";

//===================================================================================
	
	//Return my database name
	public static String getdbName() 
	{
			return dbName;
	}
	//Return my path of server(+parameters)
	public static String getPath() 
	{
	// With dataQuantity 15 this returns path + "15&filter=owner".
	String realpath = path +Setting.getDataQuantity()+"&filter=owner";
			return realpath;
	}
	//Return quantity entry in list 
	public static Integer getDataQuantity() 
	{
			return dataQuantity;
	}
	//Return Actionbar parameters
	public static String getMainTitle() 
	{
			return ActionBarMainTitle;
	}
	public static String getMainSubTitle() 
	{
			return ActionBarMainSubTitle;
	}
	
	public static String getDetailsTitle() 
	{
			return ActionBarDetailsTitle;
	}
	public static String getDetailsSubTitle() 
	{
			return ActionBarDetailsSubTitle;
	}
	
	public static String getAboutTitle() 
	{
			return ActionBarAboutTitle;
	}
	public static String getAboutSubTitle() 
	{
			return ActionBarAboutSubTitle;
	}
	//Return path for server
	public static String getServerPath() 
	{
		return ServerPath;
	}
	//Return my sender id for google messaging 
	public static String getGcmSenderId()
	{
		return GcmSenderId;
	}
	
	public static String getHeaderText1() 
	{
		return HeaderText1;
	}
	public static String getHeaderText2() 
	{
		return HeaderText2;
	}
	
	/**
	 * Returned as Boolean; the "== true" checks in MainActivity unbox it, so a null field would
	 * throw NullPointerException.
	 */
	public static Boolean getCallButton() 
	{
		return CallButton;
	}
	public static Boolean getLocationButton() 
	{
		return LocationButton;
	}
	
	public static Boolean getSocialNetworkButton()
	{
		return SocialNetworkButton;	
	}

	public static String getCallNumber() 
	{
		return CallNumber;
	}
	public static String getSocialNetworkLink()
	{
		return SocialNetworkLink;
	}
	
	public static Double getLattitude()
	{
		return Lattitude;
	}
	public static Double getLongitude()
	{
		return longitude;
	}
}
