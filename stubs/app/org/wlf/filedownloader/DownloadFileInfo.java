/*
 * Stand-in for the FileDownloader library (HTTP file downloads): one download record (url, target
 * file, bytes so far, total bytes; the total is 0 until the server tells it).
 */
package org.wlf.filedownloader;

public class DownloadFileInfo {

    private final String url;
    private final String filePath;
    private long downloadedSize;
    private long fileSize;

    DownloadFileInfo(String url, String filePath, long downloadedSize, long fileSize) {
        this.url = url;
        this.filePath = filePath;
        this.downloadedSize = downloadedSize;
        this.fileSize = fileSize;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    public long getFileSizeLong() {
        return fileSize;
    }

    void setSizes(long downloadedSize, long fileSize) {
        this.downloadedSize = downloadedSize;
        this.fileSize = fileSize;
    }

    /** The listeners get copies, so a running download never changes what they hold. */
    DownloadFileInfo copy() {
        return new DownloadFileInfo(url, filePath, downloadedSize, fileSize);
    }
}
