/*
 * A Runnable that replaces the submit screen's content with a SubmitSuccessFragment built from the
 * given arguments.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import me.jallarix.skinsforminecraftpe.R;

class ShowFragmentTask implements Runnable {

    final SubmitProgressFragment fragment;
    final Bundle args;

    ShowFragmentTask(SubmitProgressFragment fragment, final Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }

    public void run() {
        SubmitSuccessFragment submitSuccessFragment = new SubmitSuccessFragment();
        submitSuccessFragment.setArguments(args);

        // Dereferences getActivity(), so the progress fragment must still be attached when this
        // runs; commit schedules the swap rather than doing it at once.
        FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.submit_activity_linear_layout_fragment, submitSuccessFragment);
        fragmentTransaction.commit();
    }
}
