package com.evretra.bls.uilib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Small copies of picked images for comment uploads.
 */
public final class ImageScaleUtils {
    /** Longer side of the small copy, in pixels. */
    private static final int SMALL_SIDE = 300;
    /** Longer side a decoded source is sampled down to, in pixels. */
    private static final int MAX_DECODE_SIDE = 2048;

    private ImageScaleUtils() {
    }

    /** A copy whose longer side is at most 300 px; null for a null bitmap. */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= SMALL_SIDE) return bitmap;
        float scale = (float) SMALL_SIDE / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Decodes the file, sampled down so neither side exceeds 2048 px; null if it cannot be read. */
    public static Bitmap decodeBitmap(String path) {
        if (path == null) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / sample > MAX_DECODE_SIDE || bounds.outHeight / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
