/*
 * Shows the about screen with a fixed version label and opens the user agreement page in the
 * in-app browser when its link is tapped. onCreate must set the layout before ButterKnife.bind,
 * since binding looks up views in that layout. initView runs afterwards so the bound version field
 * is already set.
 */
package com.dalretix.android.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.net.ServerConfig;
import com.dalretix.android.module.browser.SimpleBrowserActivity;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.loantoc.truck.R;

public class AboutActivity extends BaseLoadingActivity {

  @BindView(R.id.app_name) TextView appNameView;
  @BindView(R.id.version) TextView appVersionView;
  @BindView(R.id.title_bar) TitleBar titleBar;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    appVersionView.setText("2.2.9");
  }

  @OnClick(R.id.tv_link_user_agreement) void onClick(View view) {
    // The agreement path is joined directly to whatever ServerConfig.getUrl returns, with no
    // separator added.
    String url = ServerConfig.getUrl() + "static/html/agreementZc.html";
    SimpleBrowserActivity.actionStart(this, url, true);
  }
}
