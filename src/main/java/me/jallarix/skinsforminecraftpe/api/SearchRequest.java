/*
 * Exposes the app's skin operations as RxJava observables for the UI layer. Each public method
 * wraps one OnSubscribe worker from this package in Observable.create. It subscribes on the IO
 * scheduler, so the blocking network and disk work inside call runs off the UI thread. It observes
 * on the Android main thread, so onNext, onError and onCompleted may touch views. The observables
 * are cold: nothing runs until subscribe, and each subscription repeats the work. putSkinDetails
 * flattens a Skin into the Bundle that SkinFragment reads.
 */
package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;
import android.os.Bundle;

import me.jallarix.skinsforminecraftpe.Skin;
import me.jallarix.skinsforminecraftpe.SkinListLoader;
import me.jallarix.skinsforminecraftpe.category.SearchType;

import org.json.JSONException;

public class SearchRequest {

    private static final String TAG = SearchRequest.class.getName();

    /**
     * The returned observable is raw-typed, so the type of a subscriber's Action1 is unchecked.
     * This one emits a single SkinPage of search results for the query.
     */
    public static rx.Observable searchSkins(final String query, final Context context) {
        return rx.Observable
                .create(new SearchSkinsFetcher(context, query))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits the first SkinPage for a category. Keep that page's loader so it can be passed to
     * getSkins for later pages.
     */
    public static rx.Observable getCategorySkins(final SearchType category, final Context context) {
        return rx.Observable
                .create(new CategorySkinsFetcher(context, category))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The loader comes from an earlier SkinPage, and each subscription loads one more page from
     * it.
     */
    public static rx.Observable getSkins(final SkinListLoader loader, final Context context) {
        return rx.Observable
                .create(new NextPageFetcher(loader))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static rx.Observable getSkin(final int id, final Context context) {
        return rx.Observable
                .create(new SkinDetailsFetcher(context, id))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Copies the fields that SkinFragment.bindSkin reads into string and int extras, so the key
     * names here must stay in step with that method. The declared JSONException propagates, and
     * SkinDetailsFetcher's catch turns it into onError.
     */
    static void putSkinDetails(Bundle bundle, Skin skin) throws JSONException {
        bundle.putString("name", skin.getName());
        bundle.putInt("likes", skin.getLikes());
        bundle.putInt("downloads", skin.getDownloads());
        bundle.putString("preview_url", skin.getPreviewUrl());
        bundle.putString("net_url", skin.getNetUrl());
        bundle.putString("creator_url", skin.getCreator());
        bundle.putString("status", skin.getStatus());
    }

    public static rx.Observable getSimilar(int id, final Context context) {
        return rx.Observable
                .create(new SimilarSkinsFetcher(context, id))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static rx.Observable getMoreByCreator(int id, final Context context) {
        return rx.Observable
                .create(new MoreByCreatorFetcher(context, id))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits the Boolean result of saving the skin image; the download is reported to the server
     * before the save (see SkinDownloader).
     */
    public static rx.Observable downloadSkin(int id, final Context context) {
        return rx.Observable
                .create(new SkinDownloader(context, id))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Completes without any value when the skin is already liked.
     */
    public static rx.Observable addFavourite(int id, final Context context) {
        return rx.Observable
                .create(new FavouriteAdder(context, id))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits the server's boolean error field rather than a success flag. CancelSuccessCallback
     * shows an error toast when it is true.
     */
    public static rx.Observable cancelSkin(int id, final Context context) {
        return rx.Observable
                .create(new SkinCanceller(context, id))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

}
