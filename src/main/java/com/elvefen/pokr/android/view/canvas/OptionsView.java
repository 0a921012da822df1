/*
 * Options screen with sound and vibration checkboxes; each box starts from the stored setting and
 * writes the new state back on every click, and the back button closes the view.
 */
package com.elvefen.pokr.android.view.canvas;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvefen.common.Shared;
import com.elvefen.common.SoundController;
import com.elvefen.pokr.common.app.MyPersistence;
import com.elvefen.pokr.lib.R;

public class OptionsView extends BaseView {
    /**
     * Prepended to each checkbox label to put space between the box and its text.
     */
    private static final String TEXT_INDENTATION = "  ";

    private CheckBox vibrationCheckBox;
    private CheckBox soundCheckBox;

    public OptionsView() {
        super(Shared.context(), R.layout.options_view);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        Button back = (Button) myFindViewById(R.id.backButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClose();
            }
        });

        TextView label = (TextView) myFindViewById(R.id.optionsLabel);
        label.setText("Options");

        initCheckBoxes();
        addListenerToCheckBoxes();
    }

    private void initCheckBoxes() {
        soundCheckBox = (CheckBox) myFindViewById(R.id.soundCheckBox);
        soundCheckBox.setText(TEXT_INDENTATION + "Sound");

        vibrationCheckBox = (CheckBox) myFindViewById(R.id.vibrationCheckBox);
        vibrationCheckBox.setText(TEXT_INDENTATION + "Vibration (only for smartphones)");

        // Checked states are set before the click listeners are attached and come from the sound
        // controller and persisted preferences, so the boxes open showing the current settings.
        soundCheckBox.setChecked(SoundController.getGenericInstance().isSoundEnabled());
        vibrationCheckBox.setChecked(MyPersistence.isVibroEnabled());
    }

    private void addListenerToCheckBoxes() {
        soundCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the box's state after the click has toggled it, so the sound setting
                // follows what the user now sees.
                SoundController.getGenericInstance().turnSound(((CheckBox) v).isChecked());
            }
        });

        vibrationCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyPersistence.setVibroEnabled(((CheckBox) v).isChecked());
            }
        });
    }
}
