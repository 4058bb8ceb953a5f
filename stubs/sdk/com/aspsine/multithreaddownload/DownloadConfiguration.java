// Stand-in for the MultiThreadDownload library (com.aspsine.multithreaddownload): its download configuration.
package com.aspsine.multithreaddownload;

public class DownloadConfiguration {
    private int maxThreadNum = 10;
    private int threadNum = 1;

    public int getMaxThreadNum() {
        return maxThreadNum;
    }

    /**
     * How many downloads run at the same time.
     */
    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    public int getThreadNum() {
        return threadNum;
    }

    /**
     * Threads per download in the library; this stand-in fetches each file in one piece.
     */
    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }
}
