/*
 * Continues paging an existing SkinListLoader. Each subscription calls loadNextPage once, emits a
 * SkinPage of those results together with the same loader, and then completes.
 */
package me.jallarix.skinsforminecraftpe.api;

import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.Skin;
import me.jallarix.skinsforminecraftpe.SkinListLoader;
import me.jallarix.skinsforminecraftpe.SkinPage;

final class NextPageFetcher implements rx.Observable.OnSubscribe<SkinPage> {

    /**
     * The same loader instance goes into every SkinPage emitted here, so whoever holds a page can
     * pass its loader back for the following request.
     */
    final SkinListLoader loader;

    NextPageFetcher(SkinListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void call(rx.Subscriber<? super SkinPage> subscriber) {
        try {
            ArrayList<Skin> results = loader.loadNextPage();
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
