/*
 * Downloads a JSON feed of posts, checks it, pulls single fields out of its items and syncs the
 * HotNews table and saved images with it. get_JSON_string makes a fresh HTTP GET on every call, so
 * check and fetchData each fetch the feed themselves. Element 0 of the "response" array is read as
 * a count, so items are addressed from index 1. check fills the table up to
 * Setting.getDataQuantity() rows, or when it already holds that many, overwrites rows and images
 * in place.
 */
package com.ex.tamtam;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getdata extends Activity {

    //Получаем json с сервера
	public static String get_JSON_string(){
		// Returns the body only when it parses as a JSON object and response[0] is at least the
		// configured quantity; a parse failure, short feed or I/O error yields null.
		try {
        HttpClient httpclient = new DefaultHttpClient();

        // Prepare a request object
        HttpGet httpget = new HttpGet(Setting.getPath()); 

        // Set the accept header
        httpget.addHeader("Accept", "text/xml");

        // Execute the request
        HttpResponse response;
            try {
        response = httpclient.execute(httpget);

        // Get hold of the response entity
        HttpEntity entity = response.getEntity();

            // A Simple Response Read
            InputStream instream = entity.getContent();
            String s = read(instream);
           
            // Проверка на получение json(не пуст и целый)
            JSONObject jo=null;
            try {jo = new JSONObject(s);}
            catch (JSONException e){return null;}
            
            // With a quantity of 10, a feed whose response[0] is 8 is rejected.
            try{if(jo.getJSONArray("response").getInt(0)>= Setting.getDataQuantity())
            	{ 
            		return s;
            	}
            }
            catch(JSONException e){}
         }
		catch (ClientProtocolException e) {e.printStackTrace();}
		}
		 catch (IOException e) {e.printStackTrace();}
		return null;
	}
  private static String read(InputStream instream) {
	
	  
	  StringBuilder sb = null;
	try {
		 sb = new StringBuilder();
		 BufferedReader r = new BufferedReader(new InputStreamReader(instream));
		    // Line breaks become "\n"; an IOException partway through returns whatever was
		    // appended so far.
		    for (String line = r.readLine(); line != null; line = r.readLine()) {
		        sb.append(line + "\n");
		    }
		    instream.close();
	} catch (IOException e) {}
	    return sb.toString();
  }

  
// examineJSONFile(string json,string exact JSON Data Type, Position of Poscast(0 - last))
// just to easy to work with json
@SuppressWarnings("null")
static String examineJSONFile(String input_string, String param, Integer i) {
    try {
        JSONObject jo = new JSONObject(input_string);
        JSONArray query = jo.getJSONArray("response");      
        String data_read = null;
        
        // Any exception, including a missing key, comes back as its message text instead of a
        // value, so callers compare results to known messages.
        if(param == "PostId")data_read=query.getJSONObject(i).getString("id");
        if(param == "Text")data_read=query.getJSONObject(i).getString("text");
        else if(param == "Photo")data_read=query.getJSONObject(i).getJSONObject("attachment")
					.getJSONObject("photo")	.getString("src_big");
	    else if(param == "Date")data_read=query.getJSONObject(i).getString("date");

        return data_read;

    } catch (Exception je) {
        String err = je.getMessage();
        return err;
    }
  }

// database,json string
// Проверяем количество новостей в базе с доп значением, которое указывает на 
// необходимость обновления данных если данные в json отличаются
public static int check(SQLiteDatabase currentdatabase, Cursor cursor){
		// c is the number of missing rows: with a quantity of 10 and 7 rows, c is 3 and items 1 to
		// 3 are inserted.
		Integer SELECTION = Setting.getDataQuantity();
		Integer i=0;
        Integer DB_count =  cursor.getCount();
        Integer c = SELECTION-DB_count;
        String Json = get_JSON_string();
        System.out.println("SELECTION="+SELECTION+" Db_count="+DB_count+ " c="+c + " json="+Json);
   if (Json !=null){
     if(c!=0){
        for (int z=1;z<=c;z++){
        
        // Each image is kept as the post id plus .jpg under the Local_DIR folder of external
        // storage.
        String path =  Environment.getExternalStorageDirectory().getAbsolutePath() +"/" + db.Local_DIR + "/"+
        	   				examineJSONFile(Json,"PostId", z)+".jpg";
           	// Spaces are stripped from the date so Long.valueOf in add_data_to_db can parse it,
           	// and <br> tags become spaces.
           	db.add_data_to_db(currentdatabase,
           						examineJSONFile(Json,"Date", z).replaceAll(" ",""),
           						examineJSONFile(Json,"Text", z).replaceAll("<br>", " "),
           						examineJSONFile(Json,"Photo", z), 
           						examineJSONFile(Json,"PostId", z),
           						path
           					);
           // That text is the message examineJSONFile returns when an item has no attachment, so
           // such posts get a row but no downloaded image.
           if (examineJSONFile(Json,"Photo", z).contentEquals("No value for attachment")){}
           else {String iUrl = examineJSONFile(Json,"Photo", z);
           		ImageManager.SaveImage(ImageManager.downloadImage(iUrl), (examineJSONFile(Json,"PostId", z)));
           	}
        }
    	// Set whenever c is non-zero, including a negative c, where the loop does not run.
    	i=1;
     }
     if(c==0){
    	// база заполнена: перезаписываем все записи и изображения
         	for (int z=1;z<=Setting.getDataQuantity();z++){
         	   System.out.println("Z value= " + z);
         	   // When the table is full, item z overwrites the row whose _id is z, which relies on
         	   // _id values 1 to the quantity being present.
         	   String iUrl = examineJSONFile(Json,"Photo", z);
         	   String path =  Environment.getExternalStorageDirectory().getAbsolutePath() +"/" + db.Local_DIR + "/"+
         			   				examineJSONFile(Json,"PostId", z)+".jpg";
         	   // The old post id is read before the update so its image file can be deleted before
         	   // the new one is saved.
         	   String old_id = db.Update_data(currentdatabase, 
         			   							examineJSONFile(Json,"Date", z).replaceAll(" ",""), 
           	 									examineJSONFile(Json,"Text", z).replaceAll("<br>", " "),
           	 									examineJSONFile(Json,"Photo", z),
           	 									examineJSONFile(Json,"PostId", z),
           	 									path,
           	 									z);
         	   //При обновлении обновляем изображение
         	   ImageManager.DeleteImage(old_id);
         	   ImageManager.SaveImage(ImageManager.downloadImage(iUrl), (examineJSONFile(Json,"PostId", z)));
         	}
        	i=1;
     	}
        
    }
    // 1 whenever a JSON string was obtained, 0 when the fetch failed.
    return i;
} 


/**
 * Counts rows whose PostId equals the id of feed item z; 0 means item z is not stored yet, and
 * also comes back when no feed could be fetched.
 */
public static int fetchData(int z, SQLiteDatabase currentdb){
	String Json = get_JSON_string();
	int b =0;
	if (Json == null) return b;
	Cursor cc = currentdb.query(db.TableName, null, db.Id_Post+"=?", 
								new String[]{examineJSONFile(Json,"PostId", z)}, null, null, null);
	b = cc.getCount();
	cc.close();
	return b;
}

}
