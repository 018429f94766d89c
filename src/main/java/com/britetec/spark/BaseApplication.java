/*
 * At process start, restores the saved education grade into AppHolder and sets up the global
 * FileDownloader configuration.
 */
package com.britetec.spark;

import android.app.Application;
import android.os.Environment;

import java.io.File;

import com.britetec.spark.utils.SharedPrefsUtil;

import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 学段 saved by AppHolder.setUser, read back for logged-out starts; 初中 ("C") until one is saved
        AppHolder.getInstance().setEducationGrade(SharedPrefsUtil.getValue(this, Constant.EDUCATION_KEY, "C"));
        // Downloads go to an ExampleDownload folder on external storage, at most three at a time,
        // retried up to five times, with a 25-second connect timeout.
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);
        // 配置下载文件保存的文件夹
        builder.configFileDownloadDir(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "ExampleDownload");
        // 配置同时下载任务数量
        builder.configDownloadTaskSize(3);
        // 配置失败时尝试重试的次数
        builder.configRetryDownloadTimes(5);
        // 开启调试模式
        builder.configDebugMode(true);
        // 配置连接网络超时时间（毫秒）
        builder.configConnectTimeout(25000);
        FileDownloadConfiguration configuration = builder.build();
        // FileDownloader has to be initialised before any download is started, which is why this
        // runs in onCreate.
        FileDownloader.init(configuration);
    }

}
