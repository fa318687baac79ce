/*
 * Decodes a photo at a power-of-two reduction so that its longer side is at most 1280 px, writes
 * it to the app's cache as a JPEG at quality 80 and returns the new file's path. The source file
 * is deleted afterwards only when asked.
 */
package com.app.triad.adoreretailer.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a smaller JPEG copy of a photo (its longer side at most 1280 px) to the app's cache and
 * returns the copy's path.
 */
public class SiliCompressor {

    private static final int MAX_SIDE = 1280;
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    public String compress(String imagePath, boolean deleteSourceImage) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the image size into options, without allocating pixels.
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = 1;
        // Doubling with integer division, e.g. 4000x3000: 4000 > 1280, 2000 > 1280, 1000 stops, so
        // the sample size is 4 and the result is about 1000x750. A file that cannot be decoded
        // stays at 1 and fails at the second decode instead.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + imagePath);
        }
        // The millisecond timestamp names the file, so two calls within the same millisecond write
        // to the same name.
        File compressed = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The source is removed only after the copy has been written, and the result of delete is
        // not checked.
        if (deleteSourceImage) {
            new File(imagePath).delete();
        }
        return compressed.getAbsolutePath();
    }
}
