/*
 * Clears the main activity's exit flag when run, which returns it to the not-exiting state.
 */
package com.torlenor.wenba;

class ExitResetRunnable implements Runnable {

    final WenbaMainActivity activity;

    ExitResetRunnable(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.exit = false;
    }

}
