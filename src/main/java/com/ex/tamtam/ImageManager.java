/*
 * Static helpers that download a bitmap over HTTP and store or remove JPEG files in a folder on
 * external storage named by Setting.getdbName(). Each file is named from a caller-supplied name
 * plus ".jpg", the same path PageFragment rebuilds when it loads an image.
 */
package com.ex.tamtam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

//Using this class to download a bitmap from the internet and to save or delete it on the SD card. 
public class ImageManager {
 private static final String TAG = "ImageManager";
 private ImageManager() {
 }
 /**
  * Returns the decoded bitmap, or null when the URL is malformed, the download fails, the data
  * cannot be decoded or memory runs out; failures are only logged, never thrown.
  */
 public static Bitmap downloadImage(String url) {

 BufferedInputStream in = null;
 HttpURLConnection con = null;
 Bitmap bitmap = null;

 try {
			 Log.v(TAG, "Starting loading image by URL: " + url);

			 URL u = new URL(url);
			 con = (HttpURLConnection) u.openConnection();
			 con.setDoInput(true);
			 con.setRequestProperty("Connection","Keep-Alive");
			 con.connect();
			 in = new BufferedInputStream(con.getInputStream(),
			 8192);
			 bitmap = BitmapFactory.decodeStream(in);
			 in.close();
			 con.disconnect();
			 }
  catch (MalformedURLException e) {
	  Log.e(TAG, "Url parsing was failed: " + url);
	  }
  catch (IOException e) {
	  Log.d(TAG, url + " does not exists");
	  }
  catch (OutOfMemoryError e) {
		  Log.w(TAG, "Out of memory!!!");
		  return null;
		  }
 finally {
	 // The finally block releases the stream and connection on every exit path, including the
	 // failures that skip the closes in the try block.
	 if (in != null) {
		try {
			in.close();
		} catch (IOException e) {
			}
		 }
 if (con != null) {
	 con.disconnect();
	 }
 }
 return bitmap;
 }
//////////Saving the given bitmap to the SD card under the given name
public static void SaveImage(Bitmap b,String name)
{
	String DIR_SD=Setting.getdbName();
	File sdcard = Environment.getExternalStorageDirectory();
	File folder = new File(sdcard.getAbsolutePath() +"/"+DIR_SD);
	// The result of mkdirs is not checked; it returns false when the folder already exists, and
	// the save goes ahead either way.
	folder.mkdirs();
	try 
	{			
			File file=new File(folder,name+".jpg");			
			OutputStream fOut = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting. FileOutputStream overwrites any existing
			// file with the same name.
			b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		}
	catch(Exception e)
	{
			System.out.println(e);	
	}
}
//////////Deleting from SD card image with the specified name
public static void DeleteImage(String name)
{
	String DIR_SD=Setting.getdbName();
	String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DIR_SD+"/"+name+".jpg";
	File myFile  = new File(imagePath);
	// File.delete returns false instead of throwing when the file is missing, so deleting an
	// absent image only prints the path.
	myFile.delete();
	System.out.println("Deleting...."+imagePath);
}
}
