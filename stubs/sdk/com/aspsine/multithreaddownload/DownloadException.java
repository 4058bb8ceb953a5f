// Stand-in for the MultiThreadDownload library (com.aspsine.multithreaddownload): a failed download.
package com.aspsine.multithreaddownload;

public class DownloadException extends Exception {
    private final String errorMessage;

    public DownloadException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
