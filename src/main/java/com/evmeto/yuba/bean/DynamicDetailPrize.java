/*
 * Holds a lottery's id and integer status and moves them between components as a Parcelable.
 * writeToParcel writes id and then status, and the Parcel constructor that CREATOR calls reads
 * them back in that same order. Changing one order without the other would misread the fields.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The lottery of a feed, carried through the detail page's parcel: its id and state.
 */
public class DynamicDetailPrize implements Parcelable {
    public String id;
    public int status;

    public DynamicDetailPrize() {
    }

    protected DynamicDetailPrize(Parcel in) {
        id = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<DynamicDetailPrize> CREATOR = new Creator<DynamicDetailPrize>() {
        @Override
        public DynamicDetailPrize createFromParcel(Parcel in) {
            return new DynamicDetailPrize(in);
        }

        @Override
        public DynamicDetailPrize[] newArray(int size) {
            return new DynamicDetailPrize[size];
        }
    };
}
