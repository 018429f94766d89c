/*
 * Stand-in for the FileDownloader library (HTTP file downloads): the steps of one download, called on
 * the main thread.
 */
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnFileDownloadStatusListener {

    /** Queued behind other running downloads. */
    void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo);

    /** Connecting. */
    void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo);

    /** Connected; the file size is known if the server sent it. */
    void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo);

    /** Progress, sent whenever the percentage changes; speed in KB/s, remaining time in ms. */
    void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime);

    void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo);

    /** A network failure is retried up to the configured number of times. */
    void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes);

    void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason);

    class FileDownloadStatusFailReason extends Exception {

        /** Bad url, or the server answered with an error status. */
        public static final String TYPE_URL_ILLEGAL = "url_illegal";
        /** The file could not be created or written. */
        public static final String TYPE_STORAGE_SPACE_IS_FULL = "storage_not_writable";
        public static final String TYPE_NETWORK_DENIED = "network_denied";
        public static final String TYPE_NETWORK_TIMEOUT = "network_timeout";

        private final String url;
        private final String type;

        public FileDownloadStatusFailReason(String url, String type, String message, Throwable cause) {
            super(message, cause);
            this.url = url;
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }
}
