package me.jallarix.skinsforminecraftpe.fragments;

class DownloadErrorCallback implements rx.functions.Action1<Throwable> {

    final ProgressFragment owner;

    DownloadErrorCallback(ProgressFragment owner) {
        this.owner = owner;
    }

    /**
     * Every error is shown through the owner's error display.
     */
    @Override
    public void call(Throwable error) {
        onError(error);
    }

    public void onError(Throwable error) {
        owner.showError(error);
    }
}
