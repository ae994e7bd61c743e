/*
 * Downloads a list file from a fixed server in the background and, if the task is not cancelled,
 * moves it from its download name to its final name. doInBackground sends a form body and branches
 * on the HTTP status. On 200 it streams the body to the download path while publishing progress,
 * and each other listed status is stored on the download object as a string. File names, directory
 * and log tag all come from the JalvoNoModelListFileDownload passed in, and fileSize is the only
 * state carried from the background step to finishDownload.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.jalvono.util.JalvoNoModelListFileDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class JalvoNoModelListDownloadTask extends AsyncTask<String, String, String> {

	final JalvoNoModelListFileDownload download;
	private int fileSize;

	public JalvoNoModelListDownloadTask(JalvoNoModelListFileDownload download) {
		this.download = download;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Downloading file in background thread
	 * */
	@Override
	protected String doInBackground(String... f_urls) {
		Integer mCode= null;

		HttpURLConnection conn = null;
		OutputStreamWriter wr = null;

		try{
			URL url = new URL("https://203.0.113.10/cgi-bin/get_jalvono_grib_models.pl?");

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// setDoOutput must be true before getOutputStream below can send the form body.
			conn.setDoOutput(true);
			// Ten seconds are allowed to connect and two minutes between reads; a timeout surfaces
			// as an IOException, which cancels the task.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(120000);
			conn.setRequestProperty("connection", "close");

			// The body is written and flushed before getResponseCode, which sends the request and
			// blocks until the status line arrives.
			wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write( "request_auth=REQUEST_AUTH_PLACEHOLDER" );

			wr.flush();

			mCode = conn.getResponseCode();

			// Each listed error status is recorded on the download object as its decimal string,
			// for example 403 becomes "403", and is logged with getIPAddress(true); no file is
			// written for these statuses.
			switch (mCode) {

			case HttpURLConnection.HTTP_BAD_REQUEST:
				JalvoNoModelListFileDownload.setServerResponse(download, String.valueOf(HttpURLConnection.HTTP_BAD_REQUEST));
				Log.d(JalvoNoModelListFileDownload.getTag(download), "connected to WindChart Server - ip: " + JalvoNoModelListFileDownload.getIPAddress(true) + " - mCode; " + mCode );
				break;

			case HttpURLConnection.HTTP_UNAUTHORIZED:
				JalvoNoModelListFileDownload.setServerResponse(download, String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED));
				Log.d(JalvoNoModelListFileDownload.getTag(download), "connected to WindChart Server - ip: " + JalvoNoModelListFileDownload.getIPAddress(true) + " - mCode; " + mCode );
				break;

			case HttpURLConnection.HTTP_FORBIDDEN:
				JalvoNoModelListFileDownload.setServerResponse(download, String.valueOf(HttpURLConnection.HTTP_FORBIDDEN));
				Log.d(JalvoNoModelListFileDownload.getTag(download), "connected to WindChart Server - ip: " + JalvoNoModelListFileDownload.getIPAddress(true) + " - mCode; " + mCode );
				break;

			case HttpURLConnection.HTTP_INTERNAL_ERROR:
				JalvoNoModelListFileDownload.setServerResponse(download, String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR));
				Log.d(JalvoNoModelListFileDownload.getTag(download), "connected to WindChart Server - ip: " + JalvoNoModelListFileDownload.getIPAddress(true) + " - mCode; " + mCode );
				break;

			case 444:
				JalvoNoModelListFileDownload.setServerResponse(download, "444");
				Log.d(JalvoNoModelListFileDownload.getTag(download), "connected to WindChart Server - ip: " + JalvoNoModelListFileDownload.getIPAddress(true) + " - mCode; " + mCode );
				break;

			case 415:
				JalvoNoModelListFileDownload.setServerResponse(download, "415");
				Log.d(JalvoNoModelListFileDownload.getTag(download), "connected to WindChart Server - ip: " + JalvoNoModelListFileDownload.getIPAddress(true) + " - mCode; " + mCode );
				break;

			case HttpURLConnection.HTTP_OK:
				// The first progress value is always "0" and is sent before the body is read.
				publishProgress(new String[] { "0" });

				FileOutputStream output = new FileOutputStream(new File(JalvoNoModelListFileDownload.getDownloadFilePath(download)));

				InputStream inputStream = conn.getInputStream();
				// getContentLength gives -1 when the server sends no length; the same value is the
				// divisor for the percentages below.
				long totalBytes = conn.getContentLength();
				long downloadedBytes = 0;
				// size in bytes, as reported by the server
				fileSize = (int) totalBytes;

				// This second update carries the byte size, not a percentage, so a listener must
				// tell the values apart by their order.
				publishProgress("" + fileSize);

				byte data[] = new byte[1024];
				int count;

				// Reads up to 1024 bytes at a time until read returns -1 at end of stream; each
				// chunk is written with its own count, so a short last chunk is not padded.
				while ((count = inputStream.read(data)) > 0) {
					// Example: with a length of 4096, the first 1024-byte chunk gives
					// 1024*100/4096 = 25. Multiplying in long before dividing keeps small
					// fractions from truncating to zero.
					downloadedBytes += count;
					// publish progress
					publishProgress("" + (int) ((downloadedBytes * 100) / totalBytes));

					// writing data to file
					output.write(data, 0, count);

				}

				// closing streams
				output.close();

				break;

			default:
				Log.d(JalvoNoModelListFileDownload.getTag(download), "connected to WindChart Server - unknown mCode; " + mCode );

			}

		} catch (MalformedURLException e) {
			Log.e(JalvoNoModelListFileDownload.getTag(download), "MalformedURLException: " + e.getMessage(), e);
			// cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so no rename
			// follows a failed transfer.
			cancel(true);
		} catch (IOException e) {
			Log.e(JalvoNoModelListFileDownload.getTag(download), "IOException: " + e.getMessage(), e);
			cancel(true);
		} finally {
			// The writer is closed in finally whatever the outcome; an exception while closing is
			// logged and also cancels the task.
			try {
				wr.close();
			}catch (Exception e) {
				Log.e(JalvoNoModelListFileDownload.getTag(download), "Exception", e);
				cancel(true);
			}
		}

		// The connection is released after the writer is closed, and the final file name is
		// returned on every path, whether cancelled or not.
		conn.disconnect();

		return JalvoNoModelListFileDownload.getFileName(download);
	}

	/**
	 * AsyncTask delivers these three callbacks on the main thread; each one forwards to a
	 * protected hook, so a subclass can react without overriding the lifecycle methods.
	 */
	@Override
	protected void onProgressUpdate(String... progress) {
		updateProgress(progress);
	}

	@Override
	protected void onCancelled(String result) {
		handleCancel(result);
	}

	@Override
	protected void onPostExecute(String result) {
		finishDownload(result);
	}

	/**
	 * Receives progress updates; nothing is shown
	 * */
	protected void updateProgress(String... progress) {
	}

	/**
	 * Handling cancel event
	 * */
	protected void handleCancel(String result) {
	}

	/**
	 * Runs only after a run that was not cancelled, and that includes runs that ended on an error
	 * status, because those statuses do not cancel.
	 */
	protected void finishDownload(String result) {
		Log.d(JalvoNoModelListFileDownload.getTag(download), "Downloaded list of available grib models file of size: " + fileSize + "b" );

		// Rename the downloaded file to replace the original file
		File fileCheck = new File(Environment.getExternalStorageDirectory() +  JalvoNoModelListFileDownload.getDirectory(download)  + "/" + JalvoNoModelListFileDownload.getDownloadFileName(download));
		// Both paths join the external storage root, the download's directory and a file name, and
		// only the name differs. The directory must begin with a separator for plain string
		// concatenation to form a valid path. A file that is missing or 10 bytes or smaller is
		// left where it is.
		File downloadedFileRenamed = new File(Environment.getExternalStorageDirectory() +  JalvoNoModelListFileDownload.getDirectory(download)  + "/" + JalvoNoModelListFileDownload.getFileName(download));
		// Check that downloaded file size is greater than 10 bytes
		if (fileCheck.exists() && fileCheck.length() > 10) {
			// renameTo signals failure only by returning false; the file then stays under its
			// download name and nothing is logged.
			if (fileCheck.renameTo(downloadedFileRenamed)) {
				// file rename was successful
				Log.d(JalvoNoModelListFileDownload.getTag(download), "Replaced jalvono_grib_server_models.json file with new downloaded one" );

			}
		}
	}

}
