package tv.douyu.view.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.MainRankBean;

/**
 * The rank block of the find page: the first entries of the main rank, each shown in the next
 * child of this layout (an avatar CustomImageView or a TextView for the name). Hidden with no
 * entries.
 */
public class RankListConstraintLayout extends ConstraintLayout {

    public RankListConstraintLayout(Context context) {
        super(context);
    }

    public RankListConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateView(List<?> users) {
        if (users == null || users.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int user = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (user >= users.size()) {
                if (child instanceof CustomImageView || child instanceof TextView) {
                    child.setVisibility(INVISIBLE);
                }
                continue;
            }
            Object item = users.get(user);
            if (!(item instanceof MainRankBean)) {
                user++;
                continue;
            }
            MainRankBean bean = (MainRankBean) item;
            if (child instanceof CustomImageView) {
                child.setVisibility(VISIBLE);
                ((CustomImageView) child).setImageURI(bean.getAvatar());
            } else if (child instanceof TextView) {
                child.setVisibility(VISIBLE);
                ((TextView) child).setText(bean.getName());
                user++;
            }
        }
    }
}
