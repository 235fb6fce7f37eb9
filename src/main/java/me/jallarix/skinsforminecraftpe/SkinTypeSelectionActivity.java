/*
 * Offers starting points for a new skin and hands the chosen image on to the body-part selection
 * screen. Steve is extracted by SkinGenerator into example.png in the cache directory, Random is
 * generated into that same path only after a rewarded video plays to the end, and Alex only shows
 * a coming-soon toast. Each working choice shows a progress dialog that can't be cancelled and
 * runs the generator on an IO thread. On success it starts the selection screen with the file path
 * and finishes this one. When launched with an "image file" extra, the screen forwards that path
 * straight away.
 */
package me.jallarix.skinsforminecraftpe;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.bumptech.glide.Glide;
import com.garderia.android.BaseActivity;
import com.garderia.events.RandomSkinEvent;
import com.garderia.events.SteveSkinEvent;
import com.garderia.everythingforminecraftandroid.model.Skin;
import com.garderia.everythingforminecraftandroid.util.SkinGenerator;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SkinTypeSelectionActivity extends BaseActivity {

  /**
   * Must be set before openSkinComponentSelection runs, since that method reads its absolute path.
   */
  private File skinFile;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.skin_type_selection_activity);

    new NavigationDrawerHelper(this).setupToolbar();

    String imageFileExtra = getIntent().getStringExtra("image file");
    // The finish() inside openSkinComponentSelection does not end onCreate, so the previews and
    // listeners below are still set up on the closing screen.
    if (imageFileExtra != null) {
      skinFile = new File(imageFileExtra);
      openSkinComponentSelection();
    }

    setPreviewImages();
    setClickListeners();

  }

  private void setPreviewImages() {
    ImageView steveImagePreview = findViewById(R.id.skin_selection_activity_steve_preview);
    Glide.with(this)
        .load(R.drawable.steve_preview)
        .into(steveImagePreview);

    ImageView alexImagePreview = findViewById(R.id.skin_selection_activity_alex_preview);
    Glide.with(this)
        .load(R.drawable.alex_preview)
        .into(alexImagePreview);

    ImageView randomImagePreview = findViewById(R.id.skin_selection_activity_random_preview);
    Glide.with(this)
        .load(R.drawable.random_preview)
        .into(randomImagePreview);
  }

  private void setClickListeners() {
    findViewById(R.id.skin_selection_activity_card_view_alex).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showComingSoon();
      }
    });
    findViewById(R.id.skin_selection_activity_card_view_steve).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        extractSteveSkin();
      }
    });
    // Random first asks whether to watch an ad; the skin is built only from the video-finished
    // callback.
    findViewById(R.id.skin_selection_activity_card_view_random).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showRewardAdPrompt();
      }
    });
  }

  /**
   * Logs the event, then blocks the screen with a dialog that can't be cancelled until the
   * observable succeeds or fails.
   */
  private void extractSteveSkin() {
    new SteveSkinEvent().log(App.getInstance().getEventTracker());

    final ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getString(R.string.skin_selection_activity_extracting_message));
    progressDialog.show();
    // The path is set before the observable is built, because buildSteveSkinObservable passes
    // skinFile to the generator.
    skinFile = new File(getCacheDir(), "example.png");

    addSubscription(buildSteveSkinObservable()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            progressDialog.dismiss();
            openSkinComponentSelection();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            progressDialog.dismiss();
            // A failure only reports the error and leaves this screen open for another choice.
            showExtractionError();
          }
        }));
  }

  private Observable<Void> buildSteveSkinObservable() {
    return SkinGenerator.extractDefaultSkin(Skin.SkinModel.STEVE, this, skinFile);
  }

  private void showExtractionError() {
    showAlert(getString(R.string.unexpected_error_title),
            getString(R.string.skin_selection_activity_extracting_failed_message),
            getString(R.string.okay));
  }

  private void showComingSoon() {
    Toast.makeText(this, R.string.coming_soon, Toast.LENGTH_SHORT).show();
  }

  private void showRewardAdPrompt() {
    new AlertDialog.Builder(this)
        .setCancelable(false)
        .setTitle(R.string.skin_selection_activity_reward_ad_title)
        .setMessage(R.string.skin_selection_activity_reward_ad_message)
        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            showRewardedAd();
          }
        })
        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).show();
  }

  private void showRewardedAd() {
    // The callbacks are set again on each request; if the video is not ready yet, the loaded
    // callback shows it once loading completes.
    Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
      @Override
      public void onRewardedVideoLoaded(boolean precache) {
        Appodeal.show(SkinTypeSelectionActivity.this, Appodeal.REWARDED_VIDEO);
      }

      @Override public void onRewardedVideoFailedToLoad() {
        // A load failure only shows an alert, and no skin is created.
        showAlert(getString(R.string.skin_selection_activity_reward_ad_load_failed_title),
                getString(R.string.skin_selection_activity_reward_ad_load_failed_message),
                getString(R.string.okay));
      }

      @Override public void onRewardedVideoShown() { }

      @Override
      public void onRewardedVideoFinished(double amount, String name) {
        // Only a finished video creates a skin; closing it early reaches onRewardedVideoClosed,
        // which does nothing here.
        createRandomSkin();
      }

      @Override public void onRewardedVideoClosed(boolean finished) { }

      @Override public void onRewardedVideoExpired() { }

      @Override public void onRewardedVideoClicked() { }
    });

    Appodeal.show(this, Appodeal.REWARDED_VIDEO);
  }

  private void createRandomSkin() {
    new RandomSkinEvent().log(App.getInstance().getEventTracker());

    final ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getString(R.string.skin_selection_activity_creating_message));
    progressDialog.show();
    // Uses the same cache path as the Steve choice.
    skinFile = new File(getCacheDir(), "example.png");

    addSubscription(SkinGenerator.generateRandomSkin(skinFile)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            progressDialog.dismiss();
            openSkinComponentSelection();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            progressDialog.dismiss();
            // Generation errors reuse the extraction error alert.
            showExtractionError();
          }
        }));
  }

  /**
   * Finishing right after startActivity takes this screen off the back stack, so pressing back on
   * the next screen does not return here.
   */
  private void openSkinComponentSelection() {
    Intent intent = new Intent(this, SkinComponentSelectionActivity.class);
    intent.putExtra("image file", skinFile.getAbsolutePath());
    startActivity(intent);
    finish();
  }

}
