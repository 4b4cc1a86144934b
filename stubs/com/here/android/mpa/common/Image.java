// Plain stand-in for the maps SDK's marker image: holds a bitmap.
package com.here.android.mpa.common;

import android.graphics.Bitmap;

public class Image {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

    public Bitmap getBitmap() { return bitmap; }

    public long getWidth() { return bitmap != null ? bitmap.getWidth() : 0; }

    public long getHeight() { return bitmap != null ? bitmap.getHeight() : 0; }
}
