// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a mutable width/height pair.
package com.ixvevio.core.common;

public final class Size {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
