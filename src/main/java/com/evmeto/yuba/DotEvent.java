/*
 * Flattens a named set of string parameters into a Parcel and back, so the event can cross the
 * process boundary. writeToParcel and the Parcel constructor must write and read the fields in the
 * same order.
 */
package com.evmeto.yuba;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A statistics event (name and parameters) carried across the binder to the main process.
 */
public class DotEvent implements Parcelable {
    public String event;
    public Map<String, String> params;

    public DotEvent() {
    }

    protected DotEvent(Parcel in) {
        event = in.readString();
        int size = in.readInt();
        // A size of -1 marks a null map, which is written when params is null, so both null and an
        // empty map (size 0) come back as they were sent.
        if (size >= 0) {
            params = new HashMap<>();
            for (int i = 0; i < size; i++) {
                params.put(in.readString(), in.readString());
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(event);
        if (params == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(params.size());
            for (Map.Entry<String, String> e : params.entrySet()) {
                dest.writeString(e.getKey());
                dest.writeString(e.getValue());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Read directly by YubaInterface.Stub to rebuild events that arrive over binder.
     */
    public static final Creator<DotEvent> CREATOR = new Creator<DotEvent>() {
        @Override
        public DotEvent createFromParcel(Parcel in) {
            return new DotEvent(in);
        }

        @Override
        public DotEvent[] newArray(int size) {
            return new DotEvent[size];
        }
    };
}
