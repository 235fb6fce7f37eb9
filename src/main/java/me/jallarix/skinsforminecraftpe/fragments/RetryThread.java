package me.jallarix.skinsforminecraftpe.fragments;

/**
 * A thread whose only work is calling cancelSkin() on the listener's fragment.
 */
class RetryThread extends Thread {

    final RetryDialogListener listener;

    RetryThread(RetryDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialogFragment.cancelSkin();
    }
}
