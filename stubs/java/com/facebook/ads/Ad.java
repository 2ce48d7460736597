// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): an ad given to listeners.
package com.facebook.ads;

public interface Ad {
}
