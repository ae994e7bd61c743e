/*
 * Downloads a GRIB file from the owner's URL into external storage on a background thread and
 * reports progress through the owner's views and toasts. doInBackground delegates to downloadFile.
 * Each value it publishes reaches updateProgress on the UI thread. Failures call cancel(true),
 * which routes the result to onDownloadCancelled instead of onDownloadFinished. The owner's
 * accessors a through i supply the file name, preferences, URL, a logging switch, a logger, views
 * and a context, and updateProgress writes back one of those views.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.Other_GribDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Background download of a GRIB file into external storage. The String result is either the target
 * file name or an HTTP status code such as "400", and onDownloadFinished stores only the file name
 * as the file to open.
 */
public class OtherGribDownloadTask extends AsyncTask<String, String, String> {
	/**
	 * Download size in kilobytes, taken from the content length. For example, 204800 bytes gives
	 * 200, and an unknown length of -1 gives 0, which makes the toast show "? kb".
	 */
	private int sizeKb;
	/**
	 * Time of the last progress toast in milliseconds. Starting at zero lets the first non-zero
	 * update show a toast at once.
	 */
	long lastUpdateTime = 0;
	final Other_GribDownload owner;
	
	public OtherGribDownloadTask(Other_GribDownload download) {
		super();	
		this.owner = download;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return downloadFile(params);
	}
	
	@Override
	protected void onCancelled(String result) {
		 onDownloadCancelled(result);
	}
	
	@Override
	protected void onPostExecute(String result) {		
		onDownloadFinished(result);		
	}
	
	@Override
	protected void onProgressUpdate(String... progress) {
        updateProgress(progress); 
    }
	
	@Override
	protected void onPreExecute (){
		super.onPreExecute();
	}
	
	
	
