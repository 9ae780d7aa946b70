package com.beltevio.cclubpose.util.dialog;

/**
 * Dialog callback to interact with the dialog.
 */
public interface PasswordCallback {

  /**
   * Called only with non-empty input; the dialog dismisses itself right after.
   */
  void onPasswordSubmitted(String password);

}
