/*
 * Hosts the editor for one body part of a skin image stored in a file. onCreate reads the part
 * name and file path from the Intent, decodes the file into a SkinCanvas and wraps it in a
 * ToolSelector, which the tool buttons, the undo and redo menu and the page listener all share. A
 * pager shows six tabs, one CanvasFragment per face, and switching tabs tells the selector which
 * face is active. When the activity is destroyed the canvas is written back to the same file, so
 * the file is both input and output.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.garderia.android.BaseActivity;
import me.jallarix.canvas.SkinCanvas;
import me.jallarix.canvas.ToolSelector;
import me.jallarix.canvas.SkinCanvas.BodyPart;
import me.jallarix.canvas.SkinCanvas.CanvasSide;
import me.jallarix.skinsforminecraftpe.fragment.CanvasFragment;
import me.jallarix.skinsforminecraftpe.view.NoSwipeViewPager;

public class SkinCanvasActivity extends BaseActivity {

    private SkinCanvas skinCanvas;
    private ToolSelector toolSelector;
    private SkinCanvas.BodyPart bodyPart;
    /**
     * Both the source decoded in onCreate and the destination written in onDestroy.
     */
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.canvas_activity);

        new NavigationDrawerHelper(this).setupToolbar();

        setupToolbar();

        Intent intent = getIntent();

        // The extra must be an exact BodyPart constant name, or valueOf throws
        // IllegalArgumentException; a missing extra throws NullPointerException here or at new
        // File below.
        bodyPart = BodyPart.valueOf(intent.getStringExtra("type"));

        imageFile = new File(intent.getStringExtra("image file"));

        Bitmap image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

        // decodeFile returns null for a missing or unreadable file. The dialog is shown, but
        // onCreate still builds the canvas and tools around the null image; the dialog cannot be
        // cancelled, and its button finishes the activity.
        if (image == null) {

            showErrorDialog(R.string.skin_not_loaded_title, R.string.skin_not_loaded_message, R.string.okay, true);
        }

        skinCanvas = new SkinCanvas(image);

        // Must exist before setupViewPager and setupTools, whose listeners call it.
        toolSelector = new ToolSelector(skinCanvas, bodyPart);

        setupViewPager();

        setupTools();
    }

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }

    private void setupViewPager() {

        NoSwipeViewPager viewPager = findViewById(R.id.canvas_activity_view_pager);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            // getItem, getCount and getPageTitle all index this array by pager position, giving
            // six pages.
            private CanvasSide[] sides = {
                    CanvasSide.FRONT,
                    CanvasSide.BACK,
                    CanvasSide.RIGHT,
                    CanvasSide.LEFT,
                    CanvasSide.TOP,
                    CanvasSide.BOTTOM
            };

            @Override
            public Fragment getItem(int position) {

                CanvasFragment canvasFragment = new CanvasFragment();

                Bundle arguments = new Bundle();

                // Enum names travel as strings, for example "FRONT", so each fragment knows its
                // part and face.
                arguments.putString("type", bodyPart.toString());
                arguments.putString("rotation", sides[position].toString());

                canvasFragment.setArguments(arguments);

                return canvasFragment;
            }

            @Override
            public int getCount() {

                return sides.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {

                CanvasSide side = sides[position];

                String title;

                // Arms and legs label their right and left faces as outer and inner
                boolean limb = bodyPart == BodyPart.LEFT_ARM || bodyPart == BodyPart.RIGHT_ARM || bodyPart == BodyPart.LEFT_LEG || bodyPart == BodyPart.RIGHT_LEG;

                if (side == CanvasSide.RIGHT && limb) {

                    title = "Outer";

                } else if (side == CanvasSide.LEFT && limb) {

                    title = "Inner";

                } else {

                    title = sides[position].toString();
                }

                // Capitalises only the first letter: "BOTTOM" becomes "Bottom", and "Outer" stays
                // "Outer".
                title = title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase();

                return title;
            }
        });

        TabLayout tabLayout = findViewById(R.id.canvas_activity_tab_layout);

        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // The tabs follow the order of CanvasSide.
                toolSelector.setSide(CanvasSide.values()[position]);
            }
        });
    }

    private void setupTools() {

        findViewById(R.id.canvas_activity_brush).setOnClickListener(new BrushClickListener(this, toolSelector));
        findViewById(R.id.canvas_activity_eraser).setOnClickListener(new EraserClickListener(this, toolSelector));
        findViewById(R.id.canvas_activity_fill).setOnClickListener(new FillClickListener(this, toolSelector));
        findViewById(R.id.canvas_activity_picker).setOnClickListener(new PickerClickListener(this, toolSelector));
        // The colour picker also receives the screen width in pixels from the display metrics.
        findViewById(R.id.canvas_activity_colour).setOnClickListener(
                new ColourPickerClickListener(this, getResources().getDisplayMetrics().widthPixels, toolSelector));
        findViewById(R.id.canvas_activity_clear).setOnClickListener(new ClearClickListener(this, toolSelector));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.undo_redo, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_undo) {

            // Handled items return true; any other item falls through to the base class.
            toolSelector.undo();

            return true;

        } else if (item.getItemId() == R.id.action_redo) {

            toolSelector.redo();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every destroy, configuration changes included, and overwrites imageFile with the
     * current canvas, unless the file could not be decoded. An IOException is rethrown unchecked.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (skinCanvas.getImage() == null) {

            return;
        }

        try {

            skinCanvas.save(new FileOutputStream(imageFile));

        } catch (IOException exception) {

            throw new RuntimeException(exception);
        }
    }

    /**
     * finish decides whether the button also closes the activity; the only call here passes true.
     */
    private void showErrorDialog(int title, int message, int okayButton, final boolean finish) {

        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okayButton, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        if (finish) {
                            finish();
                        }
                    }
                }).show();
    }

    /**
     * Accessors for the shared canvas and tool selector, both null until onCreate has run.
     */
    public SkinCanvas getSkinCanvas() {
        return skinCanvas;
    }

    public ToolSelector getToolSelector() {
        return toolSelector;
    }
}
