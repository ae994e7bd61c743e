/*
 * Dialog button handler that writes a preset integer into the parameters screen's field, and only
 * when the positive button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalvono.paid.SetGribParametersActivity;

	public class ParameterValueApplyListener implements DialogInterface.OnClickListener {
		final Integer value;
		final SetGribParametersActivity activity;
		
		public ParameterValueApplyListener(SetGribParametersActivity activity, Integer value) {
			this.activity = activity;
			this.value = value;
	
		}	
		
		@Override
    	public void onClick(DialogInterface dialog, int which) {
    		// Do nothing when Cancel is clicked, dialog box will be dismissed
	        switch(which){
	        	case DialogInterface.BUTTON_POSITIVE:
	        		// The Integer is unboxed here, so a null value throws; a value of 12 shows as
	        		// "12".
	        		SetGribParametersActivity.getParameterField(activity).setText(Integer.toString(value.intValue()));
	        	break;		        
	        }
        	
    	}// onClick	
	}
