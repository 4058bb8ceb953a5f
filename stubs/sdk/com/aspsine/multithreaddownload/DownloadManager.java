// Stand-in for the MultiThreadDownload library (com.aspsine.multithreaddownload): runs downloads over HttpURLConnection.
package com.aspsine.multithreaddownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each download runs on a pool of getMaxThreadNum() threads and writes folder/name; the callback is
 * called on the main thread.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void init(Context context, DownloadConfiguration configuration) {
        executor = Executors.newFixedThreadPool(Math.max(1, configuration.getMaxThreadNum()));
    }

    /**
     * The tag is ignored here, while the library keys its tasks by tag for pause and cancel, so
     * this stub never calls onDownloadPaused or onDownloadCanceled.
     */
    public void download(final DownloadRequest request, String tag, final CallBack callBack) {
        if (executor == null) {
            throw new IllegalStateException("DownloadManager.init was not called");
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStarted();
                callBack.onConnecting();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(request, callBack);
            }
        });
    }

    private void fetch(DownloadRequest request, final CallBack callBack) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUri()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            final long total = connection.getContentLengthLong();
            final boolean rangeSupport = "bytes".equals(connection.getHeaderField("Accept-Ranges"));
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onConnected(total, rangeSupport);
                }
            });
            File folder = request.getFolder();
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, request.getName().toString());
            long finished = 0;
            int lastProgress = -1;
            // Each run writes the file again from byte zero after one plain GET, with no Range
            // request and no resume of a partial file as the library does.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    finished += n;
                    final int progress = total > 0 ? (int) (finished * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long done = finished;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onProgress(done, total, progress);
                            }
                        });
                    }
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onCompleted();
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailed(new DownloadException(String.valueOf(e.getMessage()), e));
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
