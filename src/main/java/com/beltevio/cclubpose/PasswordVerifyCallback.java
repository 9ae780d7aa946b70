/*
 * Forwards each password submitted through PasswordCallback unchanged to
 * MainActivity.PasswordDialogListener.verifyPassword; the private constructor leaves create as the
 * only way to build one.
 */
package com.beltevio.cclubpose;

import com.beltevio.cclubpose.util.dialog.PasswordCallback;

final class PasswordVerifyCallback implements PasswordCallback {
  private final MainActivity.PasswordDialogListener host;

  private PasswordVerifyCallback(MainActivity.PasswordDialogListener host) {
    this.host = host;
  }

  public static PasswordCallback create(MainActivity.PasswordDialogListener host) {
    return new PasswordVerifyCallback(host);
  }

  @Override
  public void onPasswordSubmitted(String password) {
    host.verifyPassword(password);
  }
}
