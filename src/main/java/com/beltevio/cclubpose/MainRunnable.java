package com.beltevio.cclubpose;

/**
 * When run, calls PasswordDialogListener.submitFactorFor with the activity captured at creation.
 */
final class MainRunnable implements Runnable {
  private final MainActivity activity;

  private MainRunnable(MainActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MainActivity activity) {
    return new MainRunnable(activity);
  }

  @Override
  public void run() {
    MainActivity.PasswordDialogListener.submitFactorFor(activity);
  }
}
