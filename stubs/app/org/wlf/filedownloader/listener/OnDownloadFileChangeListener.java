/*
 * Stand-in for the FileDownloader library (HTTP file downloads): download records being created,
 * updated and deleted, called on the main thread.
 */
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnDownloadFileChangeListener {

    void onDownloadFileCreated(DownloadFileInfo downloadFileInfo);

    void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type);

    void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo);

    /** What changed in an updated record. */
    enum Type {
        /** The download ended (completed or failed). */
        STATUS
    }
}