	/**
	 * The result starts as the file name from a(owner). Any status other than 200 overwrites it
	 * with the code, while I/O failures cancel the task so onPostExecute is skipped.
	 */
	protected String downloadFile(String... params) {
		String result = Other_GribDownload.a(owner);
		String downloadTo = "download";
		String downloadFile = "";  
        SharedPreferences settings = Other_GribDownload.b(owner);
        String myGribDir = settings.getString("my_grib_directory", ""); 
        if ( myGribDir.length() != 0){
        	downloadTo = myGribDir;
        }     
        // Example: with no my_grib_directory preference and a file name of "x.grb", the target is
        // the external storage directory followed by "/download/x.grb".
        downloadFile = Environment.getExternalStorageDirectory() + "/" + downloadTo + "/" + result;
		// Any URL whose first four characters are "http", in any case, takes this path so its
		// status code can be checked. That includes https. Other URLs use a plain URLConnection
		// with no status handling.
		if(Other_GribDownload.c(owner).substring(0, 4).equalsIgnoreCase("http")) {
			HttpURLConnection connection = null;
			URL url;
			
			try
			{
				url = new URL(Other_GribDownload.c(owner));
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				// Connecting gives up after 10 seconds and each read after 120 seconds. Either
				// timeout surfaces as an IOException that cancels the task.
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(120000);
		        int responseCode = connection.getResponseCode();
				switch(responseCode)  
				{
					case HttpURLConnection.HTTP_OK: // Success 
						// Publishing "0" first makes updateProgress hide the view from h(owner)
						// and show the progress bar before any percentage arrives.
						publishProgress("0");
						FileOutputStream f = new FileOutputStream(new File(downloadFile));
						InputStream in = connection.getInputStream();
						byte[] buffer = new byte[1024];
						int len1 = 0;
						long lenghtOfFile = connection.getContentLength();
						long total = 0;
						this.sizeKb = (int) (lenghtOfFile/1024);
						// The size in kilobytes is published once before the copy loop and passes
						// through the same setProgress call as the percentages.
						publishProgress(this.sizeKb+"");
						while ((len1 = in.read(buffer)) > 0)
						{
							total += len1;
							// Percentage copied so far. For example, 51200 of 204800 bytes gives
							// 25.
							publishProgress(String.valueOf((int) ((total*100)/lenghtOfFile)));
							if (Other_GribDownload.d(owner)){
								Log.v("othergr", "dowloading file:" + Integer.valueOf((int) ((total*100)/lenghtOfFile)) + "% done");
							}
							f.write(buffer,0, len1);				
						}
						f.close();
						break;
					case 400: // Bad Request
						result = "400";
						break;
					case 401: // Unauthorized
						result = "401";
						break;
					case 403: // Forbidden
						result = "403";
						break;
					case 415: // Unsupported Media Type
						result = "415";
						break;
					case 444:
						result = "444";
						break;
					case 500: // Internal Server Error
						result = "500";
						break;
					default:
						// Statuses without their own case still replace the file name, so
						// onDownloadFinished reports them as a server error.
						result = String.valueOf(responseCode);
						break;
				}
			} 
			catch (MalformedURLException e) 
			{
				Log.e("com.jalvono.ConnectToOtherGribServer", "MalformedURLException: " + e.getMessage(), e);
				Other_GribDownload.e(owner).error("ConnectToOtherGribServer doInBackground MalformedURLException: " + e.getMessage());
				// cancel(true) makes the framework call onCancelled with the returned result
				// instead of onPostExecute, so the downloaded file is not recorded in preferences.
				cancel(true);
			} 
			catch (IOException ex2)
			{
				Log.e("com.jalvono.ConnectToOtherGribServer", "IOException: " + ex2.getMessage(), ex2);
				Other_GribDownload.e(owner).error("ConnectToOtherGribServer doInBackground IOException: " + ex2.getMessage());
				cancel(true);
			} 
			
			// disconnect runs after the try, so an exception escaping it would skip it.
			if (connection != null) {
				connection.disconnect();
			}
		}
		else{
			try 
	        {
	            URL url = new URL(Other_GribDownload.c(owner));
	            URLConnection connection = url.openConnection();
	            FileOutputStream f = new FileOutputStream(new File(downloadFile));
	            InputStream in = connection.getInputStream();
	            byte[] buffer = new byte[1024];
	            int len1 = 0;
	            long lenghtOfFile = connection.getContentLength();
	            long total = 0;
	            this.sizeKb = (int) (lenghtOfFile/1024);
	            // When the length is zero or negative, "1" is published instead of a size and the
	            // percentage step is skipped, which avoids dividing by that length. This branch
	            // never publishes "0", so the view swap in updateProgress does not happen here.
	            if(lenghtOfFile > 0)
	            	publishProgress(this.sizeKb+"");
	            else
	            	publishProgress("1");
	            while ((len1 = in.read(buffer)) > 0) 
	            {
	            	total += len1;
	            	
	            	if(lenghtOfFile > 0) {
	            		publishProgress(String.valueOf((int) ((total*100)/lenghtOfFile)));
	            		if (Other_GribDownload.d(owner)) Log.v("othergr", "dowloading file:" + Integer.valueOf((int) ((total*100)/lenghtOfFile)) + "% done");
	            	}
	                f.write(buffer,0, len1);
	            }
	            f.close();
	        }
	        catch(MalformedURLException ex) 
			{
				Log.e("com.jalvono.ConnectToOtherGribServer", "MalformedURLException: " + ex.getMessage(), ex);
				Other_GribDownload.e(owner).error("ConnectToOtherGribServer doInBackground MalformedURLException: " + ex.getMessage());
				cancel(true);
			} 
			catch (IOException exc) 
			{
				Log.e("com.jalvono.ConnectToOtherGribServer", "IOException: " + exc.getMessage(), exc);
				Other_GribDownload.e(owner).error("ConnectToOtherGribServer doInBackground IOException: " + exc.getMessage());
				cancel(true);
			}
		}	
		
		if (Other_GribDownload.d(owner)) Log.v("com.jalvono.paid.Other_GribDownload", "Disconnected from grib server");
		
		return result;
	}
	/**
	 * Runs on the UI thread for each published value. percent[0] must parse as an integer, or
	 * parseInt throws.
	 */
	protected void updateProgress(String... percent) {
		long currentTime = System.currentTimeMillis();		
		if(Other_GribDownload.f(owner) != null){
			// The progress bar is looked up again from g(owner) and stored through a(owner, ...)
			// on every update, but only once f(owner) is already non-null.
			Other_GribDownload.a(owner, (ProgressBar) Other_GribDownload.g(owner).findViewById(R.id.progressBarDownload2));
			if(Integer.parseInt(percent[0]) == 0){
				Other_GribDownload.h(owner).setVisibility(View.GONE);
				Other_GribDownload.f(owner).setVisibility(View.VISIBLE);
			}
			Other_GribDownload.f(owner).setProgress(Integer.parseInt(percent[0]));
		}
		// Toasts are limited to one per two seconds and are never shown for "0". For example, with
		// sizeKb 350 the text is the downloading string, the file name, then " / 350 kb".
		if(currentTime - lastUpdateTime > 2000 && Integer.parseInt(percent[0]) != 0){
			String messageText = Other_GribDownload.i(owner).getString(R.string.gc_gribrequestpost_downloading) + Other_GribDownload.a(owner) + " / ";
			if(this.sizeKb > 0){
				messageText = messageText + this.sizeKb + " kb";
			}
			else{
				messageText = messageText + "? kb";
			}
			Toast.makeText(Other_GribDownload.i(owner), messageText, Toast.LENGTH_SHORT).show();			
			lastUpdateTime = currentTime;
		}
	}
	
