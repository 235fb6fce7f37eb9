/*
 * Triggers loading the next page of SkinCategoryFragment when the grid is scrolled close to its
 * end.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class SkinCategoryScrollListener extends RecyclerView.OnScrollListener {

    final SkinCategoryFragment owner;
    final GridLayoutManager layoutManager;

    SkinCategoryScrollListener(SkinCategoryFragment owner, GridLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Skips the check until the grid has laid out children.
        if (layoutManager.getChildCount() > 0) {
            Integer lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

            // With 20 skins, loading starts once position 18 is fully visible, provided more pages
            // exist and none is loading.
            if (owner.response.getHasMore() && !owner.loading && lastVisibleItemPosition >= owner.skins.size() - 2) {

                owner.loadMore();
            }
        }
    }
}
