/*
 * Holds a plain ad's identifier and priority, both set after construction; adId stays null and
 * priority zero until set.
 */
package com.tappx.ads;

public class SimpleAdInfo extends AdData {
    private String adId;
    private int priority;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public int getPriority() {
        return priority;
    }
}
