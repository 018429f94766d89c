/*
 * Stand-in for the FileDownloader library (HTTP file downloads): the answer to FileDownloader.detect(),
 * called on the main thread.
 */
package org.wlf.filedownloader.listener;

public interface OnDetectBigUrlFileListener {

    /** The url has no download record yet: fileName is the url's last segment, saveDir the configured folder. */
    void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize);

    /** The url already has a download record: FileDownloader.start(url) starts it again. */
    void onDetectUrlFileExist(String url);

    void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason);

    class DetectBigUrlFileFailReason extends Exception {

        public DetectBigUrlFileFailReason(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
