/*
 * Static bitmap helpers: decoding at reduced size, EXIF rotation lookup, rotation, JPEG quality
 * reduction toward a size cap, and conversion of a bitmap to a JPEG byte stream. Each method works
 * on its arguments alone, with no shared state.
 */
package com.britetec.spark.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for the avatar upload.
 */
public class ImageTools {

    /**
     * Decodes the file, subsampled by a power of two so that it is not much larger than
     * outWidth x outHeight.
     */
    public static Bitmap readBitmapAutoSize(String filePath, int outWidth, int outHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // Doubles while one more halving still meets both targets. Example: 4000x3000 with target
        // 1000x750 goes 1 to 2 (2000x1500 fits), then 2 to 4 (1000x750 fits), then stops because
        // 500 < 1000, giving 4. If the bounds cannot be read and the targets are positive, the
        // loop does not run.
        while (options.outWidth / (sampleSize * 2) >= outWidth && options.outHeight / (sampleSize * 2) >= outHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The loop keeps sampleSize a power of two, the form that inSampleSize uses exactly.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 质量压缩：降低 JPEG 质量直到不超过 100KB
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Size is counted in whole KB by integer division, so up to 101 KB less one byte still
        // passes. Quality steps 100, 90 and so on down to 10, and stops there even if the result
        // is still larger.
        while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        // The result is a new bitmap of the same pixel size, decoded from the lower-quality JPEG
        // bytes.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 读取图片 EXIF 中的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as unrotated.
            return 0;
        }
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // filter true smooths the rotated pixels; for 90 or 270 degrees the result's width and
        // height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static InputStream Bitmap2InputStream(Bitmap bm, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The whole JPEG is held in memory, and the returned stream reads from that copy.
        return new ByteArrayInputStream(baos.toByteArray());
    }
}
