/*
 * Adapts Java's uncaught-exception callback to one BaseActivity, forwarding each uncaught
 * exception and its thread to that activity's handleUncaughtException; instances come only from
 * create.
 */
package com.beltevio.cclubpose;

final class CrashHandler implements Thread.UncaughtExceptionHandler {


    private final BaseActivity activity;

    private CrashHandler(BaseActivity activity) {
        this.activity = activity;
    }


    public static Thread.UncaughtExceptionHandler create(BaseActivity activity) {
        return new CrashHandler(activity);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        activity.handleUncaughtException(thread, ex);
    }
}
