// Stand-in for the Cauly ads SDK (com.fsn.cauly): the ad request settings built by CaulyAdInfoBuilder.
package com.fsn.cauly;

public class CaulyAdInfo {
    final String appCode;
    final String effect;
    final String bannerHeight;

    CaulyAdInfo(String appCode, String effect, String bannerHeight) {
        this.appCode = appCode;
        this.effect = effect;
        this.bannerHeight = bannerHeight;
    }
}
