/*
 * A two-argument RxJava function that merges a Boolean download result with a Long and returns the
 * Boolean unchanged, so combining the two sources never alters the result.
 */
package me.jallarix.skinsforminecraftpe.fragments;

class DownloadResultFunction implements rx.functions.Func2<Boolean, Long, Boolean> {

    final ProgressFragment owner;

    DownloadResultFunction(ProgressFragment owner) {
        this.owner = owner;
    }

    // passes the download result through, the Long is ignored
    public Boolean zipResult(Boolean success, Long tick) {
        return success;
    }

    @Override
    public Boolean call(Boolean success, Long tick) {
        return zipResult(success, tick);
    }
}
