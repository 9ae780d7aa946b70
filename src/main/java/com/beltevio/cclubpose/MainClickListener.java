package com.beltevio.cclubpose;

import android.view.View;

/**
 * Routes every click to MainActivity.onRejectClicked, passing the clicked view on unchanged.
 */
final class MainClickListener implements View.OnClickListener {
  private final MainActivity activity;

  private MainClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MainActivity activity) {
    return new MainClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onRejectClicked(view);
  }
}
