package com.dalravik.edit.iseven.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * Asks for consent to the user agreement and the privacy policy, until the user agrees once.
 */
public class PrivacyDialog {
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Returns whether the dialog showed; it doesn't once the user agreed.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (prefs.getBoolean("agreed", false)) {
            return false;
        }
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请您阅读并同意《用户协议》和《隐私政策》后开始使用。")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction("不同意", (dialog, index) -> {
                    dialog.dismiss();
                    listener.onNegativeClick();
                })
                .addAction("同意", (dialog, index) -> {
                    prefs.edit().putBoolean("agreed", true).apply();
                    dialog.dismiss();
                    listener.onPositiveClick();
                })
                .show();
        return true;
    }
}
