package com.beltevio.cclubpose;

import android.view.View;

/**
 * Routes every click to SplashActivity.onSubmitClicked, passing the clicked view on unchanged.
 */
final class SplashClickListener implements View.OnClickListener {
  private final SplashActivity activity;

  private SplashClickListener(SplashActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SplashActivity activity) {
    return new SplashClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSubmitClicked(view);
  }
}
