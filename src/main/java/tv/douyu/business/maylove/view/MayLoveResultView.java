/*
 * A static result card: the constructor inflates its layout and sets its background, and neither
 * update method changes anything afterward.
 */
package tv.douyu.business.maylove.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import tv.douyu.business.businessframework.pendant.base.INoticeView;
import tv.douyu.business.maylove.model.MayLoveModel;

public class MayLoveResultView extends LinearLayout implements INoticeView<MayLoveModel> {


    public MayLoveResultView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The model is ignored, so the card always shows only what the inflated layout holds.
     */
    @Override
    public void updateView(MayLoveModel model) {

    }

    @Override
    public void updateCountDownView(int time) {

    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.maylove_result_view, this);
        setBackgroundResource(R.drawable.may_love_bg);
        this.setOrientation(VERTICAL);
    }
}
