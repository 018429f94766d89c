/*
 * Runs the home screen: a subject grid, an auto-advancing banner pager, two bottom images and a
 * recommendation list, along with code scanning, an upgrade prompt and permission checks. onCreate
 * wires the views and four HTTP helpers and fires the startup and recommendation requests, while
 * onResume re-requests home data each time the screen shows. The helpers report back through
 * onRequestSuccess with an integer code that decides which views to fill or which screen to open.
 * A scan started from the header returns through onActivityResult, which forwards the text to the
 * scan request. A broadcast receiver and a self-reposting Handler loop start in onCreate and are
 * torn down in onDestroy.
 */
package com.britetec.spark.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.hugo.android.scanner.CaptureActivity;

import com.bumptech.glide.Glide;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;
import com.britetec.spark.AppHolder;
import com.britetec.spark.Constant;
import com.britetec.spark.R;
import com.britetec.spark.adapter.HomeGridAdapter;
import com.britetec.spark.adapter.HomeTuijianAdapter;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.entity.Banner;
import com.britetec.spark.entity.Knowledge;
import com.britetec.spark.entity.KnowledgeEnglish;
import com.britetec.spark.entity.Lian;
import com.britetec.spark.entity.TuijianBean;
import com.britetec.spark.http.HomeHttp;
import com.britetec.spark.http.InitHttp;
import com.britetec.spark.http.ScanHttp;
import com.britetec.spark.http.TuijianHttp;
import com.britetec.spark.utils.LoginUtil;
import com.britetec.spark.utils.PermissionsChecker;
import com.britetec.spark.utils.PlayerUtil;
import com.britetec.spark.utils.SharedPrefsUtil;
import com.britetec.spark.widgets.CircleIndicator;
import com.umeng.socialize.PlatformConfig;

