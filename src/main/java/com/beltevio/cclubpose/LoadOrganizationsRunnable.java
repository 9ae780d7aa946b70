/*
 * Runnable that calls loadOrganizations on the FragmentRejectFactor captured by create, on
 * whichever thread runs it.
 */
package com.beltevio.cclubpose;

final class LoadOrganizationsRunnable implements Runnable {


    private final FragmentRejectFactor factor;

    private LoadOrganizationsRunnable(FragmentRejectFactor factor) {
        this.factor = factor;
    }


    public static Runnable create(FragmentRejectFactor factor) {
        return new LoadOrganizationsRunnable(factor);
    }

    @Override
    public void run() {
        factor.loadOrganizations();
    }
}
