/*
 * Receives reward video load results by index, then the reward on completion, then the close.
 */
package com.igaworks.ssp.common.adapter;

public interface VideoAdapterListener {
    void onVideoAdLoadSuccess(int index);

    void onVideoAdLoadFailed(int index);

    void onVideoPlayCompleted(String rewardType, long rewardAmount);

    void onVideoAdClosed();
}
