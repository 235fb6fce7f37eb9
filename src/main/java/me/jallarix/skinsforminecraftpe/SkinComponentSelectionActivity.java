/*
 * Shows a scaled preview of the skin image whose path arrives in the "image file" extra, and turns
 * a tap on that preview into a body part, opening the canvas screen on the same file. Every resume
 * hides the skin view, waits one second off the main thread and decodes the file again, so the
 * preview matches whatever is on disk at that path. Saving copies the file into the public
 * Downloads folder after a storage permission check. A save flag carried through that chain
 * decides whether the screen closes once the success dialog is dismissed. Uploading hands the path
 * to the submit screen.
 */
package me.jallarix.skinsforminecraftpe;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garderia.android.BaseActivity;
import com.garderia.everythingforminecraftandroid.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import me.jallarix.canvas.SkinCanvas;
import me.jallarix.skinsforminecraftpe.exception.SkinLoadFailedException;
import me.jallarix.skinsforminecraftpe.permission.PermissionCallback;
import me.jallarix.skinsforminecraftpe.permission.PermissionHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressWarnings("WeakerAccess")
public class SkinComponentSelectionActivity extends BaseActivity {

  private static final Logger logger = Logger.getLogger(SkinComponentSelectionActivity.class);

  /**
   * Path of the skin being worked on; the canvas, submit and save steps all receive this same
   * file, so they act on one image.
   */
  private File skinFile;

  private View skinView;
  private View progressBar;
  private ImageView previewImage;

  /**
   * Id returned by the storage permission request, kept so onDestroy can unregister the callback;
   * it stays null if permission was already held on every save.
   */
  private Integer permissionRequestId;

