/*
 * When the soft keyboard hides, sends CANCEL_KEYBOARD and finishes the owning EditBoxActivity,
 * closing the input screen without posting any text.
 */
package com.evbevan.common;

class HiddenKeyboardListener implements SoftKeyboardDectectorView.OnHiddenKeyboardListener {

	final EditBoxActivity activity;

	HiddenKeyboardListener(EditBoxActivity activity) {
		this.activity = activity;
	}

	@Override  
	public void onHiddenSoftKeyboard() {
        C.sendMobNotification("CANCEL_KEYBOARD","");
        activity.finish();
	}
}
