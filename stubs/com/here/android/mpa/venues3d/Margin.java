// Plain stand-in for the maps SDK's public margin: the free space, in pixels, kept at each side of
// the view when the camera moves onto a venue.
package com.here.android.mpa.venues3d;

public final class Margin {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public Margin(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() { return left; }

    public int getTop() { return top; }

    public int getRight() { return right; }

    public int getBottom() { return bottom; }
}
