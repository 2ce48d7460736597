/*
 * Forwards the detector's keyboard-shown callback to C.showKeyboard; the stored activity is not
 * used by this callback.
 */
package com.evbevan.common;

class ShownKeyboardListener implements SoftKeyboardDectectorView.OnShownKeyboardListener {

	final EditBoxActivity activity;

	ShownKeyboardListener(EditBoxActivity activity) {
		this.activity = activity;
	}

	@Override  
	public void onShowSoftKeyboard() {
		C.showKeyboard();
	}
}
