/*
 * Search-button listener that starts SearchActivity from the owning SearchDialog's context,
 * passing the keywords field's text.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.garderia.everythingforminecraftandroid.activity.SearchActivity;

class SearchDialogOkListener implements DialogInterface.OnClickListener {

    final SearchDialog dialog;
    final EditText keywordsInput;

    SearchDialogOkListener(SearchDialog dialog, EditText keywordsInput) {
        this.dialog = dialog;
        this.keywordsInput = keywordsInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.dialog.context, SearchActivity.class);
        // The text is passed exactly as typed, untrimmed, and may be empty.
        intent.putExtra("keywords", keywordsInput.getText().toString());
        this.dialog.context.startActivity(intent);
    }
}
