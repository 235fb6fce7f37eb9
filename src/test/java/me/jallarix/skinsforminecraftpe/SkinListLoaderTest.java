/*
 * Checks that SkinListLoader falls back to the category's cache file in the app's cache directory
 * when fetching fails. The first call finds no cache and throws. After a cache is written by hand,
 * the same load parses its skins and its "areMore" flag.
 */
package me.jallarix.skinsforminecraftpe;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.category.SearchType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SkinListLoaderTest {

    /** No server runs: the fetch fails, so the category's cache file is read, or its lack reported. */
    @Test
    public void failedFetchFallsBackToTheCategoryCache() throws Exception {
        App app = App.getInstance();
        try {
            // With no server and no cache file for the category, loadSkins throws JSONException
            // rather than returning an empty list.
            new SkinListLoader(app, SearchType.MOB_SKINS).loadSkins();
            fail("no cache yet");
        } catch (JSONException expected) {
        }
        // The cache file is named after the category in lower case with .json, for example
        // MOB_SKINS becomes mob_skins.json.
        PrintWriter cache = new PrintWriter(new File(app.getCacheDir(), "mob_skins.json"));
        cache.write("{\"error\":false,\"areMore\":true,\"skins\":[{\"id\":7,\"name\":\" Creeper \",\"likes\":3,\"downloads\":9}]}");
        cache.close();
        SkinListLoader loader = new SkinListLoader(app, SearchType.MOB_SKINS);
        ArrayList skins = loader.loadSkins();
        assertEquals(1, skins.size());
        assertEquals(Integer.valueOf(7), ((Skin) skins.get(0)).getId());
        // The cached name " Creeper " comes back as "Creeper", so the loader trims names.
        assertEquals("Creeper", ((Skin) skins.get(0)).getName());
        // getHasMore reflects the cached "areMore": true.
        assertTrue(loader.getHasMore());
    }
}
