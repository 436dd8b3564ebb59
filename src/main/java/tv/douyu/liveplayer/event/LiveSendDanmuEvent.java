/*
 * Layer event describing a danmu send: a user id, two boolean flags, six int settings and optional
 * icon and background URLs. Both constructors fill the same eight values, and the shorter one
 * leaves both URLs null. The URL fields are final with no setters, so they keep their constructor
 * values for the event's lifetime. Timestamp and message are set by no constructor, so they hold 0
 * and null until setTimestamp or setMessage runs. setMessage returns the event itself, so a caller
 * can build and tag it in one expression.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LiveSendDanmuEvent extends DYAbsLayerEvent {

    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_FOUR = 4;
    public static final int VALUE_FIVE = 5;
    public static final int VALUE_SIX = 6;

    public static final String TEXT_ONE = "1";
    public static final String TEXT_TWO = "2";

    /**
     * Eight-argument form for callers with no images. Both URLs are assigned null explicitly
     * because a final field must be assigned in every constructor.
     */
    public LiveSendDanmuEvent(String userId, boolean enabled, int level, int style, int position, boolean highlight, int count, int duration) {
        this.userId = userId;
        this.enabled = enabled;
        this.level = level;
        this.style = style;
        this.position = position;
        this.highlight = highlight;
        this.count = count;
        this.duration = duration;
        this.iconUrl = null;
        this.backgroundUrl = null;
    }

    /**
     * Same as the eight-argument constructor, but it also records the two URLs. No setter exists
     * for them, so these are the values getIconUrl and getBackgroundUrl always return.
     */
    public LiveSendDanmuEvent(String userId, boolean enabled, int level, int style, int position, boolean highlight, int count, int duration, String iconUrl, String backgroundUrl) {
        this.userId = userId;
        this.enabled = enabled;
        this.level = level;
        this.style = style;
        this.position = position;
        this.highlight = highlight;
        this.count = count;
        this.duration = duration;
        this.iconUrl = iconUrl;
        this.backgroundUrl = backgroundUrl;
    }

    private String userId;
    private boolean enabled;
    private int level;
    private int style;
    private int position;
    private boolean highlight;
    private int count;
    private int duration;

    /**
     * Neither constructor sets these two fields, so timestamp reads 0 and message reads null until
     * their setters are called.
     */
    private long timestamp;
    private String message;

    private final String iconUrl;
    private final String backgroundUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    /**
     * Unlike the other setters, this one returns this, so new
     * LiveSendDanmuEvent(...).setMessage(text) evaluates to the configured event.
     */
    public LiveSendDanmuEvent setMessage(String message) {
        this.message = message;
        return this;
    }

}
