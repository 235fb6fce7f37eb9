/*
 * Holds one page of skins with the loader that produced it, copying the loader's paging flags at
 * construction so later loader calls do not change them.
 */
package me.jallarix.skinsforminecraftpe;

public class SkinPage {

    private SkinListLoader loader;
    private Skin[] skins;
    private boolean hasMore;
    private boolean hasLess;

    public SkinPage(SkinListLoader loader, Skin[] skins) {
        this.loader = loader;
        this.skins = skins;
        hasMore = loader.getHasMore();
        hasLess = loader.getHasLess();
    }

    public Skin[] getSkins() {
        return skins;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public SkinListLoader getLoader() {
        return loader;
    }

}
