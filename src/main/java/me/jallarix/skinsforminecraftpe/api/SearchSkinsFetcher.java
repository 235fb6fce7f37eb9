/*
 * Runs a text search when subscribed, emits the first SkinPage of matches and then completes;
 * errors are printed and sent to onError. It builds a SkinListLoader from SearchType.SEARCH_SKINS
 * plus the query. That loader stays inside the emitted page, so NextPageFetcher can fetch further
 * pages of the same search.
 */
package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;

import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.Skin;
import me.jallarix.skinsforminecraftpe.SkinListLoader;
import me.jallarix.skinsforminecraftpe.SkinPage;
import me.jallarix.skinsforminecraftpe.category.SearchType;

final class SearchSkinsFetcher implements rx.Observable.OnSubscribe<SkinPage> {

    final Context context;
    final String query;

    SearchSkinsFetcher(Context context, String query) {
        this.context = context;
        this.query = query;
    }

    @Override
    public void call(rx.Subscriber<? super SkinPage> subscriber) {
        try {
            SkinListLoader loader = new SkinListLoader(context, SearchType.SEARCH_SKINS, query);
            ArrayList<Skin> results = loader.loadSkins();
            Skin[] searchResults = results.toArray(new Skin[results.size()]);
            SkinPage searchPage = new SkinPage(loader, searchResults);
            subscriber.onNext(searchPage);
            subscriber.onCompleted();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            subscriber.onError(throwable);
        }
    }

}
