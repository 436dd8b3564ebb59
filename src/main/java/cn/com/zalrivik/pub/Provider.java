/*
 * Holds room and item data in private fields that only the nested Builder can set, and exposes
 * them through getters. build() sends the builder's fields through a Parcel and reads them back,
 * so the result is a separate object that later builder calls do not touch. writeToParcel and
 * CREATOR must list the fields in the same order and types. The Builder's string setters turn null
 * into an empty string.
 */
package cn.com.zalrivik.pub;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the host tells the SDK about the room: user and platform ids, app key, the video's
 * direction and sizes, and the item shown (name, url, message, times, type, index). Made with the
 * Builder; strings default to "" and numbers to 0. Parcelable, so it can travel in a Bundle.
 */
public class Provider implements Parcelable {
    /**
     * Strings start empty and the setters map null to empty, so the string getters on an object
     * from build() return non-null values.
     */
    private String userId = "";
    private String platformId = "";
    private String appKey = "";
    private String name = "";
    private String url = "";
    private String message = "";
    private int direction;
    private int verticalSizeType;
    private int verticalFullVideoWidth;
    private int verticalFullVideoHeight;
    private int landscapeVideoWidth;
    private int landscapeVideoHeight;
    private int verticalVideoWidth;
    private int verticalVideoHeight;
    private int startTime;
    private int endTime;
    private int type;
    private int duration;
    private int index;

    /**
     * Private so that instances come only from the Builder or from CREATOR.
     */
    private Provider() {
    }

    public String getUserId() {
        return userId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public int getDirection() {
        return direction;
    }

    public int getVerticalSizeType() {
        return verticalSizeType;
    }

    public int getVerticalFullVideoWidth() {
        return verticalFullVideoWidth;
    }

    public int getVerticalFullVideoHeight() {
        return verticalFullVideoHeight;
    }

    public int getLandscapeVideoWidth() {
        return landscapeVideoWidth;
    }

    public int getLandscapeVideoHeight() {
        return landscapeVideoHeight;
    }

    public int getVerticalVideoWidth() {
        return verticalVideoWidth;
    }

    public int getVerticalVideoHeight() {
        return verticalVideoHeight;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: six strings, then thirteen ints from direction to
        // index. Adding, removing or moving a field needs the same change in createFromParcel, or
        // each later value is read into the wrong field.
        dest.writeString(userId);
        dest.writeString(platformId);
        dest.writeString(appKey);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(message);
        dest.writeInt(direction);
        dest.writeInt(verticalSizeType);
        dest.writeInt(verticalFullVideoWidth);
        dest.writeInt(verticalFullVideoHeight);
        dest.writeInt(landscapeVideoWidth);
        dest.writeInt(landscapeVideoHeight);
        dest.writeInt(verticalVideoWidth);
        dest.writeInt(verticalVideoHeight);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeInt(type);
        dest.writeInt(duration);
        dest.writeInt(index);
    }

    /**
     * Parcel and Bundle use this public static field named CREATOR to rebuild a Provider from
     * parceled data.
     */
    public static final Creator<Provider> CREATOR = new Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel in) {
            // Fills a fresh instance field by field, reading in exactly the order writeToParcel
            // wrote. The private constructor is reachable here because this anonymous class is
            // nested in Provider.
            Provider p = new Provider();
            p.userId = in.readString();
            p.platformId = in.readString();
            p.appKey = in.readString();
            p.name = in.readString();
            p.url = in.readString();
            p.message = in.readString();
            p.direction = in.readInt();
            p.verticalSizeType = in.readInt();
            p.verticalFullVideoWidth = in.readInt();
            p.verticalFullVideoHeight = in.readInt();
            p.landscapeVideoWidth = in.readInt();
            p.landscapeVideoHeight = in.readInt();
            p.verticalVideoWidth = in.readInt();
            p.verticalVideoHeight = in.readInt();
            p.startTime = in.readInt();
            p.endTime = in.readInt();
            p.type = in.readInt();
            p.duration = in.readInt();
            p.index = in.readInt();
            return p;
        }

        @Override
        public Provider[] newArray(int size) {
            // Used by Parcel when it reads arrays of Provider; the slots start as null.
            return new Provider[size];
        }
    };

    public static class Builder {
        /**
         * One mutable instance per builder, written by every setter; build() never returns it,
         * only a copy.
         */
        private final Provider p = new Provider();

        public Builder setUserId(String userId) {
            p.userId = userId == null ? "" : userId;
            return this;
        }

        public Builder setPlatformId(String platformId) {
            p.platformId = platformId == null ? "" : platformId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            p.appKey = appKey == null ? "" : appKey;
            return this;
        }

        public Builder setName(String name) {
            p.name = name == null ? "" : name;
            return this;
        }

        public Builder setUrl(String url) {
            p.url = url == null ? "" : url;
            return this;
        }

        public Builder setMessage(String message) {
            p.message = message == null ? "" : message;
            return this;
        }

        /**
         * Int setters store values unchanged with no range check. For example, setDirection(-1)
         * makes getDirection() return -1, and any int left unset stays 0.
         */
        public Builder setDirection(int direction) {
            p.direction = direction;
            return this;
        }

        public Builder setVerticalSizeType(int verticalSizeType) {
            p.verticalSizeType = verticalSizeType;
            return this;
        }

        public Builder setVerticalFullVideoWidth(int verticalFullVideoWidth) {
            p.verticalFullVideoWidth = verticalFullVideoWidth;
            return this;
        }

        public Builder setVerticalFullVideoHeight(int verticalFullVideoHeight) {
            p.verticalFullVideoHeight = verticalFullVideoHeight;
            return this;
        }

        public Builder setLandscapeVideoWidth(int landscapeVideoWidth) {
            p.landscapeVideoWidth = landscapeVideoWidth;
            return this;
        }

        public Builder setLandscapeVideoHeight(int landscapeVideoHeight) {
            p.landscapeVideoHeight = landscapeVideoHeight;
            return this;
        }

        public Builder setVerticalVideoWidth(int verticalVideoWidth) {
            p.verticalVideoWidth = verticalVideoWidth;
            return this;
        }

        public Builder setVerticalVideoHeight(int verticalVideoHeight) {
            p.verticalVideoHeight = verticalVideoHeight;
            return this;
        }

        public Builder setStartTime(int startTime) {
            p.startTime = startTime;
            return this;
        }

        public Builder setEndTime(int endTime) {
            p.endTime = endTime;
            return this;
        }

        public Builder setType(int type) {
            p.type = type;
            return this;
        }

        public Builder setDuration(int duration) {
            p.duration = duration;
            return this;
        }

        public Builder setIndex(int index) {
            p.index = index;
            return this;
        }

        /**
         * Copies through a Parcel in four steps: write the builder's object, rewind to position 0
         * so reading starts at the first string, read a new Provider through CREATOR, then recycle
         * the parcel. Without the rewind, reading would begin at the end of the written data. The
         * builder can be reused: setting a field and calling build() again gives a second object,
         * and the first keeps its old values.
         */
        public Provider build() {
            Provider out = new Provider();
            Parcel parcel = Parcel.obtain();
            p.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            out = CREATOR.createFromParcel(parcel);
            // The parcel is recycled only after createFromParcel has copied every value out, and
            // the returned object holds no reference to it.
            parcel.recycle();
            return out;
        }
    }
}
