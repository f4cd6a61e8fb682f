/*
 * Shows the app's installed version name under a toolbar whose back arrow finishes the screen; the
 * screen has no presenter.
 */
package com.seltador.facelink.ui.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jaydenxiao.common.base.BaseActivity;
import com.seltador.facelink.R;

public class PersonalAboutUsActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.version)
  TextView mVersionTV;
  private ActionBar mActionBar;

  public PersonalAboutUsActivity() {
  }

  /**
   * Started for a result, but this screen never sets one, so the caller receives the default
   * cancelled result.
   */
  public static void openAboutUsActivity(Activity context, int requestCode) {
    Intent intent = new Intent(context, PersonalAboutUsActivity.class);
    context.startActivityForResult(intent, requestCode);
  }

  @Override
  public void initPresenter() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_personal_setting_about_us;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    initToolBar();
//    设置版本名
    String versionName = "";
    PackageInfo pInfo = null;
    PackageManager packageManager = getPackageManager();
    try {
      // Flags 0 asks for only the basic package info, which already includes versionName.
      pInfo = packageManager.getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if (pInfo != null) {
      versionName = pInfo.versionName;
    }
    mVersionTV.setText(versionName);
  }

  /**
   * Clears the action bar title so only the custom toolbar_title text appears.
   */
  private void initToolBar() {
    setSupportActionBar(mToolbar);
    mActionBar = getSupportActionBar();
    if (mActionBar != null) {
      mActionBar.setTitle("");
    }
    TextView title = mToolbar.findViewById(R.id.toolbar_title);
    title.setText(R.string.about_us);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }
}
