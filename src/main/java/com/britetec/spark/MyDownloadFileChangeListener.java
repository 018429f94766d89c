/*
 * Reacts to FileDownloader file events. For type 2 (listening) it records each newly created
 * download as a ListeningBean row in the cache database, in the downloading state. The title, URL,
 * time and subject come from setListeningInfo, so that call must come before the download is
 * created; the file path comes from the event. Deletion shows a toast, and updates are ignored.
 */
package com.britetec.spark;

import android.content.Context;
import android.widget.Toast;

import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.databean.ListeningBean;

import java.sql.SQLException;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;

public class MyDownloadFileChangeListener implements OnDownloadFileChangeListener {

    private Context context;
    private MyCacheHelper cacheHelper;
    private int type;

    private String title;
    private String url;
    private String time;
    private String subject;

    public MyDownloadFileChangeListener(Context context, int type) {
        this.context = context;
        this.type = type;
        cacheHelper = MyCacheHelper.getHelper(context.getApplicationContext());
    }

    /**
     * The values are kept until the next call, so a listener records the details of one item at a
     * time.
     */
    public void setListeningInfo(String title, String url, String time, String subject) {
        this.title = title;
        this.url = url;
        this.time = time;
        this.subject = subject;
    }

    @Override
    public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {
        // Any type other than 2 is ignored.
        switch (type) {
            case 2://听力
                initListenDate(downloadFileInfo.getFilePath());
                break;
        }
    }

    @Override
    public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {

    }

    @Override
    public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
    }

    /**
     * 听力进行存储操作
     */
    private void initListenDate(String filePath) {
        ListeningBean bean = new ListeningBean(title,subject, url, filePath, time, MyCacheHelper.STATE_DOWNING, 5);
        try {
            // Upserts by download URL: an existing row with the same URL keeps its id and is
            // overwritten, otherwise a new row is created. With several matches only the first one
            // is updated.
            List<ListeningBean> list = cacheHelper.getListeningDao().queryBuilder().where().eq
                    ("downloadUrl", url).query();
            if (list.size() > 0) {
                bean.setId(list.get(0).getId());
                cacheHelper.getListeningDao().update(bean);
            } else {
                cacheHelper.getListeningDao().create(bean);
            }
        } catch (SQLException e) {
            // Database errors are only logged, so the download goes on without a row.
            e.printStackTrace();
        }
    }
}
