package me.jallarix.skinsforminecraftpe;

import java.util.ArrayList;
import com.garderia.everythingforminecraftandroid.fragment.SkinSearchFragment;

public class SearchResultsCallback implements rx.functions.Action1 {

    final SkinSearchFragment activity;

    public SearchResultsCallback(SkinSearchFragment activity) {
        this.activity = activity;
    }

    /**
     * Casts the result to SkinPage; any other type throws ClassCastException.
     */
    @Override
    public void call(Object results) {
        showResults((SkinPage) results);
    }

    public void showResults(SkinPage skinPage) {
        Skin[] skins = skinPage.getSkins();
        // An empty page keeps the previous activity.skins and only shows the message.
        if (skins.length > 0) {
            activity.skins = new ArrayList<>();
            for (Skin skin : skins) {
                activity.skins.add(skin);
            }
            activity.hideList();
            activity.hideProgress();
            activity.showResults(activity.skins);
        } else {
            activity.showErrorResource(R.string.skin_category_fragment_no_skins);
        }
    }
}
