/*
 * Holds extra string parameters in a concurrent map created lazily on the first put, along with a
 * priority that defaults to -1, a max count and a deprecated legacy id. putParam and getParam are
 * synchronized, so the map is created only once even under concurrent first calls.
 */
package com.igaworks.ssp.common.model;

import java.util.concurrent.ConcurrentHashMap;

/** 추가 파라미터를 담은 모델 클래스 */
public class ExtraParams {

    private ConcurrentHashMap<String, String> params;
    @Deprecated
    private String legacyId;
    private int priority = -1;
    private int maxCount;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLegacyId(String legacyId) {
        this.legacyId = legacyId;
    }

    /**
     * 파라미터 설정
     *
     * @param key   파라미터 키
     * @param value 파라미터 값
     */
    public synchronized void putParam(String key, String value) {
        if (params == null)
            params = new ConcurrentHashMap<>();
        // ConcurrentHashMap throws NullPointerException for a null key or value.
        params.put(key, value);
    }

    public synchronized String getParam(String key) {
        // A map that was never created and a missing key both give null. A null key throws from
        // containsKey once the map exists.
        if (params == null || !params.containsKey(key)) {
            return null;
        }
        return params.get(key);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
