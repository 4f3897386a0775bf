/*
 * Checks the feedback and policy screens, which share one helper for the top bar: a visible back
 * button on a dark background and a white title. Feedback rejects blank text with a toast and
 * finishes when real text is submitted. PrivacyActivity's type extra picks the page. The privacy
 * policy shows the server's text when the server answers and falls back to the bundled asset page
 * when it does not.
 */
package com.dalravik.edit.iseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.EditText;

import com.dalravik.edit.iseven.activity.FeedbackActivity;
import com.dalravik.edit.iseven.activity.PrivacyActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import configserver.ConfigServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void feedbackRefusesBlankTextAndAcceptsText() {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        assertBarShowsWhiteBackAndTitle(feedback, "问题反馈");
        EditText content = feedback.findViewById(R.id.etContent);
        // Whitespace-only text must be refused like empty text.
        content.setText("   ");
        feedback.findViewById(R.id.btnSubmit).performClick();
        TestSupport.await(() -> true);
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        content.setText("录音太短");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // No looper turn runs here, so the toast and the finish must happen within the click
        // itself.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    /** The back icons are white: the bar under them must be a dark colour, with a white title. */
    private static void assertBarShowsWhiteBackAndTitle(Activity page, String title) {
        QMUITopBarLayout bar = page.findViewById(R.id.topbar);
        assertTrue(bar.findViewById(R.id.qmui_topbar_item_left_back).isShown());
        int colour = ((ColorDrawable) bar.getBackground()).getColor();
        // Dark means red, green and blue average below 160. For example, 0x33 in each channel sums
        // to 153, well under 480.
        assertTrue(Color.red(colour) + Color.green(colour) + Color.blue(colour) < 3 * 160);
        assertEquals(title, bar.getTitleView().getText().toString());
        // Drawing once into a 1×1 bitmap makes the title apply its text colour to its paint, which
        // the next line reads.
        bar.getTitleView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertEquals(Color.WHITE, bar.getTitleView().getPaint().getColor());
    }

    private static ShadowWebView open(int type, String title) {
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent(App.getContext(), PrivacyActivity.class).putExtra("type", type)).setup().get();
        assertBarShowsWhiteBackAndTitle(page, title);
        return shadowOf((WebView) page.findViewById(R.id.webView));
    }

    @Test
    public void policyShowsTheServersTextOrTheBundledPage() throws Exception {
        // The policy text arrives HTML-escaped and must be unescaped before loading. The configs
        // map is empty since only the policy response matters here.
        ConfigServer server = TestSupport.server("{'configs':{},'policy':{'code':200,'obj':{'privContent':'&lt;p&gt;Policy text&lt;/p&gt;'}}}");
        ShadowWebView web = open(0, "隐私政策");
        TestSupport.await(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>Policy text</p>", web.getLastLoadDataWithBaseURL().data);
        // The page-finished callback must run a script that passes a fixed name into the page's
        // textModify function.
        web.getWebViewClient().onPageFinished(null, null);
        assertEquals("textModify('录音变声器')", web.getLastEvaluatedJavascript());

        // With the server gone, the page falls back to the asset file.
        server.stop();
        ShadowWebView fallback = open(0, "隐私政策");
        TestSupport.await(() -> fallback.getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/privacy_policy.html", fallback.getLastLoadedUrl());
    }

    @Test
    public void agreementShowsTheBundledPage() {
        assertEquals("file:///android_asset/user_agreement.html", open(1, "用户协议").getLastLoadedUrl());
    }
}
