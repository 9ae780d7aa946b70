/*
 * Routes every click to MainActivity.onRejectClicked with the clicked view; the private
 * constructor leaves create as the only way to build one.
 */
package com.beltevio.cclubpose;

import android.view.View;

final class RejectClickListener implements View.OnClickListener {
  private final MainActivity activity;

  private RejectClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MainActivity activity) {
    return new RejectClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onRejectClicked(view);
  }
}
