/*
 * On a click of the post button, sends the edit field's text through C.sendEditText, asks for the
 * keyboard to hide, logs the text and finishes the activity.
 */
package com.evbevan.common;

import android.view.View;
import android.widget.TextView;

import com.evbevan.omok.R;

class PostClickListener implements View.OnClickListener {

	final EditBoxActivity activity;

	PostClickListener(EditBoxActivity activity) {
		this.activity = activity;
	}

	@Override  
	public void onClick(View view) {
		TextView edit = (TextView) activity.findViewById(R.id.editStory);
		
		// Clicks from any other view are ignored.
		if (view.getId() == R.id.postStory) {
			C.sendEditText("" + edit.getText());	
			C.sendMobNotification("HIDE_KEYBOARD","");
	        C.logDebug("Sent Message " + edit.getText());
	        activity.finish();
	    }
	}
}
