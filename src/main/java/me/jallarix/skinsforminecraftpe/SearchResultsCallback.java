package me.jallarix.skinsforminecraftpe;

import java.util.ArrayList;
import com.garderia.everythingforminecraftandroid.fragment.SkinSearchFragment;

public class SearchResultsCallback implements rx.functions.Action1<SkinPage> {

    final SkinSearchFragment fragment;

    public SearchResultsCallback(SkinSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The result must be a SkinPage; any other type throws ClassCastException.
     */
    @Override
    public void call(SkinPage skinPage) {
        showResults(skinPage);
    }

    public void showResults(SkinPage skinPage) {
        Skin[] skins = skinPage.getSkins();
        // An empty page keeps the previous fragment.skins and only shows the message.
        if (skins.length > 0) {
            fragment.skins = new ArrayList<>();
            for (Skin skin : skins) {
                fragment.skins.add(skin);
            }
            fragment.hideList();
            fragment.hideProgress();
            fragment.showResults(fragment.skins);
        } else {
            fragment.showErrorResource(R.string.skin_category_fragment_no_skins);
        }
    }
}
