/*
 * Shrinks an image file in three steps: a bounds-only decode picks a power-of-two sample size, the
 * sampled bitmap is scaled so both sides fit maxWidth and maxHeight, and the result is re-encoded
 * into the cache's images folder. The encode repeats with the quality lowered by 10 each pass
 * until the file fits maxSize. The setters return this for chaining and change fields that later
 * compress calls read.
 */
package com.dalretix.baselibs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * Scales an image down to fit maxWidth x maxHeight and re-encodes it into the cache folder
 * ("images"), lowering the quality until the file is at most maxSize bytes.
 */
public class ImageCompressor {

    private int maxWidth = 612;
    private int maxHeight = 816;
    /**
     * Integer.MAX_VALUE makes the encode loop stop after one pass unless setMaxSize is called.
     */
    private int maxSize = Integer.MAX_VALUE;
    private int quality = 80;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private final String destinationDirectoryPath;

    public ImageCompressor(Context context) {
        // The output folder sits under the app's cache directory, which the system may clear.
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public ImageCompressor setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public ImageCompressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public File compress(File imageFile) throws IOException {
        return compressToFile(imageFile);
    }

    public File compressToFile(File imageFile) throws IOException {
        // The output keeps the source's name; a source already in the images folder is overwritten
        // by its own result.
        return compressToFile(imageFile, imageFile.getName());
    }

    public File compressToFile(File imageFile, String fileName) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles while a further halving would still meet a limit, e.g. 3000x4000 against
        // 612x816: 1500>=612 gives 2, 750>=612 gives 4, then 375 and 500 are both under, so
        // sampleSize is 4 and the decode is about 750x1000. An unreadable file reports -1 sizes,
        // skips the loop and fails at the null check below.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + imageFile);
        }
        // Continuing the example, min(612/750, 816/1000) is 0.816, so 750x1000 becomes 612x816;
        // the min with 1 means a small image is never enlarged.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same object when the size does not change, and
            // recycling that would destroy the bitmap still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(destinationDirectoryPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File out = new File(dir, fileName);
        int q = quality;
        // Each pass rewrites the whole file; with the default 80 it tries 80, 70 and so on down to
        // 10, stopping once the file is small enough or the next quality would be 0, so an image
        // that never fits is left at quality 10.
        do {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(compressFormat, q, fos);
            } finally {
                fos.close();
            }
            q -= 10;
        } while (out.length() > maxSize && q > 0);
        bitmap.recycle();
        return out;
    }

    public Flowable<File> compressToFlowable(final File imageFile, final String fileName) {
        // defer runs the compression only when subscribed, on whatever scheduler the subscriber
        // uses, and an IOException arrives as onError.
        return Flowable.defer(new Callable<Flowable<File>>() {
            @Override
            public Flowable<File> call() throws Exception {
                return Flowable.just(compressToFile(imageFile, fileName));
            }
        });
    }
}
