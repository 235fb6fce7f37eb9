package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;

import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.Skin;
import me.jallarix.skinsforminecraftpe.SkinListLoader;
import me.jallarix.skinsforminecraftpe.SkinPage;
import me.jallarix.skinsforminecraftpe.category.SearchType;

final class SearchSkinsFetcher implements d.d_2 {

    final Context context;
    final String query;

    SearchSkinsFetcher(Context context, String query) {
        this.context = context;
        this.query = query;
    }

    public void a(d.k subscriber) {
        try {
            // The query is passed to the loader unchanged.
            SkinListLoader loader = new SkinListLoader(context, SearchType.SEARCH_SKINS, query);
            ArrayList<Skin> results = loader.loadSkins();
            Skin[] searchResults = results.toArray(new Skin[results.size()]);
            SkinPage searchPage = new SkinPage(loader, searchResults);
            subscriber.a(searchPage);
            subscriber.a();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            subscriber.a(throwable);
        }
    }

    @Override
    public void a(Object o) {
        a((d.k) o);
    }

}
