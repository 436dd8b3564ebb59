/*
 * Carries a type code with either a single Drawable or a list of Drawables. Which one is set
 * depends on the constructor used, and the other stays null.
 */
package tv.douyu.view.eventbus;

/**
 * New icons for the home tabs.
 */
public class HomeUpdateIconEvent {
    public int type;
    public android.graphics.drawable.Drawable drawable;
    public java.util.List<android.graphics.drawable.Drawable> drawables;

    /**
     * Single-drawable form; drawables stays null.
     */
    public HomeUpdateIconEvent(int type, android.graphics.drawable.Drawable drawable) {
        this.type = type;
        this.drawable = drawable;
    }

    /**
     * List form; drawable stays null. The list is stored by reference, so later changes by the
     * sender are visible to readers.
     */
    public HomeUpdateIconEvent(int type, java.util.List<android.graphics.drawable.Drawable> drawables) {
        this.type = type;
        this.drawables = drawables;
    }

    public int getType() {
        return type;
    }

    public android.graphics.drawable.Drawable getDrawable() {
        return drawable;
    }

    public java.util.List<android.graphics.drawable.Drawable> getDrawables() {
        return drawables;
    }
}
