/*
 * Downloads one region file from a server script named by the download object and, if the task is
 * not cancelled, moves it from its download name to its final name. doInBackground sends a form
 * body and branches on the HTTP status. On 200 it streams the body to the download path with
 * progress updates, and each other listed status is stored on the download object as a string.
 * fileSize is the only state carried from the background thread to finishDownload.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.jalvono.util.RegionsFilesListDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class RegionsFilesDownloadTask extends AsyncTask<String, String, String> {

	final RegionsFilesListDownload download;
	private int fileSize;

	public RegionsFilesDownloadTask(RegionsFilesListDownload download) {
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
			// The script name sits between the fixed base and a trailing '?'; for example, a name
			// x.pl gives .../cgi-bin/x.pl?.
			URL url = new URL("https://203.0.113.10/cgi-bin/"+ RegionsFilesListDownload.getScriptName(download) +"?");

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// getOutputStream below fails unless output was enabled first.
			conn.setDoOutput(true);
			// A connect wait longer than ten seconds, or a gap over two minutes between reads,
			// raises an IOException and cancels the task.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(120000);
			conn.setRequestProperty("connection", "close");

			// The body is sent and flushed before getResponseCode, which issues the request and
			// waits for the status.
			wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write( "request_auth=REQUEST_AUTH_PLACEHOLDER" );

			wr.flush();

			mCode = conn.getResponseCode();

			switch (mCode) {

			// Listed error statuses store their number as a string on the download object, for
			// example 500 becomes "500", and log getIPAddress(true); the download file is not
			// touched.
			case HttpURLConnection.HTTP_BAD_REQUEST:
				RegionsFilesListDownload.setServerResponse(download, String.valueOf(HttpURLConnection.HTTP_BAD_REQUEST));
				Log.d(RegionsFilesListDownload.getTag(), "connected to WindChart Server - ip: " + RegionsFilesListDownload.getIPAddress(true) + " - mCode; " + mCode );
				break;

			case HttpURLConnection.HTTP_UNAUTHORIZED:
				RegionsFilesListDownload.setServerResponse(download, String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED));
				Log.d(RegionsFilesListDownload.getTag(), "connected to WindChart Server - ip: " + RegionsFilesListDownload.getIPAddress(true) + " - mCode; " + mCode );
				break;

			case HttpURLConnection.HTTP_FORBIDDEN:
				RegionsFilesListDownload.setServerResponse(download, String.valueOf(HttpURLConnection.HTTP_FORBIDDEN));
				Log.d(RegionsFilesListDownload.getTag(), "connected to WindChart Server - ip: " + RegionsFilesListDownload.getIPAddress(true) + " - mCode; " + mCode );
				break;

			case HttpURLConnection.HTTP_INTERNAL_ERROR:
				RegionsFilesListDownload.setServerResponse(download, String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR));
				Log.d(RegionsFilesListDownload.getTag(), "connected to WindChart Server - ip: " + RegionsFilesListDownload.getIPAddress(true) + " - mCode; " + mCode );
				break;

			case 444:
				RegionsFilesListDownload.setServerResponse(download, "444");
				Log.d(RegionsFilesListDownload.getTag(), "connected to WindChart Server - ip: " + RegionsFilesListDownload.getIPAddress(true) + " - mCode; " + mCode );
				break;

			case 415:
				RegionsFilesListDownload.setServerResponse(download, "415");
				Log.d(RegionsFilesListDownload.getTag(), "connected to WindChart Server - ip: " + RegionsFilesListDownload.getIPAddress(true) + " - mCode; " + mCode );
				break;

			case HttpURLConnection.HTTP_OK:
				// Progress starts at "0", is followed by the byte size, and then by percentages,
				// all on the same String channel.
				publishProgress(new String[] { "0" });

				FileOutputStream output = new FileOutputStream(new File(RegionsFilesListDownload.getDownloadFilePath(download)));

				InputStream inputStream = conn.getInputStream();
				// The server may omit the length, in which case this is -1; it also divides every
				// percentage below.
				long totalBytes = conn.getContentLength();
				long downloadedBytes = 0;
				// size in bytes, as reported by the server
				fileSize = (int) totalBytes;

				publishProgress("" + fileSize);

				byte data[] = new byte[1024];
				int count;

				// The loop ends when read returns -1, and only count bytes of each 1024-byte
				// buffer are written.
				while ((count = inputStream.read(data)) > 0) {
					// Example: a length of 2048 and a first chunk of 1024 bytes gives
					// 1024*100/2048 = 50.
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
				Log.d(RegionsFilesListDownload.getTag(), "connected to WindChart Server - unknown mCode; " + mCode );

			}

		} catch (MalformedURLException e) {
			Log.e(RegionsFilesListDownload.getTag(), "MalformedURLException: " + e.getMessage(), e);
			// Cancelling routes the end of the task to onCancelled, so finishDownload and its
			// rename are skipped.
			cancel(true);
		} catch (IOException e) {
			Log.e(RegionsFilesListDownload.getTag(), "IOException: " + e.getMessage(), e);
			cancel(true);
		} finally {
			// The writer is closed whatever happened above; an exception here is logged and also
			// cancels the task.
			try {
				wr.close();
			}catch (Exception e) {
				Log.e(RegionsFilesListDownload.getTag(), "Exception", e);
				cancel(true);
			}
		}

		// The final file name is returned whether or not the task was cancelled.
		conn.disconnect();

		return RegionsFilesListDownload.getFileName(download);
	}

	/**
	 * Called on the main thread; the hook below receives each progress string.
	 */
	@Override
	protected void onProgressUpdate(String... progress) {
		updateProgress(progress);
	}

	/**
	 * Called instead of onPostExecute after any cancel(true) in doInBackground.
	 */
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
	 * Builds both names from the download object itself rather than from result; it runs after
	 * error statuses too, since those do not cancel.
	 */
	protected void finishDownload(String result) {
		Log.d(RegionsFilesListDownload.getTag(), "Downloaded regions file " + RegionsFilesListDownload.getFileName(download) + " of size: " + fileSize + "b" );

		// Rename the downloaded file to replace the original file
		File fileCheck = new File(Environment.getExternalStorageDirectory() +  RegionsFilesListDownload.getDirectory(download)  + "/" + RegionsFilesListDownload.getDownloadFileName(download));
		// The external storage root, the directory and the file name are concatenated, so the
		// directory needs a leading separator. The guard below moves only a file that exists and
		// is over 10 bytes.
		File downloadedFileRenamed = new File(Environment.getExternalStorageDirectory() +  RegionsFilesListDownload.getDirectory(download)  + "/" + RegionsFilesListDownload.getFileName(download));
		// Check that downloaded file size is greater than 10 bytes
		if (fileCheck.exists() && fileCheck.length() > 10) {
			// If renameTo returns false, the downloaded file stays under its download name and no
			// message is logged.
			if (fileCheck.renameTo(downloadedFileRenamed)) {
				// file rename was successful
				Log.d(RegionsFilesListDownload.getTag(), "Replaced region file: " + RegionsFilesListDownload.getFileName(download) );

			}
		}
	}

}
