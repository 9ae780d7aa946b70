package com.beltevio.cclubpose;

/**
 * When run, calls MainActivity.submitFactor on the activity captured at creation.
 */
final class SubmitFactorRunnable implements Runnable {
  private final MainActivity activity;

  private SubmitFactorRunnable(MainActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MainActivity activity) {
    return new SubmitFactorRunnable(activity);
  }

  @Override
  public void run() {
    activity.submitFactor();
  }
}
