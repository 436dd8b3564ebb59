/*
 * Adds face-shape rows to the base beauty panel: a shape toggle plus big-eye and thin-face bars,
 * stored in AppConfigManager and reported to the listener. It selects the new-style beauty keys.
 * Each time the rows are built, it tells the listener that the face tab is selected.
 */
package com.dy.live.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

/** Beauty tools of portrait camera live: the new-style beauty levels and the face shape (big eye, thin face). */
public class BeautyToolsFragment extends BaseBeautyOptionsFragment {

    private CheckBox shapeToggle;
    private SeekBar eyeBar;
    private SeekBar faceBar;

    public static BeautyToolsFragment newInstance() {
        return new BeautyToolsFragment();
    }

    @Override
    protected boolean useNewParams() {
        return true;
    }

    @Override
    protected void addExtraRows() {
        // Runs inside the base onCreateView, so only a listener set before the view is built
        // receives this call.
        if (listener != null) {
            listener.onFaceTabSelected();
        }
        shapeToggle = addToggle("美型", config.getBeautyShapeToggle(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setBeautyShapeToggle(isChecked);
                // By the time a user can change the toggle, both bars exist. addToggle set the
                // starting checked state before this listener was attached.
                eyeBar.setEnabled(isChecked);
                faceBar.setEnabled(isChecked);
                if (listener != null) {
                    listener.onShapeToggle(isChecked, eyeBar.getProgress(), faceBar.getProgress());
                }
            }
        });
        // Shared by both bars, so releasing either one saves and reports both values.
        SimpleSeekListener shapeListener = new SimpleSeekListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                config.setBeautyBigEye(eyeBar.getProgress());
                config.setBeautyThinFace(faceBar.getProgress());
                if (listener != null) {
                    listener.onShapeParamChange(eyeBar.getProgress(), faceBar.getProgress());
                }
            }
        };
        eyeBar = addSeekBar("大眼", config.getBeautyBigEye(), shapeListener);
        faceBar = addSeekBar("瘦脸", config.getBeautyThinFace(), shapeListener);
        // Applies the stored toggle state, because its listener did not run during construction.
        eyeBar.setEnabled(shapeToggle.isChecked());
        faceBar.setEnabled(shapeToggle.isChecked());
    }
}
