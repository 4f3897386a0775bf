/*
 * Tests MainActivity's tab bar, navigation entries and banner ads. Tabs are checked through both
 * the pager's current item and the resource each tab icon was created from, so a page change that
 * leaves icons stale fails. A PageEvent posted on the EventBus must switch pages the same way as a
 * tap. Entry taps are checked by the activity each one starts.
 */
package com.dalravik.edit.iseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalravik.edit.iseven.activity.FeedbackActivity;
import com.dalravik.edit.iseven.activity.PrivacyActivity;
import com.dalravik.edit.iseven.activity.SoundChangeActivity;
import com.dalravik.edit.iseven.activity.SoundRecordActivity;
import com.dalravik.edit.iseven.c.AppConfig;
import com.dalravik.edit.iseven.entity.PageEvent;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        // Idles the main looper so the work posted by the click, and the state it sets, are done
        // before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * icons lists the expected drawable of tab1, tab2 and tab5 in that order; only the three ids
     * in tabs are checked.
     */
    private void assertPage(int page, int... icons) {
        assertEquals(page, ((QMUIViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab5};
        for (int i = 0; i < 3; i++) {
            assertEquals(icons[i], shadowOf(((ImageView) main.findViewById(tabs[i])).getDrawable()).getCreatedFromResId());
        }
    }

    private String opened() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsAndPageEventsSwitchPagesAndIcons() {
        main = Robolectric.setupActivity(MainActivity.class);
        tap(R.id.tab2);
        assertPage(1, R.mipmap.tab1_nor, R.mipmap.tab2_sel, R.mipmap.tab5_nor);
        tap(R.id.tab5);
        assertPage(2, R.mipmap.tab1_nor, R.mipmap.tab2_nor, R.mipmap.tab5_sel);
        tap(R.id.tab1);
        assertPage(0, R.mipmap.tab1_sel, R.mipmap.tab2_nor, R.mipmap.tab5_nor);
        // No looper idle follows the post, so the page switch has to happen during the post
        // itself.
        EventBus.getDefault().post(new PageEvent(2));
        assertPage(2, R.mipmap.tab1_nor, R.mipmap.tab2_nor, R.mipmap.tab5_sel);
    }

    @Test
    public void homeAndSettingsEntriesOpenTheirScreens() {
        main = Robolectric.setupActivity(MainActivity.class);
        tap(R.id.menu_record);
        assertEquals(SoundRecordActivity.class.getName(), opened());
        tap(R.id.menu_change);
        assertEquals(SoundChangeActivity.class.getName(), opened());
        // The feedback, privacy and agreement entries are tapped only after switching to the third
        // page.
        tap(R.id.tab5);
        tap(R.id.setting_feedback);
        assertEquals(FeedbackActivity.class.getName(), opened());
        for (int type = 0; type < 2; type++) {
            tap(type == 0 ? R.id.setting_privacy : R.id.setting_agreement);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
            // Both policy screens are one PrivacyActivity told apart by the type extra: 0 for
            // privacy, 1 for agreement; -1 would mean it is missing.
            assertEquals(type, intent.getIntExtra("type", -1));
        }
    }

    @Test
    public void bannersShowOnlyWithAdsOn() {
        AppConfig.adClosed = false;
        // vacation 2 together with adClosed false is the state in which the banners are expected
        // to load here.
        AppConfig.vacation = 2;
        main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.bannerView2)).getChildCount());
        // With ads on, a dialog also shows at start.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the recorded dialogs lets the null check below see only what the second launch
        // shows.
        ShadowDialog.reset();
        AppConfig.adClosed = true;
        main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerView2)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
