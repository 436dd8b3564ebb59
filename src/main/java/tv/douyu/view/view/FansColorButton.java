/*
 * Draws one colour swatch with two overlay images: a lock image shown while the colour is not free
 * and a check image shown while it is selected. setState drives both overlays from one set of
 * constants, while changeCheckState and setChecked change only the check image.
 */
package tv.douyu.view.view;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FansColorButton extends FrameLayout {

    /**
     * FREE and NOT_FREE change the lock overlay and the free flag, while CHECKED and UNCHECKED
     * change only the check overlay, so the two pairs are independent.
     */
    public static final int STATE_FREE = 1;
    public static final int STATE_NOT_FREE = 2;
    public static final int STATE_CHECKED = 3;
    public static final int STATE_UNCHECKED = 4;
    private boolean free = false;
    private Context context;
    private View freeImageView;
    /**
     * The checked state lives only in this view's visibility; no separate field holds it.
     */
    private View selectedImageView;
    /**
     * Stays empty until a level is set, and FansButtonGroup then falls back to its own table.
     */
    private String unlockLevel = "";

    public FansColorButton(Context context) {
        this(context, null);
    }

    public FansColorButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // The background comes from the first attribute of the color_button styleable and is
        // applied as a resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, air.tv.douyu.android.R.styleable.color_button);
        int bgColor = typedArray.getResourceId(0, Color.BLACK);
        typedArray.recycle();

        View contentView = inflate(context, air.tv.douyu.comics.R.layout.view_fans_color_button, this);
        contentView.findViewById(air.tv.douyu.comics.R.id.bg_view).setBackgroundResource(bgColor);
        freeImageView = contentView.findViewById(air.tv.douyu.comics.R.id.free_imageview);
        selectedImageView = contentView.findViewById(air.tv.douyu.comics.R.id.selected_iamgeview);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_FREE:
                freeImageView.setVisibility(View.GONE);
                free = true;
                break;
            case STATE_NOT_FREE:
                freeImageView.setVisibility(View.VISIBLE);
                free = false;
                break;
            case STATE_CHECKED:
                selectedImageView.setVisibility(View.VISIBLE);
                break;
            case STATE_UNCHECKED:
                selectedImageView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * This method only ever checks and never clears the mark. It returns true when the button was
     * unchecked before and false when it was already checked.
     */
    public boolean changeCheckState() {
        if (selectedImageView.getVisibility() != View.VISIBLE) {
            selectedImageView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public void setChecked(boolean isSelected) {
        selectedImageView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    public boolean isFree() {
        return free;
    }

    public String getUnLockLvl(){
        return unlockLevel;
    }

    public void setUnLockLvl(String unlockLvl){
        this.unlockLevel = unlockLvl;
    }
}
