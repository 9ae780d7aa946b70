package com.beltevio.cclubpose;

import android.view.View;

/**
 * Routes every click to MainActivity.onScanClicked with the clicked view; the listener keeps
 * no other state.
 */
final class ScanClickListener implements View.OnClickListener {
  private final MainActivity activity;

  private ScanClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MainActivity activity) {
    return new ScanClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onScanClicked(view);
  }
}
