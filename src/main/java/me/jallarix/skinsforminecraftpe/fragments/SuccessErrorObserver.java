/*
 * Error callback of the skin lookup. It passes the throwable to SuccessFragment.showError, which
 * replaces the prompts with an error text.
 */
package me.jallarix.skinsforminecraftpe.fragments;

class SuccessErrorObserver implements rx.functions.Action1<Throwable> {

    final SuccessFragment successFragment;

    SuccessErrorObserver(SuccessFragment successFragment) {
        this.successFragment = successFragment;
    }

    @Override
    public void call(Throwable error) {
        successFragment.showError(error);
    }

}
