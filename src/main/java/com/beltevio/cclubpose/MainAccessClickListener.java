package com.beltevio.cclubpose;

import android.view.View;

/**
 * Routes every click to MainActivity.onLogoutClicked, passing the clicked view on unchanged.
 */
final class MainAccessClickListener implements View.OnClickListener {
  private final MainActivity activity;

  private MainAccessClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MainActivity activity) {
    return new MainAccessClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onLogoutClicked(view);
  }
}
