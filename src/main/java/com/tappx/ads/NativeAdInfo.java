/*
 * Holds one native ad's identifier together with its display settings: size, duration, autoplay,
 * skipping, fullscreen and priority. Only adId is fixed at construction. The other fields keep
 * Java defaults of zero or false until their setters run.
 */
package com.tappx.ads;

public class NativeAdInfo extends AdData {
    private final String adId;
    /**
     * When this stays zero or is negative, NativeAdLoader uses the session's default load timeout
     * instead.
     */
    private int duration;
    private int width;
    private int height;
    private boolean autoPlay;
    private boolean skippable;
    private boolean fullscreen;
    private int priority;

    public NativeAdInfo(String adId) {
        this.adId = adId;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getAdId() {
        return adId;
    }

    public int getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }
}
