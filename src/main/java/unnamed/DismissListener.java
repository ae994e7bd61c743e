package unnamed;

import android.content.DialogInterface;

import com.jalvono.paid.JalvoNo_GribRequestGet.CanReachJalvoNoServerAsync;

/**
 * Negative button of the server-unreachable dialog. Only the dialog's default dismissal happens.
 */
public class DismissListener implements DialogInterface.OnClickListener {
	final CanReachJalvoNoServerAsync task;
	
	public DismissListener(CanReachJalvoNoServerAsync reachTask){
		super();
		task = reachTask;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}	

}
