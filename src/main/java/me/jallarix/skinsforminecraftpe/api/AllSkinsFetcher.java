package me.jallarix.skinsforminecraftpe.api;

import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.Skin;
import me.jallarix.skinsforminecraftpe.SkinListLoader;
import me.jallarix.skinsforminecraftpe.SkinPage;

final class AllSkinsFetcher implements d.d_2 {

    final SkinListLoader loader;

    AllSkinsFetcher(SkinListLoader loader) {
        this.loader = loader;
    }

    /**
     * Reuses the caller's loader and puts that same loader into the new page, so paging state
     * carries forward. Calls that share one loader also share that state.
     */
    public void a(d.k subscriber) {
        try {
            ArrayList<Skin> results = loader.loadNextPage();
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