import java.io.Serializable;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * ButterKnife's injector assigns these fields by direct access, so they cannot be private;
     * they are null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.bottomImageLeft)
    ImageView bottomImageLeft;
    @InjectView(R.id.bottomImageRight)
    ImageView bottomImageRight;
    @InjectView(R.id.drawLayout)
    DrawerLayout drawLayout;
    @InjectView(R.id.btn_tuijian)
    RelativeLayout btn_tuijian;
    @InjectView(R.id.tuijianlist)
    NoScrollListView listView;
    private LinearLayout btn_search;
    /**
     * Request code for the scanner activity; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int INTENTE_SCAN_CODE = 0;
    private HomeGridAdapter homeGridAdapter;
    private HomeHttp http;
    private MediaPlayer mediaPlayer;
    private ScanHttp scanHttp;
    private InitHttp initHttp;
    /**
     * Static so other classes can read the last visible display size; written only when this
     * activity gains window focus, and 0 before that.
     */
    public static int windowWidth;
    public static int windowHeight;
    private GridLayoutManager gridLayoutManager;
    private TuijianHttp tuijianHttp;
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    private ViewPager vpHome;
    private CircleIndicator vpIndicator;
    private HomePagerAdapter pagerAdapter;
    private Handler handler;
    /**
     * Index of the banner page on screen, updated both by the page listener and by the auto-play
     * handler.
     */
    private int currentPosition;
    /**
     * A back press within waitTime milliseconds of touchTime exits; touchTime starts at 0, so the
     * first press only shows the hint.
     */
    private long waitTime = 2000;
    private long touchTime = 0;
    private List<TuijianBean> tuijianList;
    /**
     * Cleared on the first auto-play tick; setAutoPlayImage posts the starting message only while
     * it is true.
     */
    private boolean isFirst = true;
    /**
     * Turned off once a permission result contains any denial, so onResume stops requesting and
     * the settings dialog takes over.
     */
    private boolean isRequireCheck = true; // 是否需要系统权限检测
    /**
     * Broadcast action the receiver listens for; it asks this screen to reload its recommendation
     * list on the next resume.
     */
    public static String GRADE_CHANGED = "grade_changed";
    /**
     * Set by the receiver and read in onResume; nothing here resets it, so after one broadcast
     * every later resume reloads the list.
     */
    private boolean haveChangedGrade = false;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            haveChangedGrade = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Injection must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        initUmengSocial();
        mPermissionsChecker = new PermissionsChecker(this);
        // Starts with five columns; the code 0 reply replaces the manager with four or five
        // columns once home data arrives.
        gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setVerticalScrollBarEnabled(false);
        homeGridAdapter = new HomeGridAdapter(this);
        recyclerView.setAdapter(homeGridAdapter);
        // All four HTTP helpers take this activity as their callback, which is why
        // onRequestSuccess sorts replies by request code.
        http = new HomeHttp(this, this);
        showProgress(true);
        bottomImageLeft.setOnClickListener(this);
        bottomImageRight.setOnClickListener(this);
        scanHttp = new ScanHttp(this, this);
        initHttp = new InitHttp(this, this);
        //初始化背景音乐
        mediaPlayer = MediaPlayer.create(this, R.raw.bg_music);
        // Shared through AppHolder so other screens can reach the same player; playback starts
        // here only when the stored background-music flag is true, and it defaults to false.
        AppHolder.getInstance().setMediaPlayer(mediaPlayer);

        boolean isBgMusic = SharedPrefsUtil.getValue(this, Constant.BG_MUSIC_KEY, false);
        if (isBgMusic) {
            PlayerUtil.startPlayBgMusic(this);
        }
        //请求启动接口
        initHttp.requestInit(DeviceUtil.getDeviceIMEI(this), DeviceUtil.getDeviceIMSI(this), DeviceUtil.getLocalVersionCode(this));
        //点击推荐按钮
        btn_tuijian.setOnClickListener(this);
        //初始化viewpager
        initViewPager();
        //请求推荐列表
        tuijianHttp = new TuijianHttp(this, this);
        tuijianHttp.requestTujianList();


        IntentFilter filter = new IntentFilter();
        filter.addAction(GRADE_CHANGED);
        // Registered here so that any broadcast with the GRADE_CHANGED action, sent while this
        // activity is alive, marks the grade as changed; unregistered in onDestroy.
        registerReceiver(receiver, filter);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Rect outRect = new Rect();
            // Measured on gaining focus, when layout is done; the visible display frame leaves out
            // areas covered by system decorations such as the status bar.
            this.getWindow().getDecorView().getWindowVisibleDisplayFrame((outRect));
            windowWidth = outRect.width();
            windowHeight = outRect.height();
        }
    }

    private void initViewPager() {
        vpHome = (ViewPager) findViewById(R.id.vpHome);
        btn_search = (LinearLayout) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        vpIndicator = (CircleIndicator) findViewById(R.id.vpIndicator);
        // Banner height keeps a 310:750 ratio to screen width; a 1080-pixel-wide screen gives 1080
        // * 310 / 750 = 446 pixels after integer division.
        vpHome.setLayoutParams(new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(this),
                DeviceUtil.getDeviceWidth(this) * 310 / 750));
        // Auto-play is started before any banners are loaded; early ticks only set the item on a
        // pager that may still be empty.
        setAutoPlayImage();
        vpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping currentPosition in step lets auto-play continue from a page the user
                // swiped to instead of jumping back.
                currentPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setAutoPlayImage() {
        // Created on the main thread in onCreate, so this Handler uses the main looper and page
        // changes run on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        isFirst = false;
                        // Positions 0 to 2 advance by one; position 3 or above jumps back to 0, so
                        // from 2 the pager goes to 3, then on the next tick to 0.
                        if (currentPosition < 3) {
                            if (vpHome != null) {
                                vpHome.setCurrentItem(++currentPosition);
                            }
                        } else {
                            if (vpHome != null) {

                                vpHome.setCurrentItem(0);
                            }
                        }
                        // Re-posting from inside the handler is the only thing that keeps the loop
                        // running after the first tick; onDestroy removes it.
                        sendEmptyMessageDelayed(1001, 3000);
                        break;
                }
            }
        };
        // Only the first call starts the loop; from then on each tick re-posts the next one three
        // seconds later.
        if (isFirst) {
            handler.sendEmptyMessageDelayed(1001, 3000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Home data is re-requested on every resume; its reply arrives in onRequestSuccess as code
        // 0.
        http.request();
        // 缺少权限时, 请求权限
        if (isRequireCheck) {
            if (mPermissionsChecker.judgePermissions(PermissionsChecker.PERMISSIONS)) {
                // The result returns to onRequestPermissionsResult with request code 200.
                ActivityCompat.requestPermissions(this, PermissionsChecker.PERMISSIONS, 200);
            }
        }
        if (haveChangedGrade) {
            // The reply arrives as code 3, which builds a new list adapter.
            tuijianHttp.requestTujianList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denial is enough to show the dialog; requestCode is not checked, so every
        // permission result passes through here.
        if (!hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = false;
            showPermissionDialog();
        }
    }

    /**
     * An empty results array counts as all granted, since the loop finds no denial.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void showPermissionDialog() {
        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setTitle("帮助")
                .setMessage("当前应用缺少必要权限。请点击\"设置\"-打开所需权限。")
                .create();
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "退出",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(HomeActivity.this, "您拒绝了权限", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "设置",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                });
        // Not cancelable, so the user must choose exit, which finishes the activity, or settings.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the settings screen at this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; clearing all handler messages stops the banner
        // loop from touching the pager after destruction.
        unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Registers the app credentials the Umeng sharing library uses for each of three social
     * platforms; called from onCreate before the rest of setup.
     */
    private void initUmengSocial() {
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        // Code 111 is the startup reply and is the only code not passed to the base class; the
        // checks below run for every code, but none of them match 111.
        if (requestCode == 111) {//初始化接口
            int oldVersion = DeviceUtil.getLocalVersionCode(this);
            // An upgrade is offered only when the server's apk version is strictly greater than
            // the installed version code, e.g. 12 against 11; equal versions show nothing.
            if (initHttp.getVersionInfo().getApkversion() > oldVersion) {//弹出升级提示框
                android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
                dialog.setTitle("版本升级");
                dialog.setMessage("发现新版本,是否升级?");
                dialog.setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The download URL is opened by whatever app handles ACTION_VIEW for it.
                        Uri content_url = Uri.parse(initHttp.getVersionInfo().getApkurl());
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.show();
            }
        } else
            super.onRequestSuccess(requestCode);

        if (requestCode == 0) {//首页
            // Exactly ten subjects give two rows of five; any other count, e.g. 8, switches to
            // four columns.
            if (http.getHomeData().getSdList().size() != 10) {
                gridLayoutManager = new GridLayoutManager(this, 4);
            } else {
                gridLayoutManager = new GridLayoutManager(this, 5);
            }
            recyclerView.setLayoutManager(gridLayoutManager);
            homeGridAdapter.setSubjects(http.getHomeData().getSdList());
            // With no banners a default background is shown; the adapter is still set and reports
            // zero pages.
            if (http.getHomeData().getBanners() == null || http.getHomeData().getBanners().size() == 0) {
                vpHome.setBackgroundResource(R.drawable.default_banner);
            }
            // A new adapter on each reply, so reloaded banners replace the old pages.
            pagerAdapter = new HomePagerAdapter(http.getHomeData().getBanners());
            vpHome.setAdapter(pagerAdapter);
            vpIndicator.setViewPager(vpHome);
            if (!TextUtils.isEmpty(http.getHomeData().getIndexLeft())) {
                Glide.with(this).load(http.getHomeData().getIndexLeft()).fitCenter().into(bottomImageLeft);
            }
            if (!TextUtils.isEmpty(http.getHomeData().getIndexRight())) {
                Glide.with(this).load(http.getHomeData().getIndexRight()).fitCenter().into(bottomImageRight);
            }
        }
        if (requestCode == 110) {//扫码
            // Types 1 to 4 require a non-empty list and open from its first entry; type 5 forwards
            // the tings list without a size check.
            if (scanHttp.getType() == 1 && scanHttp.getKes() != null && scanHttp.getKes().size() > 0) {//微课
                Intent intent = new Intent(this, WeiKeDetailActivity.class);
                intent.putExtra("keList", (Serializable) scanHttp.getKes());
                intent.putExtra("position", 0);
                startActivity(intent);
            }
            if (scanHttp.getType() == 2 && scanHttp.getScanUrls() != null && scanHttp.getScanUrls().size() > 0) {//在线测评
                Intent intent = new Intent(this, ProgressWebViewActivity.class);
                intent.putExtra("title", "在线测评");
                intent.putExtra("url", scanHttp.getScanUrls().get(0).getUrl());
                startActivity(intent);
            }
            if (scanHttp.getType() == 3 && scanHttp.getKnowledgeEnglishs() != null && scanHttp.getKnowledgeEnglishs().size() > 0) {//英语知识点
                KnowledgeEnglish knowledgeEnglish = scanHttp.getKnowledgeEnglishs().get(0);
                Intent intent = new Intent(this, ScanEnglishResultActivity.class);
                intent.putExtra("knowledgeEnglish", knowledgeEnglish);
                startActivity(intent);
            }
            if (scanHttp.getType() == 4 && scanHttp.getScanUrls() != null && scanHttp.getScanUrls().size() > 0) {//重难点拨
                Intent intent = new Intent(this, ProgressWebViewActivity.class);
                intent.putExtra("title", "重难点拨");
                intent.putExtra("url", scanHttp.getScanUrls().get(0).getUrl());
                startActivity(intent);
            }
            if (scanHttp.getType() == 5) {//听力扫码
                Intent intent = new Intent(this, TingScanResultActivity.class);
                intent.putExtra("tings", (Serializable) scanHttp.getTings());
                startActivity(intent);
            }

        }
        // Reply to requestMall, sent when the left bottom image is tapped; opens the mall URL in
        // the web view screen.
        if (requestCode == 1) {//商城
            Intent intent = new Intent(this, ProgressWebViewActivity.class);
            intent.putExtra("title", "商城");
            intent.putExtra("url", http.getMallUrl());
            startActivity(intent);
        }
        if (requestCode == 3) {//推荐
            // Kept in a field so the item listener can read relation IDs by position.
            tuijianList = tuijianHttp.getTuijianList();
            listView.setAdapter(new HomeTuijianAdapter(this, tuijianList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    TuijianBean bean = (TuijianBean) listView.getItemAtPosition(position);
                    // Types 1 and 2 issue a further request instead of opening a screen; types 3
                    // and 4 open screens directly with the relation ID; other types do nothing.
                    switch (bean.getType()) {
                        case 1:
                            tuijianHttp.getKnowledgeById(tuijianList.get(position).getRelationId());
                            break;
                        case 2:
                            tuijianHttp.getExerciseDetail(tuijianList.get(position).getRelationId());
                            break;
                        case 3:
                            startActivity(new Intent(HomeActivity.this, TingliListActivity.class).putExtra("id", tuijianList.get(position).getRelationId()));
                            break;
                        case 4:
                            startActivity(new Intent(HomeActivity.this, ZixunDetailActivity.class).putExtra("newsId", tuijianList.get(position).getRelationId()));
                            break;
                    }
                }
            });
        }
        if (requestCode == 4) {//知识点
            List<Knowledge> list = tuijianHttp.getKnowledgeList();
            Intent intent = new Intent(this, KnowledgeDetailActivity.class);
            intent.putExtra("knowledgeList", (Serializable) list);
            // The first knowledge item's name is passed as index, and position 0 selects that same
            // item.
            intent.putExtra("index", list.get(0).getName());
            intent.putExtra("position", 0);
            startActivity(intent);
        }
        if (requestCode == 5) {//练习
            List<Lian> lianList = tuijianHttp.getLianList();
            Intent intent = new Intent(this, LianDetailActivity.class);
            intent.putExtra("lianList", (Serializable) lianList);
            intent.putExtra("position", 0);
            startActivity(intent);
        }
        if (requestCode == 6) {//听力
            tuijianHttp.getTings();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan arrives without RESULT_OK and is ignored; the decoded text is trimmed
        // of surrounding whitespace before the lookup.
        if (resultCode == RESULT_OK && requestCode == INTENTE_SCAN_CODE) {
            String result = data.getStringExtra("scan_result");
            scanHttp.request(result.trim());
            showProgress(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity; each click listener registered in onCreate and
        // initViewPager leads here.
        if (v == bottomImageLeft) {
            http.requestMall();
            showProgress(true);
        }
        if (v == bottomImageRight) {
            // Opens the community screen only when checkLogin returns true.
            if (LoginUtil.checkLogin(this, true)) {
                Intent intent = new Intent(this, MyCommunityActivity.class);
                startActivity(intent);
            }
        }
        if (v == btn_tuijian) {
            startActivity(new Intent(this, TuijianActivity.class));
        }
        if (v == btn_search) {
            startActivity(new Intent(this, SearchActivity.class));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart, so the header is reapplied each time the screen becomes visible again.
        setHeadTitle("首页");
        setHeadRightBtn(R.drawable.icon_me, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.checkLogin(HomeActivity.this, true)) {
                    startActivity(new Intent(HomeActivity.this, MineActivity.class));
                }
            }
        });
        setHeadLeftBtn(R.drawable.head_scan, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, CaptureActivity.class);
                // The result comes back to onActivityResult under INTENTE_SCAN_CODE.
                startActivityForResult(intent, INTENTE_SCAN_CODE);
            }
        });

    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A first press at time t, with at least 2000 ms since touchTime, shows the hint and
        // stores t; a second press at t + 1500 is under 2000 ms and exits.
        if ((currentTime - touchTime) >= waitTime) {
            UiUtil.showLongToast(getApplicationContext(), "再按一次退出程序");
            touchTime = currentTime;
        } else {
            finish();
            // System.exit ends the whole process after finishing, not only this screen.
            System.exit(0);
        }
    }

    /**
     * Non-static inner class, so pages can use the activity for Glide loading and startActivity.
     */
    class HomePagerAdapter extends PagerAdapter {
        private List<Banner> banners;

        HomePagerAdapter(List<Banner> list) {
            banners = list;
        }

        @Override
        public int getCount() {
            // A null list, as when home data has no banners, gives zero pages.
            return banners == null ? 0 : banners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a new ImageView stretched to fill the pager; destroyItem removes it
            // from the container again.
            ImageView imageView = new ImageView(HomeActivity.this);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            Glide.with(HomeActivity.this).load(banners.get(position).getImg()).into(imageView);
            container.addView(imageView);
            // The click uses the captured position to open that banner's detail URL.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HomeActivity.this, ProgressWebViewActivity.class)
                            .putExtra("url", banners.get(position).getBannerDetail())
                            .putExtra("title", "活动"));
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, since instantiateItem returns the ImageView as the
            // page key.
            return view == object;
        }
    }

}
