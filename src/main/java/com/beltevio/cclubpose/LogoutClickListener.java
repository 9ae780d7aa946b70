package com.beltevio.cclubpose;

import android.view.View;

/**
 * Routes every click to MainActivity.onLogoutClicked, passing the clicked view on unchanged.
 */
final class LogoutClickListener implements View.OnClickListener {
  private final MainActivity activity;

  private LogoutClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MainActivity activity) {
    return new LogoutClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onLogoutClicked(view);
  }
}
