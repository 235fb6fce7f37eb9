package me.jallarix.skinsforminecraftpe;

import android.content.Intent;
import android.view.View;
import com.garderia.everythingforminecraftandroid.fragment.SkinSearchFragment;

/**
 * Opens the skin screen for a tapped search result. Any failure, including a name lookup, is
 * printed and the tap is ignored.
 */
public class SearchItemClickListener implements View.OnClickListener {

    final SkinSearchFragment activity;

    public SearchItemClickListener(SkinSearchFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Integer position = activity.skinsList.getChildPosition(v);
            Integer id = activity.skins.get(position).getId();
            String name = activity.skins.get(position).getName();
            Intent intent = new Intent(activity.context, SkinActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
