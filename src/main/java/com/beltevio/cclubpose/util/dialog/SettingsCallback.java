package com.beltevio.cclubpose.util.dialog;

/**
 * Dialog callback to interact with the dialog.
 */
public interface SettingsCallback {
  /**
   * Both values are already saved to preferences when this is called.
   */
  void onSettingsChanged(Boolean cardChecked, Boolean inviteChecked);
}
