/*
 * Splash screen that decides whether ads are shown and then moves on to MainActivity. It queries a
 * remote config, either by the package name or by AppConfig's config key, writes the results into
 * static AppConfig and BaseActivity fields, and retries a failed query. proceedAfterConfig waits
 * 500 ms and calls initAdSdk. initAdSdk either goes straight to the main screen or starts
 * analytics and the ad SDK and loads a full-screen splash ad. Ad load errors, load timeouts, skips
 * and the ad ending each lead to goToMain, which starts MainActivity and finishes this activity.
 */
package com.dalravik.edit.iseven.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.dalravik.edit.iseven.MainActivity;
import com.dalravik.edit.iseven.R;
import com.dalravik.edit.iseven.c.AdManager;
import com.dalravik.edit.iseven.c.AppConfig;
import com.dalravik.edit.iseven.c.BaseActivity;
import com.dalravik.edit.iseven.c.ScreenUtils;
import com.dalravik.edit.iseven.e.BaseAppActivity;
import com.dalravik.edit.iseven.entity.AdConfigModel;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.h_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.observers.DefaultObserver;

import k.f.i.p;
import k.f.i.r;

public class LauncherActivity extends BaseAppActivity {

    /**
     * Created anew on every call to loadSplashAd.
     */
    private TTAdNative adNative;
    /**
     * Shared by both config queries. It starts at 1, and a failed query is retried until the count
     * passes 2, so there are at most three attempts: after failures at 1 and 2 the count reaches
     * 3, and the third failure proceeds.
     */
    private int retryCount = 1;
    /**
     * When true, the ad is requested at four fifths of the screen height. It starts false and is
     * not changed in this class.
     */
    private boolean useSmallAd = false;
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        // When the system brings an already-running task to the front, this instance closes at
        // once and does not run the config and ad steps again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets these static ad-timing fields on BaseActivity before any config query runs.
        BaseActivity.lastAdTime = 0L;
        BaseActivity.fromLauncher = true;
        // A key of "1", or an empty splash ad id, uses the package-name query, which also saves
        // the app name and several per-channel values. Any other key uses the channel query.
        if ("1".equals(AppConfig.getConfigKey()) || TextUtils.isEmpty(AppConfig.getSplashAdId())) {
            requestAppConfig(); // 按包名查询广告配置
        } else {
            requestChannelConfig(); // 按配置 key 查询
        }
    }

    /**
     * Starts MainActivity and closes this one. The overridden finish removes the exit animation.
     */
    private void goToMain() {
        Intent intent = new Intent(mActivity, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void requestChannelConfig() {
        r r = p.n("api/queryConfigByKey");
        r.q("key", AppConfig.getConfigKey());
        // The result arrives as an AdConfigModel. onNext sets adClosed, vacation and the ad
        // interval, then calls proceedAfterConfig whatever the response code was.
        r.b(AdConfigModel.class).as(h_2.c(this)).a(new DefaultObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel mAdConfigModel) {
                int code = mAdConfigModel.getCode();
                // For a code other than 200 the map is skipped, and ads are closed only when
                // closeAd is 1.
                if (code == 200) {
                    Map<String, String> tempMap = mAdConfigModel.getObj();
                    if (tempMap != null) {
                        String status = tempMap.get("status");
                        // A status of "0" together with the current channel's entry equal to "1.1"
                        // (case-insensitive) closes ads outright.
                        if ("0".equals(status) && "1.1".equalsIgnoreCase(tempMap.get(getString(R.string.channel)))) {
                            AppConfig.adClosed = true; // 直接跳转到首页
                        } else {
                            // The next line groups as (closeAd != -1 && channel is one of two
                            // names) ? closeAd == 1 : (channel entry equals "1.1"), because &&
                            // binds tighter than ?:. Example: closeAd 0 on one of those two
                            // channels gives false. On any other channel, an entry of "1.1" gives
                            // true whatever closeAd is.
                            String channel = getString(R.string.channel);

                            // 默认显示广告，为 true 则关闭广告
                            AppConfig.adClosed = mAdConfigModel.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel)) ? mAdConfigModel.getCloseAd() == 1 : "1.1".equalsIgnoreCase(tempMap.get(getString(R.string.channel)));
                        }

                        // vacation starts from the model. Status "0" forces it to 0, and a map
                        // entry of "1" or "2" then forces 1 or 2. Because that check runs later,
                        // it wins: status "0" with entry "2" gives 2.
                        AppConfig.vacation = mAdConfigModel.getVacation();
                        if ("0".equals(status)) {
                            AppConfig.vacation = 0;
                        }

                        String meizu = tempMap.get("meizu");
                        if ("1".equals(meizu)) {
                            AppConfig.vacation = 1;
                        } else if ("2".equals(meizu)) {
                            AppConfig.vacation = 2;
                        }

                        String baiduInterval = tempMap.get("baidu");
                        if (!TextUtils.isEmpty(baiduInterval)) {
                            try {
                                // The entry is read as minutes and stored as milliseconds. For
                                // example, "5" gives 5*60*1000 = 300000. A non-numeric value
                                // leaves adInterval unchanged.
                                BaseActivity.adInterval = Integer.parseInt(baiduInterval) * 60 * 1000;

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }

                    } else {
                        // Without a map, only closeAd decides, and 1 closes ads.
                        AppConfig.adClosed = mAdConfigModel.getCloseAd() == 1;
                    }
                } else
                    AppConfig.adClosed = mAdConfigModel.getCloseAd() == 1;
                // Reached for every response, so startup always continues after a reply.
                proceedAfterConfig();

            }

            @Override
            public void onError(Throwable throwable) {

                // Retries the same query until the third failure. After that, startup goes on with
                // whatever AppConfig already holds.
                if (retryCount > 2) {
                    proceedAfterConfig(); // 超过重试次数仍然初始化sdk
                } else {
                    retryCount++;
                    requestChannelConfig();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void initUmeng() {
        // Full analytics init with the same key and channel that App passed to preInit, and an
        // empty last argument.
        UMConfigure.init(this, AppConfig.umengKey, getString(R.string.channel),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk() {
        // Analytics and the ad SDK start only when ads are on. With ads closed, the app goes
        // straight to the main screen.
        if (!AppConfig.adClosed) {
            // 初始化友盟统计
            initUmeng();
            // 初始化穿山甲广告
            Log.i("广告TAG", "开始初始化");
            // If the ad SDK has already been initialised, the ad loads at once. Otherwise
            // AdManager initialises it and the ad loads in the success callback.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdManager.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        // Marking ads closed here also makes MainActivity's initBanner skip its
                        // ads.
                        AppConfig.adClosed = true; // 直接跳转到首页
                        goToMain();
                    }
                });
            }
        } else {
            goToMain();
        }
    }

    private void loadSplashAd() {
        // The express size is in dp and the image size in px. The dp height is converted from the
        // pixel height, so both describe the full screen.
        float expressViewWidth = ScreenUtils.getScreenWidthDp(this);
        int imageAcceptedWidth = ScreenUtils.getScreenWidth(this);
        int imageAcceptedHeight = ScreenUtils.getScreenHeight(this);
        float expressViewHeight = ScreenUtils.px2dp(this, imageAcceptedHeight);
        if (useSmallAd) {
            // Both heights shrink to four fifths. For example, 2000 px becomes 1600 px.
            expressViewHeight = (expressViewHeight * 4) / 5.0f;
            imageAcceptedHeight = (int) ((imageAcceptedHeight * 4) / 5.0f);
        }

        adNative = AdManager.get().createAdNative(this);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getSplashAdId()) //广告位id
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imageAcceptedWidth, imageAcceptedHeight)
                .build();
        // The 3000 passed after the listener is the load timeout in milliseconds, and onTimeout
        // goes to the main screen.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is attached only while the container exists and the activity is not
                // finishing; otherwise the app goes to the main screen at once. Clearing the
                // container first keeps at most one splash view in it.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // If adClosed is true at this point, the view stays visible but taps on it and
                    // its container are disabled.
                    if (AppConfig.adClosed) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    goToMain();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        goToMain();

                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        goToMain();
                    }
                });
                //下载类型广告（交互类型 4）时设置下载监听
                if (ad.getInteractionType() != 4) {
                    return;
                }

                ad.setDownloadListener(new TTAppDownloadListener() {

                    // Set on the first progress callback and never reset.
                    boolean active = false;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!active) {
                            active = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }

            @Override
            public void onTimeout() {
                goToMain();
            }
        }, 3000);
    }

    /**
     * 按包名查询广告配置
     */
    private void requestAppConfig() {

        r r = p.n("api/queryConfigByKey");
        // Uses the app's package name as the lookup key instead of the configured key.
        r.q("key", "com.dalravik.edit.iseven");
        r.b(AdConfigModel.class).as(h_2.c(this)).a(new DefaultObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel mAdConfigModel) {
                int code = mAdConfigModel.getCode();
                if (code == 200) {
                    Map<String, String> tempMap = mAdConfigModel.getObj();

                    if (tempMap != null) {


                        // Saves the app name and five channel-specific entries, each passed
                        // exactly as found in the map, which may be null.
                        AppConfig.saveAppName(tempMap.get("appName"));
                        AppConfig.saveHuawei(tempMap.get("huawei"));
                        AppConfig.saveVivo(tempMap.get("vivo"));
                        AppConfig.saveXiaomi(tempMap.get("xiaomi"));
                        AppConfig.saveOppo(tempMap.get("oppo"));
                        AppConfig.saveThree(tempMap.get("three"));

                        // Same ad-closed rule as in requestChannelConfig, but without the
                        // status-"0" check that closes ads outright.
                        String channel = getString(R.string.channel);

                        // 默认显示广告，为 true 则关闭广告
                        AppConfig.adClosed = mAdConfigModel.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel)) ? mAdConfigModel.getCloseAd() == 1 : "1.1".equalsIgnoreCase(tempMap.get(getString(R.string.channel)));

                        // Same vacation overrides as the channel query: status "0" forces 0, and
                        // an entry of "1" or "2" then wins.
                        AppConfig.vacation = mAdConfigModel.getVacation();
                        String status = tempMap.get("status");
                        if ("0".equals(status)) {
                            AppConfig.vacation = 0;
                        }

                        String meizu = tempMap.get("meizu");
                        if ("1".equals(meizu)) {
                            AppConfig.vacation = 1;
                        } else if ("2".equals(meizu)) {
                            AppConfig.vacation = 2;
                        }

                        String baiduInterval = tempMap.get("baidu");
                        if (!TextUtils.isEmpty(baiduInterval)) {
                            try {
                                // Same minutes-to-milliseconds conversion as the channel query.
                                BaseActivity.adInterval = Integer.parseInt(baiduInterval) * 60 * 1000;

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        AppConfig.adClosed = mAdConfigModel.getCloseAd() == 1;
                    }
                } else
                    AppConfig.adClosed = mAdConfigModel.getCloseAd() == 1;
                proceedAfterConfig();

            }

            @Override
            public void onError(Throwable throwable) {

                // Counts with the same retryCount field, so there are at most three attempts
                // before startup proceeds.
                if (retryCount > 2) {
                    proceedAfterConfig(); // 超过重试次数仍然初始化sdk
                } else {
                    retryCount++;
                    requestAppConfig();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 配置动作执行完毕后的代码
     */
    private void proceedAfterConfig() {
        // An empty splash ad id forces ads closed, so initAdSdk goes straight to the main screen.
        if (TextUtils.isEmpty(AppConfig.getSplashAdId())) {
            AppConfig.adClosed = true;
        }
        // new Handler() uses the looper of the thread that calls proceedAfterConfig, and initAdSdk
        // runs 500 ms later.
        new Handler().postDelayed(() -> {
            initAdSdk();
        }, 500);
    }

    @Override
    public void finish() {
        super.finish();
        // 0, 0 removes the exit animation for every finish, including the early one in initViews.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before content is added, so both window settings run
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Removes the splash view before the activity is destroyed.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
