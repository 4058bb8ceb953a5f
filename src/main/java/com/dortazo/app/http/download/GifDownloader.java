package com.dortazo.app.http.download;

import android.content.Context;

import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.dortazo.app.utils.AppUtils;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the gifs listed in a bundled asset file, one at a time. Each finished file is copied
 * from tmp/ into gif/ on a single background thread, which then starts the next download.
 */
public class GifDownloader {
    private Context context;
    private List<GifTask> taskQueue = Collections.synchronizedList(new ArrayList<GifTask>());
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean downloading = false;

    private String downloadDir;

    public GifDownloader(Context context) {
        this.context = context;
    }

    /**
     * Queues every gif listed in the asset file that is not yet in the gif folder
     * and starts downloading them one after another, only over wifi.
     */
    public void startDownload() {
        RLog.d("start gif download");
        // Repeated calls are ignored while a run is in progress. The flag is cleared in
        // downloadNext once no further download can be started.
        if (downloading) {
            return;
        }
        if (!AppUtils.isWifiConnected(context)) {
            RLog.d("not wifi network,stop download.");
            return;
        }
        downloading = true;
        String str = FileHelper.getTextFromAsset(context, "km4/gif/kmsdh2gif.json");
        File tmpDir = new File(BaseVariable.FILE_PATH + "tmp/");
        File gifDir = new File(BaseVariable.FILE_PATH + "gif/");
        boolean success = true;
        if (!tmpDir.exists()) {
            success = tmpDir.mkdirs();
        }
        if (!gifDir.exists()) {
            gifDir.mkdirs();
        }

        // Download into tmp/ when it is usable, otherwise straight into gif/
        if(!success){
            downloadDir = BaseVariable.FILE_PATH + "gif/";
        }else{
            downloadDir = BaseVariable.FILE_PATH + "tmp/";
        }

        // list() returns null when the folder cannot be read. The list then stays empty and every
        // entry in the asset file gets queued.
        String[] files = gifDir.list();
        List<String> list = new ArrayList<>();
        if(files != null){
            list = Arrays.asList(files);
        }

        try {
            JSONObject json = new JSONObject(str);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String fileName = it.next();
                // Entries are matched by their stored file name, so a key whose hashed name
                // already exists in gif/ is skipped. When hashing fails the name is the key plus
                // ".ybjk", e.g. "a" is looked up as "a.ybjk".
                if (!list.contains(toFileName(fileName))) {
                    String downUrl = json.getString(fileName);
                    GifTask task = new GifTask();
                    task.fileName = fileName;
                    task.url = downUrl;
                    taskQueue.add(task);
                }
            }
            // Every listed gif is already present, so there is nothing to fetch.
            if(taskQueue.size() == 0){
                downloading = false;
                return;
            }
            downloadNext();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the head of the queue and starts it. When the queue is empty or wifi has dropped it
     * clears the queue and ends the run, so a later startDownload can begin again.
     */
    private void downloadNext() {
        try {
            if (taskQueue.size() > 0 && AppUtils.isWifiConnected(context)) {
                GifTask task = taskQueue.remove(0);
                DownloadRequest.Builder requestBuilder = new DownloadRequest.Builder();
                requestBuilder.setName((CharSequence) toFileName(task.fileName));
                requestBuilder.setUri(task.url);
                requestBuilder.setFolder(new File(downloadDir));
                DownloadRequest request = requestBuilder.build();
                // The DownFile name holds the asset key, not the hashed name; the listener hashes
                // it again to find the file.
                DownFile file = new DownFile("", task.fileName, "", task.url);
                RLog.d("gif download");
                DownloadManager.getInstance().download(request, task.url, new GifDownloadListener(file));
            } else {
                taskQueue.clear();
                downloading = false;
            }
        } catch (Exception ex) {
        }
    }

    class GifDownloadListener implements CallBack {
        private DownFile task;

        public GifDownloadListener(DownFile task) {
            this.task = task;
        }

        @Override
        public void onConnecting() {

        }

        @Override
        public void onConnected(long writeLength, boolean inner) {

        }

        @Override
        public void onDownloadPaused() {

        }

        @Override
        public void onDownloadCanceled() {

        }

        @Override
        public void onStarted() {
            RLog.d("start " + task.getName() + " download");
        }

        @Override
        public void onProgress(long bytes, long writeBytes,int progress) {
        }

        @Override
        public void onCompleted() {
            RLog.d("gif " + task.getName() + " onCompleted.");
            // Move the finished file from tmp/ to gif/, then continue with the queue
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    RLog.d("start copy " + task.getName());
                    String tmpDir = BaseVariable.FILE_PATH + "tmp/";
                    String sourceName = toFileName(task.getName());
                    String targetDir = BaseVariable.FILE_PATH + "gif/";
                    String targetName = toFileName(task.getName());
                    boolean success = FileHelper.copyFile(tmpDir, sourceName, targetDir, targetName);
                    RLog.d("copy " + task.getName() + (success ? " success" : " failed"));

                    // Starting the next download only after the copy keeps the downloads strictly
                    // one after another.
                    downloadNext();
                }
            });
            // The run ends in downloadNext once no further task can be started.
        }

        @Override
        public void onFailed(DownloadException e) {
            RLog.d("gif " + task.getName() + " onFailed " + e.getErrorMessage());
            // A failed gif is dropped rather than retried, and the chain moves on to the next
            // task.
            try {
                downloadNext();
            } catch (Exception exception) {
            }
        }
    }

    // Local file name for a gif key: its MD5, or the key with ".ybjk" appended if hashing fails
    private String toFileName(String source) {
        String str = SecretUtils.MD5(source);
        if (StringUtils.isEmpty(str)) {
            return source + ".ybjk";
        }
        return str;
    }

    /**
     * One queued entry: the asset key and its download URL.
     */
    class GifTask {
        String fileName;
        String url;
    }


}
