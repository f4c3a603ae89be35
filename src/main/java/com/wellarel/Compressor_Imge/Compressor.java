/*
 * Shrinks an image file in two passes. A bounds-only decode picks a power-of-two sample size, then
 * the full decode is scaled exactly to fit maxWidth by maxHeight, keeping the aspect ratio. The
 * chaining setters configure size, quality, format and folder, and compressToFile reads all of
 * them, so set them before calling it.
 */
package com.wellarel.Compressor_Imge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales an image file down to fit the max width and height, and writes it with the chosen format
 * and quality into the destination folder, under the same file name.
 */
public class Compressor {

    /**
     * Pixel bounds the output must fit inside; both the sampling loop and the exact scale step
     * read them.
     */
    private int maxWidth = 612;
    private int maxHeight = 816;
    private int quality = 80;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private String destinationDirectoryPath;

    public Compressor(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public Compressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Compressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Compressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public Compressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public Compressor setDestinationDirectoryPath(String destinationDirectoryPath) {
        this.destinationDirectoryPath = destinationDirectoryPath;
        return this;
    }

    public File compressToFile(File imageFile) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        // Decode at the largest power-of-two step that still covers the bounds.
        options.inSampleSize = 1;
        // Example: a 4000x3000 file with bounds 612x816 doubles to 2 (2000>=612, 1500>=816), then
        // stops because 750<816, so it decodes at 2000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + imageFile.getName());
        }

        // Continuing the example: min(612/2000, 816/1500) is 0.306, giving 612x459; an image
        // already within the bounds gets 1 and is not resized.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }

        File folder = new File(destinationDirectoryPath);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + destinationDirectoryPath);
        }
        // Keeps the source name, so a file of that name already in the folder is overwritten.
        File compressed = new File(folder, imageFile.getName());
        FileOutputStream outputStream = new FileOutputStream(compressed);
        try {
            bitmap.compress(compressFormat, quality, outputStream);
        } finally {
            outputStream.close();
        }
        return compressed;
    }
}
