/*
 * Dialog button handler that deletes GRIB files from a given list when they are older than a
 * cutoff time, showing a short toast for each deletion or failure.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jalvono.R;
import com.jalvono.paid.JalvoNoApp;

import java.io.File;

	public final class OldGribDeleter implements DialogInterface.OnClickListener {
		
		final File[] files;
		final long previousTimeInMillis;
		final Context activity;

		public OldGribDeleter (File[] files, long previousTimeInMillis, Context activity) {
			this.files = files;
			this.previousTimeInMillis = previousTimeInMillis;
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Starts as an empty toast so the first cancel() has an object; each later message
			// cancels the one before it, so only the newest file name stays on screen.
			Toast toast = new Toast(JalvoNoApp.getAppContext());
			
			// A null array throws NullPointerException here; an empty one does nothing.
			for(File file : files){
				// If file is older than the given time
				if(file.lastModified() < previousTimeInMillis){
					// If file is a grib file
					if(file.getName().endsWith(".grb") || file.getName().endsWith(".bz2")){
						if(file.delete()){
							if(toast != null) toast.cancel();
							toast = Toast.makeText(
									activity, 
									activity.getString(R.string.gribrequest_parameters_toast_deleted_file) + file.getName(),
									Toast.LENGTH_SHORT
							);
							toast.show();
						}
						else{
							if(toast != null) toast.cancel();
							toast = Toast.makeText(
									activity, 
									activity.getString(R.string.gribrequest_parameters_toast_unable_to_delete_file) + file.getName(),
									Toast.LENGTH_SHORT
							);
							toast.show();
						}
					}
				}
			}
		}
	}
