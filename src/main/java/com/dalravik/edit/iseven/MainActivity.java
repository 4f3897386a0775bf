/*
 * Main screen that hosts three pages in a pager that cannot be swiped and keeps three tab icons in
 * step with the visible page. initViews builds the fragment list and its adapter, then sets up
 * banner ads unless AppConfig has ads closed. Pages change in two ways: taps on the tab icons
 * through onClick, and PageEvent messages handled on the main thread by jumpPage. Both switch
 * pages without animation and then mark the matching icon as selected.
 */
package com.dalravik.edit.iseven;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalravik.edit.iseven.c.AdHelper;
import com.dalravik.edit.iseven.c.AppConfig;
import com.dalravik.edit.iseven.c.BaseActivity;
import com.dalravik.edit.iseven.e.BaseTopBarFragment;
import com.dalravik.edit.iseven.entity.PageEvent;
import com.dalravik.edit.iseven.fragment.HomeMenuFragment;
import com.dalravik.edit.iseven.fragment.SettingFragment;
import com.dalravik.edit.iseven.fragment.WorkFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * These fields are assigned by MainActivity_ViewBinding. tab1, tab2 and tab5 stand for pager
     * positions 0, 1 and 2.
     */
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tab1)
    ImageView tab1;
    @BindView(R.id.tab2)
    ImageView tab2;
    @BindView(R.id.tab5)
    ImageView tab5;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;

    private ArrayList<BaseTopBarFragment> fragments;
    private HashMap<String, LinkedList<File>> datas = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Cross-fade transition when this screen opens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initFragments();
        initBanner();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new HomeMenuFragment());
        fragments.add(new WorkFragment());
        fragments.add(new SettingFragment());
        // The order of this list is the page index: 0 home menu, 1 work, 2 settings. onClick and
        // jumpPage both rely on these positions.
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), fragments));
        // Swiping is off, so pages change only through tab taps or PageEvent, which also update
        // the icons.
        viewPager.setSwipeable(false);
    }

    private void initBanner() {
        // Skips both AdHelper and the banner when the launcher's config closed ads.
        if (AppConfig.adClosed) {
            return;
        }
        // AdHelper is set up and shown only when vacation is 2. The banner below is shown for any
        // vacation value.
        if (AppConfig.vacation == 2) {
            AdHelper config = AdHelper.getInstance();
            config.init(this);
            config.show(false);
        }

        // Passes both banner containers to showBanner, which is inherited from BaseActivity.
        showBanner(bannerView, findViewById(R.id.bannerView2));
    }

    /**
     * Used only by the tab1 click. The other cases set the three icons inline.
     */
    private void selectTab1() {
        tab1.setImageResource(R.mipmap.tab1_sel);
        tab2.setImageResource(R.mipmap.tab2_nor);
        tab5.setImageResource(R.mipmap.tab5_nor);
    }


    /**
     * No ids are given here. MainActivity_ViewBinding attaches a listener to each of tab1, tab2
     * and tab5, and every listener calls this method.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab1:
                selectTab1();
                // false switches pages without the smooth-scroll animation.
                viewPager.setCurrentItem(0, false);
                break;

            case R.id.tab2:
                viewPager.setCurrentItem(1, false);
                tab1.setImageResource(R.mipmap.tab1_nor);
                tab2.setImageResource(R.mipmap.tab2_sel);
                tab5.setImageResource(R.mipmap.tab5_nor);
                break;

            case R.id.tab5:
                viewPager.setCurrentItem(2, false);
                tab1.setImageResource(R.mipmap.tab1_nor);
                tab2.setImageResource(R.mipmap.tab2_nor);
                tab5.setImageResource(R.mipmap.tab5_sel);
                break;
        }
    }


    /**
     * Runs on the main thread, so changing views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpPage(PageEvent event) {
        if (event != null) {
            // Any position goes to the pager, but only 0 to 2 update the icons. For example, pos 1
            // shows the work page and selects tab2, while pos 5 leaves the icons as they were.
            viewPager.setCurrentItem(event.getPos(), false);
            //重置状态
            switch (event.getPos()) {
                case 0:
                    tab1.setImageResource(R.mipmap.tab1_sel);
                    tab2.setImageResource(R.mipmap.tab2_nor);
                    tab5.setImageResource(R.mipmap.tab5_nor);
                    break;
                case 1:
                    tab1.setImageResource(R.mipmap.tab1_nor);
                    tab2.setImageResource(R.mipmap.tab2_sel);
                    tab5.setImageResource(R.mipmap.tab5_nor);
                    break;
                case 2:
                    tab1.setImageResource(R.mipmap.tab1_nor);
                    tab2.setImageResource(R.mipmap.tab2_nor);
                    tab5.setImageResource(R.mipmap.tab5_sel);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the pre-built fragment at each index from the list it is given. getCount is the list
     * size, which is 3 here.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        private List<BaseTopBarFragment> fragments;


        public PageAdapter(@NonNull FragmentManager fm, @Nullable List<BaseTopBarFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
