/*
 * Cancel-button listener with an empty onClick; the AlertDialog closes itself after the click.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.DialogInterface;

class SearchDialogCancelListener implements DialogInterface.OnClickListener {

    final SearchDialog dialog;

    SearchDialogCancelListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
