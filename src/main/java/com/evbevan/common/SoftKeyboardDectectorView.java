package com.evbevan.common;

import android.content.Context;
import android.view.View;

/**
 * Full-size view that senses the soft keyboard by its own height: a shrink of more than 100 px
 * means shown, a growth of more than 100 px after that means hidden.
 */
public class SoftKeyboardDectectorView extends View {

	public interface OnShownKeyboardListener {
		void onShowSoftKeyboard();
	}

	public interface OnHiddenKeyboardListener {
		void onHiddenSoftKeyboard();
	}

	private OnShownKeyboardListener onShownKeyboard;
	private OnHiddenKeyboardListener onHiddenKeyboard;
	private boolean keyboardShown = false;

	public SoftKeyboardDectectorView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (oldh 0) fires nothing.
		if (oldh <= 0)
			return;
		if (oldh - h > 100) {
			keyboardShown = true;
			if (onShownKeyboard != null)
				onShownKeyboard.onShowSoftKeyboard();
		}
		else if (h - oldh > 100 && keyboardShown) {
			keyboardShown = false;
			if (onHiddenKeyboard != null)
				onHiddenKeyboard.onHiddenSoftKeyboard();
		}
	}

	public void setOnShownKeyboard(OnShownKeyboardListener listener) {
		onShownKeyboard = listener;
	}

	public void setOnHiddenKeyboard(OnHiddenKeyboardListener listener) {
		onHiddenKeyboard = listener;
	}
}
