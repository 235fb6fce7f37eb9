/*
 * Runs activity.fetchSkins off the UI thread and posts exactly one runnable back through
 * runOnUiThread. On success that is ShowMySkinsRunnable with the result, on an IOException or
 * JSONException it is ShowLoadErrorRunnable, and on a SaveException it is ShowNoSkinsRunnable.
 */
package me.jallarix.skinsforminecraftpe;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

import me.jallarix.skinsforminecraftpe.exceptions.SaveException;

class LoadMySkinsThread extends Thread {

    final MySkinsActivity activity;

    LoadMySkinsThread(MySkinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ArrayList skins = activity.fetchSkins();
            activity.runOnUiThread(new ShowMySkinsRunnable(this, skins));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(new ShowLoadErrorRunnable(this));
        } catch (SaveException e) {
            e.printStackTrace();
            activity.runOnUiThread(new ShowNoSkinsRunnable(this));
        }
    }
}
