package com.evretra.commonlib.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Scales the bitmap so its longer side is at most maxSide pixels, then lowers the JPEG quality
     * until it encodes within maxBytes; returns the bitmap decoded from that encoding.
     */
    public static Bitmap uploadCompressImage(Bitmap source, float maxSide, int maxBytes) {
        Bitmap bitmap = source;
        int longer = Math.max(source.getWidth(), source.getHeight());
        if (longer > maxSide) {
            float scale = maxSide / longer;
            bitmap = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap result = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : bitmap;
    }
}
