package com.evmeto.lib.utils;

import android.bluetooth.BluetoothAdapter;

/** Bluetooth facts. */
public class DYBluetoothUtils {

    /** Name of the device's bluetooth adapter, empty when there is none or it cannot be read. */
    @android.annotation.SuppressLint("MissingPermission")
    public static String getBluetoothName() {
        try {
            BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
            String n = a == null ? null : a.getName();
            return n == null ? "" : n;
        } catch (Throwable t) {
            return "";
        }
    }
}
