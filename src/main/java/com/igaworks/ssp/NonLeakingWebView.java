package com.igaworks.ssp;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** Holds the application context, not the activity, so a finished activity is not kept alive. */
public class NonLeakingWebView extends WebView {

	public NonLeakingWebView(Context context, AttributeSet attrs) {
		super(context.getApplicationContext(), attrs);
	}
}
