/*
 * Downloads a parameter table over HTTP in the background and installs it over the existing copy
 * when done. doInBackground sends an auth body, then streams a 200 response into the helper's
 * new-file path, while any other status is only recorded on the helper or logged. Network failures
 * cancel the task, and AsyncTask then calls onCancelled instead of onPostExecute. onPostExecute
 * renames the new file over the old one only if it holds more than 10 bytes, so a failed or empty
 * download leaves the previous table in place.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.jalvono.util.GribParamFileDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GribParamTableDownloadTask extends AsyncTask<String, String, String> {

	/**
	 * Content length reported by the server, kept so onPostExecute can log it; it stays 0 unless a
	 * 200 response arrives.
	 */
	private int fileSize;

	/**
	 * Helper that supplies the file paths, file names and log tag, and that receives the error
	 * code.
	 */
	final GribParamFileDownload download;

	public GribParamTableDownloadTask(GribParamFileDownload download) {
		super();
		this.download = download;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		OutputStreamWriter wr = null;
		HttpURLConnection urlConnection = null;
		int count;
		try {
			URL url = new URL(
					"https://203.0.113.10/cgi-bin/get_gribparamtable.pl?");
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			// Enables getOutputStream below, which sends the auth body with the request.
			urlConnection.setDoOutput(true);
			// Allows 10 s to connect and 120 s of silence between reads.
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(120000);
			urlConnection.setRequestProperty("connection", "close");
			wr = new OutputStreamWriter(urlConnection.getOutputStream());
			// create request with request authentication
			String mRequestAuth = "request_auth=YOUR_REQUEST_AUTH";
			// write authentication key to server
			wr.write(mRequestAuth);
			// The body must be flushed before getResponseCode, because reading the status sends
			// the request and ends the upload.
			wr.flush();
			int mCode = urlConnection.getResponseCode();
			switch (mCode) {
			case HttpURLConnection.HTTP_OK:
				// onProgressUpdate is empty, so these published values have no effect in this
				// class.
				publishProgress("0");
				OutputStream output = new FileOutputStream(new File(
						GribParamFileDownload.getNewFilePath(download)));
				InputStream input = urlConnection.getInputStream();

				long total = 0;
				long filesize = urlConnection.getContentLength();
				fileSize = (int) filesize;
				// once the connection is set, we can publish
				// the filesize
				publishProgress("" + fileSize);

				// Copies in 1 KB chunks until read returns -1 at the end of the stream.
				byte data[] = new byte[1024];
				while ((count = input.read(data)) > 0) {
					total += count;
					// publish the download progress in percent
					int progress = (int) ((total * 100) / filesize);
					publishProgress(String.valueOf(progress));
					output.write(data, 0, count);
				}
				// close the output
				output.close();
				break;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				// Each handled error status is stored on the helper as its decimal string and
				// logged with the device IP address.
				GribParamFileDownload.setErrorCode(download, "401");
				Log.d(GribParamFileDownload.getTag(download),
						"connected to JalvoNo Server - ip: "
								+ download.getIPAddress(true)
								+ " - mCode; " + mCode);
				break;
			case HttpURLConnection.HTTP_FORBIDDEN:
				GribParamFileDownload.setErrorCode(download, "403");
				Log.d(GribParamFileDownload.getTag(download),
						"connected to JalvoNo Server - ip: "
								+ download.getIPAddress(true)
								+ " - mCode; " + mCode);
				break;
			case HttpURLConnection.HTTP_BAD_REQUEST:
				GribParamFileDownload.setErrorCode(download, "400");
				Log.d(GribParamFileDownload.getTag(download),
						"connected to JalvoNo Server - ip: "
								+ download.getIPAddress(true)
								+ " - mCode; " + mCode);
				break;
			case HttpURLConnection.HTTP_INTERNAL_ERROR:
				GribParamFileDownload.setErrorCode(download, "500");
				Log.d(GribParamFileDownload.getTag(download),
						"connected to JalvoNo Server - ip: "
								+ download.getIPAddress(true)
								+ " - mCode; " + mCode);
				break;
			// 444 and 415 have no HttpURLConnection constant, so they are matched by number.
			case 444:
				GribParamFileDownload.setErrorCode(download, "444");
				Log.d(GribParamFileDownload.getTag(download),
						"connected to JalvoNo Server - ip: "
								+ download.getIPAddress(true)+ " - mCode; " + mCode);
				break;
			case 415:
				GribParamFileDownload.setErrorCode(download, "415");
				Log.d(GribParamFileDownload.getTag(download),
						"connected to JalvoNo Server - ip: "
								+ download.getIPAddress(true) + " - mCode; " + mCode);
				break;
			default:
				// Any other status, including other 2xx codes, is only logged: no error code is
				// set and no file is written.
				Log.d(GribParamFileDownload.getTag(download),
						"connected to JalvoNo Server - unknown mCode; " + mCode);
				break;

			}
		} catch (MalformedURLException e) {
			Log.e(GribParamFileDownload.getTag(download),
					"MalformedURLException: " + e.getMessage(), e);
			// Cancelling makes AsyncTask skip onPostExecute, so the rename never runs after a
			// failure.
			this.cancel(true);
		} catch (IOException e) {
			Log.e(GribParamFileDownload.getTag(download),
					"IOException: " + e.getMessage(), e);
			this.cancel(true);
		} finally {
			try {
				wr.close();
			} catch (Exception e) {
				Log.e(GribParamFileDownload.getTag(download),"Exception", e);
				this.cancel(true);
			}
		}
		// Releases the connection once the writer is closed.
		urlConnection.disconnect();
		return GribParamFileDownload.getFileName(download);
	}

	@Override
	protected void onProgressUpdate(String... progress) {
	}

	@Override
	protected void onCancelled(String result) {
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(GribParamFileDownload.getTag(download),
				"Downloaded grib parameter table file of size: " + fileSize
						+ "b");
		// Both paths are built as external storage root + directory + "/" + name, so old and new
		// files sit in the same folder.
		File newFile = new File(Environment.getExternalStorageDirectory()
				+ GribParamFileDownload.getDirectory(download) + "/"
				+ GribParamFileDownload.getNewFileName(download));
		File oldFile = new File(Environment.getExternalStorageDirectory()
				+ GribParamFileDownload.getDirectory(download) + "/"
				+ GribParamFileDownload.getFileName(download));
		// The checks short-circuit: renameTo is only tried on a file over 10 bytes, and when it
		// returns false nothing is logged.
		if (newFile.exists() && newFile.length() > 10 && newFile.renameTo(oldFile))
			Log.d(GribParamFileDownload.getTag(download), "Replaced grib parameter table file");
	}
};
