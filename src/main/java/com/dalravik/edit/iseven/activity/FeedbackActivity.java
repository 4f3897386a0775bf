/*
 * Feedback screen: a top bar with a title and a back button, a banner, a text field and a submit
 * button. On submit it warns if the trimmed text is empty. Otherwise it shows a success message
 * and closes.
 */
package com.dalravik.edit.iseven.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalravik.edit.iseven.R;
import com.dalravik.edit.iseven.c.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("问题反馈");
        // The button uses QMUI's standard left-back id, and tapping it finishes the activity.
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(v -> onBackClick(v));
        showBanner(bannerView, findViewById(R.id.bannerView2));
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Called for btnSubmit through the listener set in FeedbackActivity_ViewBinding.
     */
    @OnClick
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Trimming first makes input of only spaces count as empty. For example, "   "
                // shows the empty-input toast.
                String content = etContent.getText().toString().trim();
                if (content.isEmpty()) {
                    Toast.makeText(mContext, "未输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                    // The toast stays on screen after the activity finishes.
                    finish();
                }
                break;
        }

    }


}
