/*
 * Holds the Facebook adapter for a listener that overrides no AbstractAdListener callbacks and so
 * keeps the default behaviour.
 */
package com.igaworks.ssp.common.adapter;

import com.facebook.ads.AbstractAdListener;

class FacebookAdListener extends AbstractAdListener {
    final FacebookAudienceNetworkAdapter adapter;

    FacebookAdListener(FacebookAudienceNetworkAdapter adapter) {
        this.adapter = adapter;
    }
}
