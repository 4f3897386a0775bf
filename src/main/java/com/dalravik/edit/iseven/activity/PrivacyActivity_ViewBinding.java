/*
 * Binds PrivacyActivity's webView and topBar fields to views found by id in source; a missing or
 * wrongly typed view throws.
 */
package com.dalravik.edit.iseven.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravik.edit.iseven.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity_ViewBinding implements Unbinder {
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
  }

  /**
   * Does nothing, so both fields stay set.
   */
  @Override
  public void unbind() {
  }
}
