/*
 * Robolectric tests of AvatarSelectionActivity. One test checks that a free avatar is returned and
 * that a placeholder shows when its image fails. The other checks that a premium avatar opens
 * PurchasesActivity until a purchase is recorded on BillingClient. setUp replaces Glide's GlideUrl
 * loader with one that always fails, so no image is fetched over the network. tearDown puts the
 * HTTP loader back and calls BillingClient.reset() after each test.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.garderia.everythingforminecraftandroid.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;

import me.jallarix.skinsforminecraftpe.R;
import testutil.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvatarSelectionActivityTest {

    /** The avatar URLs name an outside host: every image fails here instead of being fetched. */
    @Before
    public void setUp() {
        Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                        // Every fetcher throws IOException from loadData, so each Glide request
                        // ends in its error path. getId returns the URL so each avatar keeps its
                        // own cache key.
                        return (url, width, height) -> new DataFetcher<InputStream>() {
                            public InputStream loadData(Priority priority) throws IOException {
                                throw new IOException("offline");
                            }
                            public void cleanup() {
                            }
                            public String getId() {
                                return url.toStringUrl();
                            }
                            public void cancel() {
                            }
                        };
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    @After
    public void tearDown() {
        // Registers the default HTTP loader again so later tests in the same process get normal
        // Glide loading. The recordPurchase call in the premium test comes before this reset.
        Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class,
                new HttpUrlGlideUrlLoader.Factory());
        BillingClient.reset();
    }

    /**
     * Scrolls first so the RecyclerView binds the position, then idles the main looper to run the
     * pending layout. Without the idle, findViewHolderForAdapterPosition can return null for a
     * position that was off screen.
     */
    private static RecyclerView.ViewHolder item(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.avatar_selection_activity_select_recycler_view_avatars);
        recycler.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aFreeAvatarIsReturnedAndAPlaceholderShowsWhenItCannotLoad() throws Exception {
        AvatarSelectionActivity activity = Robolectric.buildActivity(AvatarSelectionActivity.class).setup().get();
        // The tests expect position 9 to be free and position 0 to be premium. The image at either
        // position fails to load because of setUp.
        final ImageView image = item(activity, 9).itemView.findViewById(R.id.avatar_item_image_view);
        // Glide sets the error drawable asynchronously, so the test waits until the view has any
        // drawable before checking that it came from the placeholder resource.
        Await.until(() -> image.getDrawable() != null);
        assertEquals(R.drawable.avatar_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());

        // The holder is looked up again because the item may have been rebound. A tap on a free
        // avatar finishes with RESULT_OK and that avatar's URL under "avatar link".
        item(activity, 9).itemView.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(User.AVATAR_URLS[9], shadow.getResultIntent().getStringExtra("avatar link"));
    }

    @Test
    public void aPremiumAvatarNeedsThePurchase() {
        AvatarSelectionActivity activity = Robolectric.buildActivity(AvatarSelectionActivity.class).setup().get();
        // Without the purchase, a tap starts PurchasesActivity and the selection screen stays
        // open.
        item(activity, 0).itemView.performClick();
        assertEquals(PurchasesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // The purchase is recorded without recreating the activity, and the test expects the next
        // tap on the same item to return the avatar's URL.
        BillingClient.recordPurchase("premium_avatars");
        item(activity, 0).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(User.AVATAR_URLS[0], shadowOf(activity).getResultIntent().getStringExtra("avatar link"));
    }
}
