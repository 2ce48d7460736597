/*
 * Receives push messages through the GCM base intent service, registered under
 * CommonUtilities.SENDER_ID, and turns each message that has a "message" extra into a status-bar
 * notification. onMessage collects the optional title, type and link extras and passes them to
 * showNotification. showNotification puts type and link on an intent that reopens MainActivity,
 * whose onCreate copies them into C. A new registration id is forwarded through
 * C.sendMobNotification as PUSH_REG_ID. Errors and unregistration are only logged.
 */
package com.evbevan.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.kakao.api.R;
import com.evbevan.common.C;
import com.evbevan.omok.MainActivity;

import java.util.Set;

public class GCMIntentService extends GCMBaseIntentService{
	
    public GCMIntentService() {
        super(CommonUtilities.SENDER_ID);
    }
    

    /**
     * Static counter for "qna" notification ids. It starts at 1000 and grows by one for each qna
     * push while the process lives.
     */
    static int notificationId = 1000;
    private static void showNotification(Context ctx, String title, String message, String type, String link) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.ic_launcher, message, when);
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", type);
        intent.putExtra("link", link);
        // All notifications share request code 0 with FLAG_UPDATE_CURRENT. The pending intent is
        // therefore reused and its extras are replaced by the newest type and link.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        // A push without a title extra shows the app name as its title.
        if (title == null) {
         title = ctx.getString(com.igaworks.ssp.R.string.app_name);
        }
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, message);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        int i = 0;
        // "qna" notifications each get their own id, all others replace id 0
        if( type.equals("qna") )
        {
        	// Example: the first qna push is shown with id 1000 and the next with 1001, so both
        	// stay visible. Any other type reuses id 0 and replaces the previous one.
        	i = notificationId++;
        }
        else
        {
        	i = 0;
        }
        notification.defaults |= Notification.DEFAULT_SOUND;
        notificationManager.notify(i, notification);
        
        Log.d("PUSH", "link ID : " + link);
        
    }

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		String message = intent.getStringExtra("message");
	        
	    // A push without a message extra is dropped. The braced block below runs only when a
	    // message is present.
	    if (message == null) return;
	    {
	    	 Log.i("PUSH", "message received: " + message);
	    	 String title = null;
	    	 String type = "";
	    	 String link = "";
	    	 Bundle extras = intent.getExtras();
	         Set<String> keys = extras.keySet();

	         Log.d("PUSH", "=========================================================="); 
	         // Every extra is logged. Only the title, type and link keys are kept, and each one
	         // overrides its default.
	         for (String key : keys) {
	         	Log.d("PUSH", key + " : " + extras.getString(key)); 
	         	
	         	if( key.equals("title") )
	         		title = extras.getString(key);
	         	else if( key.equals("type") )
	         		type = extras.getString(key);
	         	else if( key.equals("link") )
	         		link = extras.getString(key);
	         }
	         Log.d("PUSH", "==========================================================");
	         
	         showNotification(context, title, message, type, link);
	    }
	}

	@Override
	protected void onError(Context context, String reason)
	{
		 Log.d("PUSH", "Received error: " + reason);
        
	}

	@Override
	protected void onRegistered(Context context, String registrationId)
	{
		// Hands the new registration id to C under the event name PUSH_REG_ID.
		C.sendMobNotification("PUSH_REG_ID", registrationId);
		
	}

	@Override
	protected void onUnregistered(Context context, String registrationId)
	{
		Log.d("PUSH", "ID:" + registrationId);
		
	}
}
