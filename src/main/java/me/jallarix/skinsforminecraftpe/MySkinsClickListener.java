/*
 * Opens SkinActivity for a tapped row of activity.skinsList, passing that skin's id and name as
 * extras.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.Intent;
import android.view.View;

class MySkinsClickListener implements View.OnClickListener {

    final MySkinsActivity activity;

    MySkinsClickListener(MySkinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The child position is used as an index into activity.skins, so the two must keep the
            // same order. Any exception is only logged and no screen opens; this includes a
            // JSONException from getName when no name is set yet.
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
