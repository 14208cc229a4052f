// Stand-in for the download manager's DownloadCallback (not served). DownloadManager calls it on the main looper.
package com.coolerfall.download;

public interface DownloadCallback {
    /** The server answered; totalBytes is -1 when it did not say how long the file is. */
    void onStart(int downloadId, long totalBytes);

    /** An attempt failed and another one follows after the retry interval. */
    void onRetry(int downloadId);

    void onProgress(int downloadId, long bytesWritten, long totalBytes);

    void onSuccess(int downloadId, String filePath);

    /** statusCode is the HTTP status, or 0 when the failure was not an HTTP answer (network, file system). */
    void onFailure(int downloadId, int statusCode, String errMsg);
}
