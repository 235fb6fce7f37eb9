/*
 * Shows an AlertDialog with a keywords field. Its search button starts SearchActivity through
 * SearchDialogOkListener, and its cancel button does nothing beyond closing the dialog.
 */
package me.jallarix.skinsforminecraftpe;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

public class SearchDialog {

    Context context;

    public SearchDialog(Context context) {
        this.context = context;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.search_dialog_header);

        LayoutInflater factory = LayoutInflater.from(context);
        // With a null parent the root's layout parameters are not applied; the dialog hosts the
        // view through setView.
        View layout = factory.inflate(R.layout.search_dialog, null);
        EditText keywordsInput = layout.findViewById(R.id.search_dialog_keywords);
        builder.setView(layout);

        // The listener holds the EditText itself, so it reads whatever text is typed at the moment
        // of the click.
        builder.setPositiveButton(R.string.search_dialog_search, new SearchDialogOkListener(this, keywordsInput));
        builder.setNegativeButton(R.string.search_dialog_cancel, new SearchDialogCancelListener(this));

        builder.show();
    }
}
