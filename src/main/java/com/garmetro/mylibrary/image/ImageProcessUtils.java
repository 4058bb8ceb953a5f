/*
 * Produces downscaled JPEG copies of local images in BaseVariable.CACHE_PATH.
 * transformSmallImagePath writes a quality-80 copy sampled toward 480 px on the longest side, and
 * compressAndGenImage samples toward 1280 px, then lowers JPEG quality in steps until the bytes
 * fit a size limit. Both decode through decodeSampled, which reads the image bounds first so a
 * large photo is never decoded at full size. Output names are the source name prefixed with small_
 * or compress_, so two sources with the same file name write to the same output.
 */
package com.garmetro.mylibrary.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garmetro.mylibrary.common.BaseVariable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @ClassName: ImageProcessUtils
 * @Description: 本地图片处理：生成缩略图、按大小压缩。生成的文件放在 BaseVariable.CACHE_PATH 下
 */
public class ImageProcessUtils {
    /**
     * 缩略图最长边(px)
     */
    private static final int SMALL_IMAGE_SIZE = 480;
    /**
     * 压缩图最长边(px)
     */
    private static final int COMPRESS_IMAGE_SIZE = 1280;

    /**
     * 生成缩略图
     *
     * @param path 原图路径
     * @return 缩略图路径；原图无法解码或写入失败时返回原图路径
     */
    public static String transformSmallImagePath(String path) {
        // A null bitmap means the file could not be decoded; the caller then gets the original
        // path back instead of an error.
        Bitmap bitmap = decodeSampled(path, SMALL_IMAGE_SIZE);
        if (bitmap == null) {
            return path;
        }
        File out = new File(BaseVariable.CACHE_PATH, "small_" + new File(path).getName());
        try {
            writeJpeg(bitmap, out, 80);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            // Runs on both the success and the IO-failure path, so the sampled bitmap's pixels are
            // always freed.
            bitmap.recycle();
        }
    }

    /**
     * 解码本地图片，无法解码时为 null
     */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 把图片缩到最长边不超过 1280px，再逐步降低 JPEG 质量直到不超过 maxKb
     *
     * @param path      原图路径
     * @param maxKb     压缩后的大小上限(KB)
     * @param deleteSrc 压缩后是否删除原图
     * @return 压缩后的图片路径
     */
    public static String compressAndGenImage(String path, int maxKb, boolean deleteSrc) throws IOException {
        Bitmap bitmap = decodeSampled(path, COMPRESS_IMAGE_SIZE);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        // Each later pass recompresses from the bitmap, not from the previous JPEG, so quality
        // loss does not compound.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // At most 9 re-encodes (90 down to 10); at quality 10 the loop stops even if the result is
        // still too big. E.g. maxKb 200 allows 204800 bytes.
        while (bos.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        // Only the encoded bytes in bos are needed from here, so the pixels are freed before the
        // file write.
        bitmap.recycle();
        File out = new File(BaseVariable.CACHE_PATH, "compress_" + new File(path).getName());
        File dir = out.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bos.writeTo(fos);
            fos.flush();
        } finally {
            fos.close();
        }
        if (deleteSrc) {
            // Reached only after the new file is written and closed; a write failure throws first
            // and keeps the source. The delete result is ignored.
            new File(path).delete();
        }
        return out.getAbsolutePath();
    }

    /**
     * 按2的幂采样解码，使最长边不超过 maxSize
     */
    private static Bitmap decodeSampled(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An undecodable file leaves both sizes at -1, so the loop does not run and the second
        // decode returns null.
        int longest = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // For a 4000×3000 photo and maxSize 480, 4000 divided by 1, 2, 4 and 8 stays above 480 and
        // 4000/16 = 250 does not, so sampleSize is 16, giving about 250×188.
        while (longest / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private static void writeJpeg(Bitmap bitmap, File out, int quality) throws IOException {
        File dir = out.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }
}
