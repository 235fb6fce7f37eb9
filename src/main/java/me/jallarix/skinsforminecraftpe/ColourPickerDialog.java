package me.jallarix.skinsforminecraftpe;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

/**
 * Red, green and blue sliders starting at a colour, over a square of the chosen colour whose side
 * is size. The caller adds the buttons to the builder.
 */
class ColourPickerDialog implements SeekBar.OnSeekBarChangeListener {

    final Context context;
    final View view;
    final View preview;
    final SeekBar red;
    final SeekBar green;
    final SeekBar blue;

    ColourPickerDialog(Context context, int size, Integer colour) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.colour_picker_dialog, null);
        preview = view.findViewById(R.id.colour_picker_preview);
        preview.getLayoutParams().width = size;
        preview.getLayoutParams().height = size;
        red = view.findViewById(R.id.colour_picker_red);
        green = view.findViewById(R.id.colour_picker_green);
        blue = view.findViewById(R.id.colour_picker_blue);
        red.setProgress(Color.red(colour));
        green.setProgress(Color.green(colour));
        blue.setProgress(Color.blue(colour));
        red.setOnSeekBarChangeListener(this);
        green.setOnSeekBarChangeListener(this);
        blue.setOnSeekBarChangeListener(this);
        onProgressChanged(red, red.getProgress(), false);
    }

    AlertDialog.Builder createBuilder() {
        return new AlertDialog.Builder(context).setView(view);
    }

    Integer getRed() {
        return red.getProgress();
    }

    Integer getGreen() {
        return green.getProgress();
    }

    Integer getBlue() {
        return blue.getProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setBackgroundColor(Color.rgb(getRed(), getGreen(), getBlue()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
