// Stand-in for the Adobe AIR native extension API (com.adobe.fre): the extension's context.
package com.adobe.fre;

import android.app.Activity;

public abstract class FREContext {
    public abstract Activity getActivity();
}
