/*
 * Receives a call through the FRE interface, stores the calling activity, reads the first argument
 * as a method name and logs it, and logs a second message when the name matches neither of the two
 * interstitial names. Every exception is printed and swallowed, and the result is always null.
 */
package com.igaworks.ssp.plugin.ane;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class IgawSSPFunction implements FREFunction {

	private Context context;

	private final String logTag="IgawAdpopcornANEPlugin";	
	private final String loadInterstitialMethod="loadInterstitialAd";
	private final String showInterstitialMethod="showInterstitialAd";
	private final String loadVideoMethod="loadVideoAd";
	private final String showVideoMethod="showVideoAd";
	
	private String methodName="";
	
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		// Each call overwrites this field, so it holds the activity of the most recent caller.
		this.context=context.getActivity();

		try {

			// args[0] must exist: an empty array throws ArrayIndexOutOfBoundsException, which the
			// last catch prints. The methodName field keeps the last name between calls.
			methodName=args[0].getAsString();
			Log.d(logTag, "Method Name : "+methodName);
			
			if(methodName.equals(loadInterstitialMethod) || methodName.equals(showInterstitialMethod)){
				
			}else{
				Log.d(logTag, "Method Name is wrong...");
			}
						
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	
}
