/*
 * Base status listener for FileDownloader. It shows toasts, reports percentage progress and, for
 * type 2 (listening), writes the finished or failed state into the matching ListeningBean row.
 * Subclasses supply onProgressChange and onComplete. The row is found through the downloadUrl
 * field, which the preparing, downloading, completed and failed callbacks set from the event
 * before updateListenStatus reads it, so that assignment must stay ahead of each status update.
 */
package com.britetec.spark;

import android.content.Context;
import android.widget.Toast;

import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.databean.ListeningBean;

import java.sql.SQLException;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

public abstract class MyFileDownloadStatusListener extends OnSimpleFileDownloadStatusListener {

    private Context context;
    /**
     * Last URL seen in a callback; this shared state is read by updateListenStatus.
     */
    private String downloadUrl;
    private int type;
    public MyFileDownloadStatusListener(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {
        Toast.makeText(context, "" + retryTimes + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {

    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        downloadUrl = downloadFileInfo.getUrl();
    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
        downloadUrl = downloadFileInfo.getUrl();
        // Multiplies before dividing so integer division keeps whole percentages: 512 of 2048
        // bytes gives 51200 / 2048 = 25.
        int per = (int) (downloadFileInfo.getDownloadedSizeLong() * 100 / downloadFileInfo.getFileSizeLong());

        onProgressChange(downloadFileInfo.getUrl(),per);
        // Reaching 100 here already marks the row finished and calls onComplete, and
        // onFileDownloadStatusCompleted does the same again, so a subclass may see onComplete
        // twice for one file.
        if (per == 100) {
            switch (type) {
                case 2://听力
                    updateListenStatus(MyCacheHelper.STATE_FINISH);
                    onComplete(downloadFileInfo.getUrl(), MyCacheHelper.STATE_FINISH);
                    break;
            }
        }
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        downloadUrl = downloadFileInfo.getUrl();
        Toast.makeText(context, "下载完成,文件已保存到" + downloadFileInfo.getFilePath(), Toast.LENGTH_SHORT).show();
        switch (type) {
            case 2://听力
                updateListenStatus(MyCacheHelper.STATE_FINISH);
                onComplete(downloadFileInfo.getUrl(), MyCacheHelper.STATE_FINISH);
                break;
        }
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {
        downloadUrl = downloadFileInfo.getUrl();
        // 某个文件下载失败了
        String failType = failReason.getType();
        String failUrl = failReason.getUrl();
        if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
            // 下载failUrl时出现url错误
        } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
            // 下载failUrl时出现本地存储空间不足
        } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
            // 下载failUrl时出现无法访问网络
        } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
            // 下载failUrl时出现连接超时
        }

        // 查看详细异常信息
        Throwable failCause = failReason.getCause();

        // 查看异常描述信息
        String failMsg = failReason.getMessage();
        // Whatever the failure type, the message is toasted and, for type 2, the row is set to
        // failed and onComplete reports it.
        Toast.makeText(context, "" + failMsg, Toast.LENGTH_SHORT).show();
        switch (type) {
            case 2://听力
                updateListenStatus(MyCacheHelper.STATE_FAILED);
                onComplete(downloadFileInfo.getUrl(), MyCacheHelper.STATE_FAILED);
                break;
        }
    }

    /**
     * 更新听力下载状态
     */
    private void updateListenStatus(String status) {

        // Looks up rows by the stored downloadUrl and changes only the first match's state. If no
        // row exists nothing is written, and SQL errors are only logged.
        MyCacheHelper cacheHelper = MyCacheHelper.getHelper(context.getApplicationContext());
        try {
            List<ListeningBean> list = cacheHelper.getListeningDao().queryBuilder().where().eq
                    ("downloadUrl", downloadUrl).query();
            if (list.size() > 0) {
                ListeningBean bean = list.get(0);
                bean.setState(status);
                cacheHelper.getListeningDao().update(bean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the URL and a 0–100 percentage on each downloading callback.
     */
    public abstract void onProgressChange(String url, int progress);

    /**
     * Called for type 2 with STATE_FINISH or STATE_FAILED after the row has been updated.
     */
    public abstract void onComplete(String url, String status);
}
