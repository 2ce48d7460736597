/*
 * Shows the agreement dialog when run; AgreementDialogTask posts it to the activity's UI thread.
 */
package com.kakao.api;

class ShowDialogRunnable implements Runnable {
	final AgreementDialogTask task;
	final AgreementWebViewDialog dialog;

	ShowDialogRunnable(AgreementDialogTask task, AgreementWebViewDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}
	@Override
	public void run() {
		dialog.show();
	}
}
