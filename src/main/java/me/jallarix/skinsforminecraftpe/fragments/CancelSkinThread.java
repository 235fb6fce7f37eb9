package me.jallarix.skinsforminecraftpe.fragments;

/**
 * A thread whose only work is calling cancelSkin() on the listener's fragment.
 */
class CancelSkinThread extends Thread {

    final ConfirmCancelListener listener;

    CancelSkinThread(ConfirmCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.cancelSkin();
    }
}
