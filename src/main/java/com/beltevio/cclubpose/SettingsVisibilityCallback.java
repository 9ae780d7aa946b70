/*
 * Forwards each SettingsCallback.onSettingsChanged call to
 * MainActivity.SettingsDialogListener.applyVisibility, passing both Boolean flags in the same
 * order and unchecked, so null values reach the host as they are.
 */
package com.beltevio.cclubpose;

import com.beltevio.cclubpose.util.dialog.SettingsCallback;

final class SettingsVisibilityCallback implements SettingsCallback {
  private final MainActivity.SettingsDialogListener host;

  private SettingsVisibilityCallback(MainActivity.SettingsDialogListener host) {
    this.host = host;
  }

  public static SettingsCallback create(MainActivity.SettingsDialogListener host) {
    return new SettingsVisibilityCallback(host);
  }

  @Override
  public void onSettingsChanged(Boolean first, Boolean second) {
    host.applyVisibility(first, second);
  }
}
