// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): base of its ad listeners.
package com.facebook.ads;

public abstract class AbstractAdListener {
}
