/*
 * Shows a dialog from which the user picks one device for casting. Callers set the devices, the
 * needDelay flag and the listener before showing it, since onCreateDialog reads them once when the
 * dialog is built. needDelay shows a waiting message and comes before the empty check.
 */
package com.evmeto.module.screencast.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import douyu.dlna.dmc.DeviceItem;

/**
 * Lists the screens found for casting; picking one tells the listener. While the cast service is
 * still starting (needDelay) the list says so instead.
 */
public class ProjectionListFragment extends DialogFragment {

    public interface ScreenCastActionListener {
        void onDeviceSelected(DeviceItem device);
    }

    /**
     * Also the tag the fragment is added under when show is called with an activity.
     */
    static final String TAG = "ProjectionListFragment";

    private final List<DeviceItem> devices = new ArrayList<>();
    private ScreenCastActionListener screenCastActionListener;
    private boolean needDelay;

    public void setNeedDelay(boolean needDelay) {
        this.needDelay = needDelay;
    }

    public void setScreenCastActionListener(ScreenCastActionListener listener) {
        this.screenCastActionListener = listener;
    }

    /** The devices to offer; replaces the earlier list. */
    public void setDevices(List<DeviceItem> found) {
        // The list is copied into the fragment's own list, so later changes to the caller's list
        // do not reach it; null leaves it empty.
        devices.clear();
        if (found != null) {
            devices.addAll(found);
        }
    }

    public void show(FragmentActivity activity) {
        // A null activity shows nothing.
        if (activity != null) {
            show(activity.getSupportFragmentManager(), TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("选择投屏设备");
        // When needDelay is set, a waiting message appears even if devices are known, and no
        // device can be picked.
        if (needDelay) {
            builder.setMessage("投屏服务启动中，请稍候");
        } else if (devices.isEmpty()) {
            builder.setMessage("未发现可投屏设备");
        } else {
            CharSequence[] names = new CharSequence[devices.size()];
            for (int i = 0; i < devices.size(); i++) {
                // Each device is labelled by its toString text, in list order.
                names[i] = String.valueOf(devices.get(i));
            }
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The index is checked against the list size, so a click never reads past the
                    // list; the listener gets the device at that position.
                    if (screenCastActionListener != null && which >= 0 && which < devices.size()) {
                        screenCastActionListener.onDeviceSelected(devices.get(which));
                    }
                }
            });
        }
        return builder.create();
    }
}
