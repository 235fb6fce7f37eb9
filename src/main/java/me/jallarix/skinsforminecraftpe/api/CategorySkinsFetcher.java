/*
 * Loads the first page of skins for one SearchType category when subscribed;
 * SearchRequest.getCategorySkins runs it on the IO scheduler. It emits exactly one SkinPage and
 * then completes, or it prints the throwable and calls onError. The page keeps the loader that
 * produced it, so NextPageFetcher can ask the same loader for later pages.
 */
package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;

import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.Skin;
import me.jallarix.skinsforminecraftpe.SkinListLoader;
import me.jallarix.skinsforminecraftpe.SkinPage;
import me.jallarix.skinsforminecraftpe.category.SearchType;

final class CategorySkinsFetcher implements rx.Observable.OnSubscribe<SkinPage> {

    final Context context;
    final SearchType searchType;

    CategorySkinsFetcher(Context context, SearchType searchType) {
        this.context = context;
        this.searchType = searchType;
    }

    @Override
    public void call(rx.Subscriber<? super SkinPage> subscriber) {
        try {
            SkinListLoader loader = new SkinListLoader(context, searchType);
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
