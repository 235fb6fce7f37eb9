package com.garderia.everythingforminecraftandroid.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garderia.android.MvpActivity;
import com.garderia.android.Presenter;
import com.garderia.everythingforminecraftandroid.model.SkinData;
import com.garderia.everythingforminecraftandroid.model.SkinStatus;
import com.garderia.everythingforminecraftandroid.model.User;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.util.NetworkUtils;

/**
 * Base of a screen that shows one item: a progress view while it loads, then its content or an
 * error view with a retry button. The install, cancel, like and retry buttons reach the
 * subclass's on...Requested methods; the share menu item goes to the presenter.
 */
public abstract class DetailActivity<T extends SkinData> extends MvpActivity {

    /** The detail presenter is told when the share menu item is chosen. */
    public interface OnShareListener {
        void onShareRequested();
    }

    private T item;

    public abstract Presenter createDetailPresenter();

    @Override
    public Presenter createPresenter() {
        return createDetailPresenter();
    }

    public Presenter getDetailPresenter() {
        return super.getPresenter();
    }

    public abstract Button getInstallButton();

    public abstract Button getCancelButton();

    public abstract Button getLikeButton();

    public abstract Button getRetryButton();

    public abstract String getInstallingMessage();

    public abstract View getProgressBar();

    public abstract View getContentView();

    public abstract View getErrorView();

    public abstract void showTitle(String title);

    public abstract void showPreview(T item);

    public abstract void onInstallRequested();

    public abstract void onCancelRequested();

    public abstract void onLikeRequested();

    public abstract void onRetryRequested();

    /**
     * The subclass sets its layout in onCreate, so the buttons are wired once that has run.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getInstallButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInstallRequested();
            }
        });
        getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelRequested();
            }
        });
        getLikeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLikeRequested();
            }
        });
        getRetryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryRequested();
            }
        });
    }

    /**
     * Every action needs the network: offline, a dialog says so and the action does not run.
     */
    public void runAction(Runnable action) {
        if (NetworkUtils.isOnline(this)) {
            action.run();
        } else {
            showMessageDialog(getString(R.string.error_unexpected_title),
                    getString(R.string.error_offline_description), getString(R.string.okay));
        }
    }

    public void showMessageDialog(String title, String message, String button) {
        showDialog(title, message, button);
    }

    public void showProgress() {
        getContentView().setVisibility(View.GONE);
        getErrorView().setVisibility(View.GONE);
        getProgressBar().setVisibility(View.VISIBLE);
    }

    public void showError() {
        ((TextView) findViewById(R.id.text_view_error)).setText(NetworkUtils.isOnline(this)
                ? R.string.error_unexpected_description : R.string.error_offline_description);
        getProgressBar().setVisibility(View.GONE);
        getContentView().setVisibility(View.GONE);
        getErrorView().setVisibility(View.VISIBLE);
    }

    /**
     * Draws the item: install unless rejected, cancel only for the signed-in owner's pending
     * item, like otherwise (with the like count).
     */
    public void showContent(T item, User user, boolean minecraftInstalled) {
        this.item = item;
        App app = App.getInstance();
        boolean owned = user != null && app.isSignedIn()
                && user.getUid().equals(app.getCurrentUser().getUid());
        boolean rejected = item.getStatus() == SkinStatus.REJECTED;
        boolean allowCancel = item.getStatus() == SkinStatus.PENDING && owned;
        getInstallButton().setVisibility(rejected ? View.GONE : View.VISIBLE);
        getCancelButton().setVisibility(allowCancel ? View.VISIBLE : View.GONE);
        getLikeButton().setVisibility(!rejected && !allowCancel ? View.VISIBLE : View.GONE);
        getLikeButton().setText(getString(R.string.detail_like_count, item.getLikeCount()));
        showPreview(item);
        getProgressBar().setVisibility(View.GONE);
        getErrorView().setVisibility(View.GONE);
        getContentView().setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Only an approved item is public, so only that one can be shared.
     */
    public boolean canShare() {
        return item != null && item.getStatus() == SkinStatus.APPROVED;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_share) {
            ((OnShareListener) getDetailPresenter()).onShareRequested();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
