/*
 * Opens SkinActivity for a tapped row of the search fragment's skinsList, passing the skin's id
 * and name as extras.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.Intent;
import android.view.View;
import com.garderia.everythingforminecraftandroid.fragment.SkinSearchFragment;

public class SearchItemClickListener implements View.OnClickListener {

    final SkinSearchFragment fragment;

    public SearchItemClickListener(SkinSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // The child position indexes fragment.skins, which SearchResultsCallback replaces on
            // each non-empty page. Any exception is only logged; this includes a JSONException
            // from getName when no name is set.
            Integer position = fragment.skinsList.getChildPosition(v);
            Integer id = fragment.skins.get(position).getId();
            String name = fragment.skins.get(position).getName();
            Intent intent = new Intent(fragment.context, SkinActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
