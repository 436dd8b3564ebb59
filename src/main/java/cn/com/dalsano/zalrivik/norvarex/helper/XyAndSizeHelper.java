/*
 * Turns a widget's fractional position and size from an XyAndSizeBean into pixel offsets and
 * dimensions inside a container whose sides come from LocationHelper. A caller sets the config and
 * location, calls updateLayout or updateLayoutAlt, then reads the getters. Results live in fields,
 * so they persist until the next update. Both update methods pick one private compute method by
 * config.screenType and location, then clamp the offsets so the widget stays inside the container.
 */
package cn.com.dalsano.zalrivik.norvarex.helper;

import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.XyAndSizeBean;

/***
 * widget通用计算size帮助类
 */

public class XyAndSizeHelper {
    private LocationHelper locationHelper;
    /**
     * Zero selects the location-0 branches in both update methods and any other value takes the
     * alternate branch; it is also passed to LocationHelper to size the container.
     */
    private int location;
    /**
     * Must be set before either update method runs, since both read config.screenType directly and
     * a null config throws NullPointerException.
     */
    private XyAndSizeBean config;
    // 输出结果
    private int offsetX = 0;
    private int offsetY = 0;
    private int width = 0;
    private int height = 0;
    private int containerWidth = 0;
    private int containerHeight = 0;

    public XyAndSizeHelper(LocationHelper locationHelper) {
        this.locationHelper = locationHelper;
    }

    @Deprecated
    public void setConfigFromMsg(MsgBean mlmsg) {
        this.config = mlmsg.position;
    }

    public void setConfig(XyAndSizeBean config) {
        this.config = config;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    /**
     * containerWidth takes LocationHelper's min side and containerHeight its max side for the
     * current location. A screenType other than 0 or 1 skips computation, so the previous offsets
     * and size (zero at first) are only re-clamped.
     */
    public void updateLayout() {
        containerWidth = locationHelper.getMinSideByType(location);
        containerHeight = locationHelper.getMaxSideByType(location);
        switch (config.screenType) {
            case 0:
                if (location == 0) {
                    computeFitLong();
                } else {
                    computeScaleBoth();
                }
                break;
            case 1:
                if (location == 0) {
                    computeFitShort();
                } else {
                    computeFitShortAlt();
                }
                break;
            default:
                break;
        }

        // Clamping keeps the widget inside the container: a negative offset becomes 0, and an
        // overflow is pulled back, e.g. containerWidth 1080, width 300, offsetX 900 gives 1080 -
        // 300 = 780.
        if (offsetX < 0) {
            offsetX = 0;
        } else {
            if (offsetX + width > containerWidth) {
                offsetX = containerWidth - width;
            }
        }

        if (offsetY < 0) {
            offsetY = 0;
        } else {
            if (offsetY + height > containerHeight) {
                offsetY = containerHeight - height;
            }
        }
    }

    /**
     * Same flow and clamping as updateLayout, but screenType 0 at location 0 uses computeStretch
     * and screenType 1 elsewhere uses computeStretchAlt, both of which cross the width and height
     * fractions.
     */
    public void updateLayoutAlt() {
        containerWidth = locationHelper.getMinSideByType(location);
        containerHeight = locationHelper.getMaxSideByType(location);
        switch (config.screenType) {
            case 0:
                if (location == 0) {
                    computeStretch();
                } else {
                    computeScaleBoth();
                }
                break;
            case 1:
                if (location == 0) {
                    computeFitShort();
                } else {
                    computeStretchAlt();
                }
                break;
            default:
                break;
        }

        if (offsetX < 0) {
            offsetX = 0;
        } else {
            if (offsetX + width > containerWidth) {
                offsetX = containerWidth - width;
            }
        }

        if (offsetY < 0) {
            offsetY = 0;
        } else {
            if (offsetY + height > containerHeight) {
                offsetY = containerHeight - height;
            }
        }
    }


    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns a new two-element array {width, height} on each call.
     */
    public int[] getSize() {
        return new int[]{width, height};
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public int getContainerHeight() {
        return containerHeight;
    }


    // 根据画面长边 适应 长边
    private void computeFitLong() {
        float x = config.getX();
        float y = config.getY();
        offsetX = (int) (x * containerWidth);
        offsetY = (int) (containerHeight * y);
        double widthP = config.getWidth();
        double heightP = config.getHeight();
        // In a wider container the fractions apply straight; otherwise they are crossed onto the
        // opposite sides, e.g. 1080x1920 with width 0.5 and height 0.25 gives width 960 and height
        // 270.
        if (containerWidth > containerHeight) {
            width = (int) (widthP * containerWidth);
            height = (int) (containerHeight * heightP);
        } else {
            width = (int) (widthP * containerHeight);
            height = (int) (containerWidth * heightP);
        }
    }

    //    根据短边，填充至长边
    private void computeStretch() {
        float x = config.getX();
        float y = config.getY();
        offsetX = (int) (x * containerWidth);
        offsetY = (int) (containerHeight * y);
        double widthP = config.getWidth();
        double heightP = config.getHeight();
        // The height fraction scales containerWidth and the width fraction scales containerHeight;
        // the int casts truncate, so 0.333 of 1080 gives 359.
        width = (int) (heightP * containerWidth);
        height = (int) (widthP * containerHeight);
    }

    //    根据比例 适应 短边
    private void computeFitShort() {
        float x = config.getX();
        float y = config.getY();
        offsetX = (int) (x * containerWidth);
        offsetY = (int) (containerHeight * y);
        double widthP = config.getWidth();
        double heightP = config.getHeight();

        // Mirror of computeFitLong: a wider container crosses the fractions and a taller or square
        // one applies them straight, e.g. 1920x1080 with width 0.5 gives 540.
        if (containerWidth > containerHeight) {
            width = (int) (widthP * containerHeight);
            height = (int) (containerWidth * heightP);
        } else {
            width = (int) (widthP * containerWidth);
            height = (int) (containerHeight * heightP);
        }
    }

    //    根据比例填充
    private void computeScaleBoth() {
        float x = config.getX();
        float y = config.getY();
        offsetX = (int) (x * containerWidth);
        offsetY = (int) (containerHeight * y);
        double widthP = config.getWidth();
        double heightP = config.getHeight();
        // Each fraction scales its own container side, with no crossing.
        width = (int) (containerWidth * widthP);
        height = (int) (containerHeight * heightP);
    }


    /**
     * Same arithmetic as computeFitShort; reached from updateLayout for screenType 1 away from
     * location 0.
     */
    private void computeFitShortAlt() {
        float x = config.getX();
        float y = config.getY();
        offsetX = (int) (x * containerWidth);
        offsetY = (int) (containerHeight * y);
        double widthP = config.getWidth();
        double heightP = config.getHeight();

        if (containerWidth > containerHeight) {
            width = (int) (widthP * containerHeight);
            height = (int) (containerWidth * heightP);
        } else {
            width = (int) (widthP * containerWidth);
            height = (int) (containerHeight * heightP);
        }
    }


    /**
     * Same arithmetic as computeStretch; reached from updateLayoutAlt for screenType 1 away from
     * location 0.
     */
    private void computeStretchAlt() {
        float x = config.getX();
        float y = config.getY();
        offsetX = (int) (x * containerWidth);
        offsetY = (int) (containerHeight * y);
        double widthP = config.getWidth();
        double heightP = config.getHeight();
        width = (int) (heightP * containerWidth);
        height = (int) (widthP * containerHeight);
    }


}
