/* Stand-in for the meeting engine (a host that can't be had): a video frame's size. */
package com.belrozo.nydus;

public class VideoDimension {
    public int width;
    public int height;

    public VideoDimension() {
    }

    public VideoDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isSame(VideoDimension other) {
        return other != null && width == other.width && height == other.height;
    }

    public boolean isSameAs(VideoDimension other) {
        return isSame(other);
    }
}
