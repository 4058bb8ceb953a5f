/*
 * Static helpers that read raw resources, assets and files fully into memory, write text and
 * bitmaps, copy files and a raw database, and compute MD5 hex strings. Reads go through readAll
 * and copies through copy, both using an 8 KB buffer. Streams are closed through close, which logs
 * rather than throws. Most methods log failures through RLog and return an empty string, false,
 * null or nothing; saveBitmap, copyDbFile and createFile throw IOException to the caller instead.
 */
package com.garmetro.mylibrary.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.garmetro.mylibrary.log.RLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @ClassName: FileHelper
 * @Description: 文件读写：raw、assets、SD卡文件，数据库拷贝，文件MD5
 */
public class FileHelper {
    private static final int BUFFER_SIZE = 8192;

    /**
     * 读取raw资源的全部文本，读取失败返回空字符串
     *
     * @param rawId   raw资源id
     * @param charset 编码，如 "utf-8"
     */
    public static String readRawByName(Context context, int rawId, String charset) {
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(rawId);
            // An unknown charset name throws UnsupportedEncodingException, which the catch turns
            // into an empty string like any other read failure.
            return new String(readAll(is), charset);
        } catch (Exception e) {
            RLog.e(e);
            return "";
        } finally {
            // close ignores null, so a failed open is also covered.
            close(is);
        }
    }

    /**
     * 读取assets下文件的全部文本(UTF-8)，读取失败返回空字符串
     */
    public static String getTextFromAsset(Context context, String path) {
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            return new String(readAll(is), "UTF-8");
        } catch (IOException e) {
            RLog.e(e);
            return "";
        } finally {
            close(is);
        }
    }

    /**
     * assets下是否有该文件
     */
    public static boolean isAssetsFileExists(Context context, String path) {
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            // Opening the asset is the test itself; the stream is closed again in finally.
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(is);
        }
    }

    /**
     * 读取文件的全部文本(UTF-8)，读取失败返回空字符串
     */
    public static String getFileContents(String path) {
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            return new String(readAll(is), "UTF-8");
        } catch (IOException e) {
            RLog.e(e);
            return "";
        } finally {
            close(is);
        }
    }

    /**
     * 在文件末尾追加一行文本，文件或目录不存在时创建
     */
    public static void addTxtToFileWrite(File file, String text) {
        FileWriter writer = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Append mode is used: each call opens the file, writes one line ending in a newline
            // and closes it again.
            writer = new FileWriter(file, true);
            writer.write(text + "\n");
        } catch (IOException e) {
            RLog.e(e);
        } finally {
            close(writer);
        }
    }

    /**
     * 以PNG格式保存图片
     *
     * @param path      保存路径
     * @param isReplace 文件已存在时是否覆盖
     */
    public static void writeBitmapToSD(String path, Bitmap bitmap, boolean isReplace) {
        // PNG is lossless, so the quality of 100 has no effect on the output.
        writeBitmap(path, bitmap, isReplace, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * 以JPEG格式按质量压缩后保存图片
     *
     * @param path      保存路径
     * @param isReplace 文件已存在时是否覆盖
     * @param quality   压缩质量 0-100
     */
    public static void writeBitmapToSDWithCompress(String path, Bitmap bitmap, boolean isReplace, int quality) {
        writeBitmap(path, bitmap, isReplace, Bitmap.CompressFormat.JPEG, quality);
    }

    private static void writeBitmap(String path, Bitmap bitmap, boolean isReplace,
                                    Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        // With isReplace false, an existing file is kept and the bitmap is not written.
        if (file.exists() && !isReplace) {
            return;
        }
        FileOutputStream fos = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            fos = new FileOutputStream(file);
            bitmap.compress(format, quality, fos);
            fos.flush();
        } catch (IOException e) {
            RLog.e(e);
        } finally {
            close(fos);
        }
    }

    /**
     * 以PNG格式保存图片，已有的文件会被覆盖
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        // No folder is created here, so a missing parent folder makes this throw
        // FileNotFoundException.
        FileOutputStream fos = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            // The stream is closed even when compress throws, and a failing close is passed on to
            // the caller.
            fos.close();
        }
    }

    /**
     * 外部存储可用空间(字节)
     */
    public static long getAvailableExternalMemorySize() {
        // Usable space counts only the bytes this app may write, which can be less than the free
        // space.
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    /**
     * raw资源的大小(字节)
     */
    public static long getResourceSize(Context context, int rawId) {
        InputStream is = null;
        // The size is found by reading the whole resource. On a failure the bytes counted so far
        // are returned, or 0 if the resource could not be opened.
        long size = 0;
        try {
            is = context.getResources().openRawResource(rawId);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = is.read(buffer)) != -1) {
                size += len;
            }
        } catch (Exception e) {
            RLog.e(e);
        } finally {
            close(is);
        }
        return size;
    }

    /**
     * 把raw中的数据库拷贝到指定路径，已有的文件会被覆盖
     *
     * @param dbPath 数据库文件的完整路径
     * @param rawId  raw资源id
     */
    public static void copyDbFile(Context context, String dbPath, int rawId) throws IOException {
        File dbFile = new File(dbPath);
        File parent = dbFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The resource is opened outside the try, so a missing resource throws straight to the
        // caller with nothing to close.
        InputStream is = context.getResources().openRawResource(rawId);
        try {
            // copy closes the output stream itself; only the input is closed here.
            copy(is, new FileOutputStream(dbFile));
        } finally {
            close(is);
        }
    }

    /**
     * 拷贝文件，目标目录不存在时创建
     *
     * @return 是否拷贝成功
     */
    public static boolean copyFile(String srcDir, String srcName, String dstDir, String dstName) {
        File src = new File(srcDir, srcName);
        if (!src.exists()) {
            // A missing source returns false before any folder is created.
            return false;
        }
        File dir = new File(dstDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        InputStream is = null;
        try {
            is = new FileInputStream(src);
            // An existing destination file is overwritten.
            copy(is, new FileOutputStream(new File(dir, dstName)));
            return true;
        } catch (IOException e) {
            RLog.e(e);
            return false;
        } finally {
            close(is);
        }
    }

    /**
     * 文件的MD5(32位小写)，读取失败返回null
     */
    public static String getFileMD5(File file) {
        try {
            // A missing file makes the FileInputStream throw, which ends as null; the stream
            // overload closes the stream it is given.
            return getFileMD5(new FileInputStream(file));
        } catch (IOException e) {
            RLog.e(e);
            return null;
        }
    }

    /**
     * 流内容的MD5(32位小写)，读完后关闭流，读取失败返回null
     */
    public static String getFileMD5(InputStream is) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = is.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns the signed byte into a value from 0 to 255 before
                // formatting, so byte -1 gives ff and byte 10 gives 0a; the 16 digest bytes give
                // 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            RLog.e(e);
            return null;
        } finally {
            // The caller's stream is closed here whether hashing worked or not.
            close(is);
        }
    }

    /**
     * 重命名(移动)文件
     */
    public static boolean renameFile(File src, File dst) {
        // Failure shows only as false; no exception is thrown.
        return src.renameTo(dst);
    }

    /**
     * 文件是否存在，dir 须以分隔符结尾，name 可为空字符串(此时 dir 即文件路径)
     */
    public static boolean isFileExist(String dir, String name) {
        // The parts are joined as plain strings: dir a/b and name c.txt give a/bc.txt, not
        // a/b/c.txt.
        return new File(dir + name).exists();
    }

    public static boolean isFileExist(File file) {
        // A null file counts as not existing.
        return file != null && file.exists();
    }

    /**
     * 创建文件，目录不存在时创建；dir 须以分隔符结尾
     */
    public static File createFile(String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(dir + name);
        if (!file.exists()) {
            // An existing file is returned as is, with its contents untouched.
            file.createNewFile();
        }
        return file;
    }

    /**
     * Reads to the end of the stream and holds all of it in memory; the stream is not closed here.
     */
    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } finally {
            // The output stream is always closed, even after a failed read or write; the input is
            // left to the caller.
            os.close();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Close failures are only logged, so they never hide the result or the exception
                // of the caller's try block.
                RLog.e(e);
            }
        }
    }
}
