package com.beltevio.cclubpose;

final class FragmentRejectRunnable implements Runnable {


    private final FragmentRejectFactor factor;

    private FragmentRejectRunnable(FragmentRejectFactor factor) {
        this.factor = factor;
    }


    public static Runnable create(FragmentRejectFactor factor) {
        return new FragmentRejectRunnable(factor);
    }

    @Override
    public void run() {
        factor.loadOrganizations();
    }
}
