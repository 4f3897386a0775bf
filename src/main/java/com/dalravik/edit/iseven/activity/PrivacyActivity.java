/*
 * Shows either the privacy policy or the user agreement in a WebView, picked by the int extra
 * "type" that start puts in the Intent. Type 0 is also the default when the extra is missing. It
 * fetches the policy from api/getPolicy and falls back to the bundled privacy_policy.html. Any
 * other value loads user_agreement.html. After each page finishes loading, the WebViewClient runs
 * scripts that pass the company and app names into the page, plus a notice when the channel string
 * is vivo.
 */
package com.dalravik.edit.iseven.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.dalravik.edit.iseven.R;
import com.dalravik.edit.iseven.base.BaseActivity;
import com.dalravik.edit.iseven.entity.PolicyModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.h_2;

import io.reactivex.observers.DefaultObserver;

import k.f.i.p;
import k.f.i.r;

/**
 * PrivacyActivity
 * 隐私政策
 */
public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initView() {
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript has to be on for the evaluateJavascript calls in onPageFinished to reach
        // functions in the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {

            // Runs for each finished load, so the bundled pages and the fetched policy all get the
            // same script calls; every returned value is ignored.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                webView.evaluateJavascript("setCompany('"+ getString(R.string.companyname) +"')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });

                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                    }
                });

                // Compared against the channel string resource, so only a build whose channel is
                // vivo adds the personalised-ads notice.
                if ("vivo".equals(getString(R.string.channel))){
                    webView.evaluateJavascript("setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                        }
                    });
                }
            }
        });
        if (type==0) {
            topBar.setTitle("隐私政策");
            loadPolicy();

        }else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Callers pass 0 for the privacy policy; any other type opens the user agreement.
     */
    public static void start(Context ctx, int type) {
        Intent i = new Intent(ctx, PrivacyActivity.class);
        i.putExtra("type", type);
        ctx.startActivity(i);
    }

    /**
     * The loading indicator shows while the request runs, and each of the three observer callbacks
     * hides it, so it closes on success, error or completion.
     */
    private void loadPolicy() {
        showLoading("加载中...");
        // The request goes to api/getPolicy with umengid set to the package name, and its result
        // is read as a PolicyModel.
        r request = p.n("api/getPolicy");
        request.q("umengid", "com.dalravik.edit.iseven");
        request.b(PolicyModel.class)
                .as(h_2.c(this)).a(new DefaultObserver<PolicyModel>(){
            @Override
            public void onNext(PolicyModel bean) {
                hideLoading();
                // The server text is used only when code is 200, obj is present and privContent is
                // non-empty; any other reply, like an error, shows the bundled policy.
                if (bean.code == 200 && bean.obj != null && !TextUtils.isEmpty(bean.obj.privContent)) {
                    // Html.fromHtml decodes entities, so escaped markup such as
                    // &lt;b&gt;x&lt;/b&gt; becomes <b>x</b>, which the WebView then renders; tags
                    // sent unescaped are parsed away here and only their text remains.
                    String privContent  =  Html.fromHtml(bean.obj.privContent).toString();
                    webView.loadDataWithBaseURL(null, privContent, "text/html", "UTF-8", null);
                }else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }
}