	/**
	 * Only hides the view from h(owner). Preferences stay untouched, so nothing is marked to open.
	 */
	protected void onDownloadCancelled(String result){
		Other_GribDownload.h(owner).setVisibility(View.GONE);
		if (Other_GribDownload.d(owner)) Log.v("com.jalvono.paid.Other_GribDownload", "Download task was canceled");
	}

	protected void onDownloadFinished(String result)	{
		// Each view is hidden inside a NullPointerException catch, so a missing view is logged and
		// the result is still handled below.
		try {
			Other_GribDownload.h(owner).setVisibility(View.GONE);
		}
		catch (NullPointerException ex){
			Log.e("com.jalvono.ConnectToOtherGribServer", "IOException: " + ex.getMessage(), ex);
			Other_GribDownload.e(owner).error("ConnectToOtherGribServer onPostExecute IOException: " + ex.getMessage());
		}
		if(Other_GribDownload.f(owner) != null){
			try {
				Other_GribDownload.f(owner).setVisibility(View.GONE);
			}
			catch (NullPointerException ex){
				Log.e("com.jalvono.ConnectToOtherGribServer", "IOException: " + ex.getMessage(), ex);
				Other_GribDownload.e(owner).error("ConnectToOtherGribServer onPostExecute IOException: " + ex.getMessage());
			}
		}
		// Each listed status maps to its own toast. 500 and any other code fall through to the
		// general server-error branch.
		if(result.equals("400")){
			Toast.makeText(Other_GribDownload.i(owner), 
					Other_GribDownload.i(owner).getString(R.string.gc_gribrequestpost_downloading), 
					Toast.LENGTH_LONG).show();
		}
		else if(result.equals("401")){
			Toast.makeText(Other_GribDownload.i(owner), 
					Other_GribDownload.i(owner).getString(R.string.gc_gribrequestpost_autentication_failed), 
					Toast.LENGTH_LONG).show();
		}
		else if(result.equals("403")){
			Toast.makeText(Other_GribDownload.i(owner), 
					Other_GribDownload.i(owner).getString(R.string.gc_gribrequestpost_invalid_email), 
					Toast.LENGTH_LONG).show();
		}
		else if(result.equals("415")){
			Toast.makeText(Other_GribDownload.i(owner), 
					Other_GribDownload.i(owner).getString(R.string.gc_gribrequestpost_unvailabe_model), 
					Toast.LENGTH_LONG).show();
		}
		else if(result.equals("444")){
			Toast.makeText(Other_GribDownload.i(owner), 
					Other_GribDownload.i(owner).getString(R.string.gc_gribrequestpost_cannot_execute), 
					Toast.LENGTH_LONG).show();
		}
		else if(!result.equals(Other_GribDownload.a(owner))){
			// "500" or another status: nothing was downloaded
			Toast.makeText(Other_GribDownload.i(owner), 
					Other_GribDownload.i(owner).getString(R.string.gc_gribrequestpost_server_error), 
					Toast.LENGTH_LONG).show();
		}
		else{
			// A result equal to the file name means the HTTP 200 or non-HTTP copy finished. The
			// open flag and the file name are then committed synchronously.
			SharedPreferences.Editor editor = Other_GribDownload.b(owner).edit();
			editor.putBoolean("open_gc_grib_file", true);
			editor.putString("gc_grib_file_name", result);	
			editor.commit();
		}
	}
	

}
