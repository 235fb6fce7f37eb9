package me.jallarix.skinsforminecraftpe.fragments;

/**
 * Forwards any details error to showError.
 */
class SuccessErrorObserver implements d.c.b_2<Throwable> {

    final SuccessFragment successFragment;

    SuccessErrorObserver(SuccessFragment successFragment) {
        this.successFragment = successFragment;
    }

    @Override
    public void a(Throwable error) {
        successFragment.showError(error);
    }

}
