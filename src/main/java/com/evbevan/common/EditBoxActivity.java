/*
 * Hosts a text-entry screen built from the input_window layout. The post button is handled by
 * PostClickListener. A full-size SoftKeyboardDectectorView passes keyboard shown and hidden events
 * to ShownKeyboardListener and HiddenKeyboardListener. Both the post path and the hidden-keyboard
 * path finish the activity, and the resulting onDestroy sends HIDE_INPUT_VIEW so the rest of the
 * program learns that the input view is gone.
 */
package com.evbevan.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.evbevan.omok.R;

public class EditBoxActivity extends Activity {
	/**
	 * The listener keeps a reference to this activity so it can read the editStory field and
	 * finish the screen after posting.
	 */
	View.OnClickListener postClickListener = new PostClickListener(this);
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.input_window);
		
		findViewById(R.id.postStory).setOnClickListener(postClickListener);
		
		SoftKeyboardDectectorView softKeyboardDecector = new SoftKeyboardDectectorView(this);
		// The detector view fills the whole content area so it can sense keyboard show and hide.
		addContentView(softKeyboardDecector, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		softKeyboardDecector.setOnShownKeyboard(new ShownKeyboardListener(this));
        
        softKeyboardDecector.setOnHiddenKeyboard(new HiddenKeyboardListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		C.sendMobNotification("HIDE_INPUT_VIEW","");
	}
	
	/**
	 * When true, forces the soft keyboard onto the editStory field; when false, hides it using
	 * that field's window token.
	 */
	public void showKeyboard(boolean bVisible) {
		C.logDebug("Show Keyboard");
		
		EditText edit = (EditText) findViewById(R.id.editStory);
		
		InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (bVisible) {
			imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
		}
		else {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}
}