  /**
   * Pixel size of the scaled preview, set in initViews and used both to scale the bitmap and to
   * map touch points to body parts.
   */
  private int canvasWidth;
  private int canvasHeight;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.component_selection_activity);

    new NavigationDrawerHelper(this).setupToolbar();

    //Get the skin image from the intent extras
    skinFile = new File(getIntent().getStringExtra("image file"));

    initViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.save_upload, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.action_save) {
      saveSkin();
    } else if (menuItem.getItemId() == R.id.action_upload) {
      //Open submit activity with skin file extra
      Intent intent = new Intent(this, SubmitActivity.class);
      intent.putExtra("netFile", skinFile.getAbsolutePath());
      startActivity(intent);
    }
    return true;
  }

  @Override
  protected void onDestroy() {
    if (permissionRequestId != null) {
      PermissionHelper.unregisterCallback(this.permissionRequestId);
    }

    super.onDestroy();
  }

  private void initViews() {
    setupToolbar();

    skinView = findViewById(R.id.skin_component_selection_activity_skin);
    progressBar = findViewById(R.id.skin_component_selection_activity_progress_bar);
    previewImage = findViewById(R.id.skin_component_selection_activity_image_view_preview);
    // Taps are mapped onto a grid of 32 rows by 16 columns over the preview size: rows 0–7 are the
    // head, 8–19 the arms and torso, 20 and up the legs. For a 1080 px wide screen the preview is
    // 540 by 1350, one row is 1350/32 = 42 px after integer division, so a release at y = 300
    // (below 42 * 8 = 336) opens the head.
    previewImage.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          if (event.getY() < (canvasHeight / 32) * 8) {
            openSkinCanvas(SkinCanvas.BodyPart.HEAD);
          } else if (event.getY() < (canvasHeight / 32) * 20) {
            // In the middle band, columns 0–3 map to the right arm, 4–11 to the torso and 12–15 to
            // the left arm; at width 540 a column is 540/16 = 33 px, so the splits fall at 132 and
            // 396.
            if (event.getX() < (canvasWidth / 16) * 4) {
              openSkinCanvas(SkinCanvas.BodyPart.RIGHT_ARM);
            } else if (event.getX() < (canvasWidth / 16) * 12) {
              openSkinCanvas(SkinCanvas.BodyPart.TORSO);
            } else {
              openSkinCanvas(SkinCanvas.BodyPart.LEFT_ARM);
            }
          } else {
            // Legs split at column 8, which is 264 px for a 540 px wide preview.
            if (event.getX() < (canvasWidth / 16) * 8) {
              openSkinCanvas(SkinCanvas.BodyPart.RIGHT_LEG);
            } else {
              openSkinCanvas(SkinCanvas.BodyPart.LEFT_LEG);
            }
          }
        }
        // Every touch event is consumed, so only ACTION_UP opens a canvas and the down and move
        // events do nothing else.
        return true;
      }
    });

    // The preview is half the screen width and 2.5 times as tall; for example 1080 px gives 540 by
    // round(1350.0) = 1350.
    canvasWidth = getResources().getDisplayMetrics().widthPixels / 2;
    canvasHeight = (int) Math.round(canvasWidth * 2.5);

    // The first decode runs only after the size is set, since setPreviewBitmap scales to
    // canvasWidth and canvasHeight.
    try {
      loadSkinImage();
    } catch (SkinLoadFailedException e) {
      logger.error(e);
      showSkinNotLoadedDialog();
    }
  }

  private void showSkinNotLoadedDialog() {
    // Passing true closes the screen once the dialog is dismissed, since there is no image to work
    // on.
    showMessageDialog(R.string.skin_not_loaded_title, R.string.skin_not_loaded_message, R.string.okay, true);
  }

  private void setupToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showUnsavedChangesDialog();
      }
    });
  }

  /**
   * Both toolbar navigation and the back button come here, so leaving always goes through save or
   * discard; save passes true so the screen closes after a successful copy.
   */
  private void showUnsavedChangesDialog() {
    new AlertDialog.Builder(this)
        .setTitle(R.string.skin_component_selection_activity_skin_save_prompt_title)
        .setMessage(R.string.skin_component_selection_activity_skin_save_prompt_message)
        .setPositiveButton(R.string.save_changes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            checkPermissionAndSave(true);
          }
        })
        .setNegativeButton(R.string.discard_changes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
          }
        })
        .show();
  }

  /**
   * The menu save passes false, so the screen stays open after the success dialog.
   */
  private void saveSkin() {
    checkPermissionAndSave(false);
  }

  /**
   * With permission already held the copy starts at once; otherwise the request callback starts it
   * later with the same save flag.
   */
  private void checkPermissionAndSave(final boolean save) {
    if (PermissionHelper.hasStoragePermission(this)) {
      writeSkinToDownloads(save);
    } else {
      permissionRequestId = PermissionHelper.requestStoragePermission(this, new PermissionCallback() {
        @Override
        public void onGranted(String[] permissions) {
          // Both callbacks check the real permission state again instead of trusting which one
          // fired, so either one copies when access is present and shows the toast otherwise.
          if (PermissionHelper.hasStoragePermission(SkinComponentSelectionActivity.this)) {
            writeSkinToDownloads(save);
          } else {
            onDenied(null);
          }
        }

        @Override
        public void onDenied(String permissions[]) {
          if (PermissionHelper.hasStoragePermission(SkinComponentSelectionActivity.this)) {
            writeSkinToDownloads(save);
          } else {
            Toast.makeText(
                SkinComponentSelectionActivity.this,
                R.string.skin_component_selection_activity_external_storage_permission_required,
                Toast.LENGTH_LONG
            ).show();
          }
        }
      });
    }
  }

  /**
   * Copies the skin file in 1 KB chunks on an IO thread into Downloads, named after the current
   * time in milliseconds plus .png, so saves made in different milliseconds get different names.
   */
  private void writeSkinToDownloads(final boolean save) {
    final ProgressDialog progressDialog = ProgressDialog.show(
        this,
        getString(R.string.skin_component_selection_activity_skin_saving_title),
        ""
    );

    Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> emitter) {
        try {
          InputStream in = new FileInputStream(skinFile);
          File out = new File(
              Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
              System.currentTimeMillis() + ".png"
          );
          OutputStream outputStream = new FileOutputStream(out);

          byte[] buffer = new byte[1024];
          int length;
          // read returns -1 at end of file, which ends the loop; a zero return would end it as
          // well.
          while ((length = in.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
          }
          in.close();
          outputStream.close();

          emitter.onNext(true);
          emitter.onCompleted();
        } catch (Throwable throwable) {
          throwable.printStackTrace();
          // Any exception while opening, reading or writing reaches the error action below, which
          // shows the not-saved dialog with finish set to false.
          emitter.onError(throwable);
        }
      }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Boolean>() {
          @Override
          public void call(Boolean aBoolean) {
            progressDialog.dismiss();
            // The saved dialog gets the original save flag, so the screen closes only when saving
            // started from the leave prompt.
            showMessageDialog(
                R.string.skin_component_selection_activity_skin_saved_title,
                R.string.skin_component_selection_activity_skin_saved_message,
                R.string.okay,
                save
            );
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            progressDialog.dismiss();
            showMessageDialog(
                R.string.skin_component_selection_activity_skin_not_saved_title,
                R.string.skin_component_selection_activity_skin_not_saved_message,
                R.string.okay,
                false
            );
          }
        });
  }

  /**
   * The canvas gets the same file path plus the body part's name as the "type" extra; its changes
   * show here when this screen resumes and reloads the file.
   */
  private void openSkinCanvas(SkinCanvas.BodyPart bodyPart) {
    Intent intent = new Intent(this, SkinCanvasActivity.class);
    intent.putExtra("image file", skinFile.getAbsolutePath());
    intent.putExtra("type", bodyPart.toString());
    startActivity(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The skin view is hidden and the spinner shown while an IO thread waits one second; the
    // reload then runs on the main thread. An interrupt only cuts the wait short, and the reload
    // still happens.
    hideSkinView();
    showProgress();
    addSubscription(Observable.create(new Observable.OnSubscribe<Object>() {
      @Override
      public void call(Subscriber<? super Object> emitter) {
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        emitter.onNext(null);
        emitter.onCompleted();
      }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Object>() {
          @Override
          public void call(Object object) {
            loadSkinImage();
            hideProgress();
            showSkinView();
          }
        }));
  }

  @Override
  public void onBackPressed() {
    showUnsavedChangesDialog();
  }

  private void loadSkinImage() {
    // decodeFile returns null when the file is missing or can't be decoded as an image; that case
    // shows the not-loaded dialog, which closes the screen.
    Bitmap skinImageBitmap = BitmapFactory.decodeFile(skinFile.getAbsolutePath());
    if (skinImageBitmap == null) {
      hideProgress();
      showSkinNotLoadedDialog();
    } else {
      SkinCanvas previewCanvas = new SkinCanvas(skinImageBitmap);
      setPreviewBitmap(previewCanvas);
      hideProgress();
      showSkinView();
    }
  }

  /**
   * The dialog can't be cancelled, so the neutral button is the only way out and the
   * finishOnDismiss choice is always applied.
   */
  private void showMessageDialog(int title, int message, int buttonText, final boolean finishOnDismiss) {
    new AlertDialog.Builder(this)
        .setCancelable(false)
        .setTitle(title)
        .setMessage(message)
        .setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (finishOnDismiss) finish();
          }
        })
        .show();
  }

  private void setPreviewBitmap(SkinCanvas skinCanvas) {
    // With the filter flag false, scaling keeps hard pixel edges rather than blending neighbouring
    // pixels when enlarging.
    previewImage.setImageBitmap(
        Bitmap.createScaledBitmap(skinCanvas.getBitmap(), canvasWidth, canvasHeight, false)
    );
  }

  private void showSkinView() {
    skinView.setVisibility(View.VISIBLE);
  }

  private void hideSkinView() {
    skinView.setVisibility(View.GONE);
  }

  private void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }

  private void hideProgress() {
    progressBar.setVisibility(View.GONE);
  }

}
