package me.jallarix.skinsforminecraftpe.api;

import android.content.Context;
import android.os.Bundle;

import me.jallarix.skinsforminecraftpe.Skin;
import me.jallarix.skinsforminecraftpe.SkinListLoader;
import me.jallarix.skinsforminecraftpe.category.SearchType;

import org.json.JSONException;

/**
 * Factories for background work. Each wraps one fetcher in the same chain, so a new operation
 * should copy both trailing calls to behave like the rest.
 */
public class SearchRequest {

    private static final String TAG = SearchRequest.class.getName();

    public static d.a_2 searchSkins(final String query, final Context context) {
        return d.a_2
                .a(new SearchSkinsFetcher(context, query))
                .b(d.g.j.b())
                .a(d.a.b.a_2.a());
    }

    public static d.a_2 getCategorySkins(final SearchType category, final Context context) {
        return d.a_2
                .a(new CategorySkinsFetcher(context, category))
                .b(d.g.j.b())
                .a(d.a.b.a_2.a());
    }

    /**
     * Continues paging with an existing loader, such as the one carried by a SkinPage from a
     * category or search result.
     */
    public static d.a_2 getSkins(final SkinListLoader loader, final Context context) {
        return d.a_2
                .a(new AllSkinsFetcher(loader))
                .b(d.g.j.b())
                .a(d.a.b.a_2.a());
    }

    public static d.a_2 getSkin(final int id, final Context context) {
        return d.a_2
                .a(new SkinDetailsFetcher(context, id))
                .b(d.g.j.b())
                .a(d.a.b.a_2.a());
    }

    /**
     * The keys must match what SkinFragment.bindSkin reads, so renaming one here needs the same
     * change there. The Skin getters may throw JSONException, which the calling fetcher routes to
     * its error path.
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

    public static d.a_2 isFavourite(int id, final Context context) {
        return d.a_2
                .a(new SkinFavouriteFetcher(context, id))
                .b(d.g.j.b())
                .a(d.a.b.a_2.a());
    }

    public static d.a_2 getSkinStatus(int id, final Context context) {
        return d.a_2
                .a(new SkinStatusFetcher(context, id))
                .b(d.g.j.b())
                .a(d.a.b.a_2.a());
    }

    public static d.a_2 downloadSkin(int id, final Context context) {
        return d.a_2
                .a(new SkinDownloader(context, id))
                .b(d.g.j.b())
                .a(d.a.b.a_2.a());
    }

    public static d.a_2 addFavourite(int id, final Context context) {
        return d.a_2
                .a(new FavouriteAdder(context, id))
                .b(d.g.j.b())
                .a(d.a.b.a_2.a());
    }

    public static d.a_2 cancelSkin(int id, final Context context) {
        return d.a_2
                .a(new SkinCanceller(context, id))
                .b(d.g.j.b())
                .a(d.a.b.a_2.a());
    }

}
