/*
 * Holds a video ad's duration, size and label, each set after construction. The numbers default to
 * zero and the label to null.
 */
package com.tappx.ads;

public class VideoAdInfo extends AdData {
    private int duration;
    private int width;
    private int height;
    private String label;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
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
}
