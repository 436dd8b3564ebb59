/*
 * Holds a player's identity, such as its ids, URL and play type, together with the sizes of the
 * small, portrait, landscape and full-screen containers. Callers fill these through setters and
 * public fields. mode and a location index then pick which pair of sizes the getters compare.
 * Location 0 draws on the small sizes and on the mode-dependent sides, and location 1 on the small
 * sizes and the full-screen ones. Any other location gives 0.
 */
package cn.com.dalsano.zalrivik.norvarex.helper;

public class LocationHelper {
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_MANGOTV = "mangotv";
    public static final String TYPE_PEERVIDEO = "peervideo";
    public static final String TYPE_PANDATV = "pandatv";
    public String playerId;
    public String playerName;
    /**
     * Defaults to the same value as TYPE_NORMAL.
     */
    public String playType = "normal";
    public String videoId;
    public String videoUrl;
    public long startTime;
    /**
     * All sizes start at 0, so every size getter returns 0 until its setter has run.
     */
    private int portraitWidth;
    private int smallWidth;
    private int landscapeWidth;
    private int smallHeight;
    private int landscapeHeight;
    private int portraitHeight;
    private int fullWidth;
    private int fullHeight;
    private String tag;
    private String label;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * setMode accepts any int: getMinSide and getMaxSide treat every value other than 0 as
     * landscape, but isLandscape is true only for 1.
     */
    private int mode = MODE_PORTRAIT;
    /**
     * Public and true by default; no method here reads it.
     */
    public boolean enabled = true;

    public void setPortraitWidth(int portraitWidth) {
        this.portraitWidth = portraitWidth;
    }

    public void setLandscapeWidth(int landscapeWidth) {
        this.landscapeWidth = landscapeWidth;
    }

    public void setLandscapeHeight(int landscapeHeight) {
        this.landscapeHeight = landscapeHeight;
    }

    public void setFullWidth(int fullWidth) {
        this.fullWidth = fullWidth;
    }

    public void setFullHeight(int fullHeight) {
        this.fullHeight = fullHeight;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /** The room's platform id is kept as the video id (AdsController sends it as platformId). */
    public String getPlatformId() {
        return videoId;
    }

    /** The user's platform id is kept as the video url (sent as platformUserId). */
    public String getPlatformUserId() {
        return videoUrl;
    }

    /**
     * Set while the room shows its small vertical (non-full-screen) player: widgets then stay
     * hidden at location 0 (portrait).
     */
    private boolean hideInVertical;

    public void setHideInVertical(boolean hideInVertical) {
        this.hideInVertical = hideInVertical;
    }

    public boolean isHideInVertical() {
        return hideInVertical;
    }

    /** The screen width (set through the manager's setScreenWidth). */
    public int getScreenWidth() {
        return fullWidth;
    }

    /** Anchor of an overlay at this location: the container's width and height. */
    public int getAnchorX(int location) {
        return getMinSideByType(location);
    }

    public int getAnchorY(int location) {
        return getMaxSideByType(location);
    }

    /** MQTT broker URIs from the getUser answer (mobileConf.hosts). */
    public java.util.List<String> mqttHosts;

    private static final int MODE_PORTRAIT = 0;
    private static final int MODE_LANDSCAPE = 1;

    /**
     * In portrait it returns the smaller portrait side, e.g. 720x405 gives 405; in landscape it
     * returns the larger landscape side.
     */
    public int getMinSide() {
        int result;
        if (mode == MODE_PORTRAIT) {
            result = Math.min(portraitWidth, portraitHeight);
        } else {
            result = Math.max(landscapeHeight, landscapeWidth);
        }
        return result;
    }

    /**
     * In portrait it returns the larger portrait side, e.g. 720x405 gives 720; in landscape it
     * returns the smaller landscape side.
     */
    public int getMaxSide() {
        int result;
        if (mode == MODE_PORTRAIT) {
            result = Math.max(portraitWidth, portraitHeight);
        } else {
            result = Math.min(landscapeHeight, landscapeWidth);
        }
        return result;
    }


    public void setPortraitHeight(int portraitHeight) {
        this.portraitHeight = portraitHeight;
    }

    /**
     * Small size 300x200: location 0 gives 200 and location 1 gives 300; getSmallMaxByType returns
     * the other side for each location.
     */
    public int getSmallSideByType(int position) {
        int result = 0;
        switch (position) {
            case 0:
                result = getSmallMin();
                break;
            case 1:
                result = getSmallMaxSide();
                break;
        }
        return result;
    }

    public int getSmallMaxByType(int position) {
        int result = 0;
        switch (position) {
            case 0:
                result = getSmallMax();
                break;
            case 1:
                result = getSmallMinSide();
                break;
        }
        return result;
    }

    /**
     * Location 0 follows the mode through getMinSide; location 1 takes the larger full side, e.g.
     * 1080x1920 gives 1920.
     */
    public int getMinSideByType(int position) {
        int result = 0;
        switch (position) {
            case 0:
                result = getMinSide();
                break;
            case 1:
                result = getFullMax();
                break;
        }
        return result;
    }
    /**
     * Location 1 takes the smaller full side, e.g. 1080x1920 gives 1080, the mirror of
     * getMinSideByType.
     */
    public int getMaxSideByType(int position) {
        int result = 0;
        switch (position) {
            case 0:
                result = getMaxSide();
                break;
            case 1:
                result = getFullMin();
                break;
        }
        return result;
    }

    public void setSmallWidth(int smallWidth) {
        this.smallWidth = smallWidth;
    }

    public void setSmallHeight(int smallHeight) {
        this.smallHeight = smallHeight;
    }

    public boolean isLandscape() {
        return mode == MODE_LANDSCAPE;
    }

    public boolean isPortrait() {
        return mode == MODE_PORTRAIT;
    }

    private int getSmallMin() {
        return Math.min(smallHeight, smallWidth);
    }

    private int getSmallMax() {
        return Math.max(smallHeight, smallWidth);
    }

    private int getSmallMaxSide() {
        return Math.max(smallHeight, smallWidth);
    }

    private int getSmallMinSide() {
        return Math.min(smallHeight, smallWidth);
    }

    private int getFullMin() {
        return Math.min(fullHeight, fullWidth);
    }

    private int getFullMax() {
        return Math.max(fullWidth, fullHeight);
    }
}
