/*
 * Picks and builds one of three notice views for the event pendant from a state value.
 * resolveViewTag turns status "1" into the in-progress tag and "2" into the result tag, and passes
 * the preheat tag through unchanged; getNoticeViewByTag2 then creates the matching view.
 * showBeforeCompete forces the preheat view by passing the preheat tag straight in. Both paths
 * also set the close button image whenever closeBtn exists.
 */
package tv.douyu.business.maylove.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.View;

import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.pendant.base.BasePendant;
import tv.douyu.business.businessframework.pendant.base.INoticeView;

/**
 * 至爱游戏Pendant
 */

public class MayLovePendant extends BasePendant {
    private static final String ING_VIEW_TAG = "MAY_ING_VIEW";//至爱中Tag
    private static final String REVIEW_VIEW_TAG= "MAY_REVIEW_VIEW";//一日至爱结果tag
    private static final String PREHEAT_VIEW_TAG = "MAY_PREHEAT_VIEW";//预热tag

    public MayLovePendant(Context context) {
        super(context);
    }

    /**
     * 显示预热页面
     */
    @Override
    public void showBeforeCompete(){
        // The preheat tag is handed in as-is, and resolveViewTag returns it unchanged, so no
        // status value is needed to reach the preheat view.
        replaceNoticeView(PREHEAT_VIEW_TAG,null);//预热时固定显示预热view
        if (closeBtn != null) {
            closeBtn.setImageResource(R.drawable.ic_maylove_close);
        }
        if(MasterLog.isDebug()){
            MasterLog.debug(TAG, "showBeforeCompete 预热");
        }
    }

    @Override
    protected INoticeView getNoticeViewByTag2(String tag) {
        INoticeView view = null;
        if (closeBtn != null) {
            closeBtn.setImageResource(R.drawable.ic_maylove_close);
        }
        // A status other than "1", "2" or the preheat tag resolves to "", which matches no case,
        // so the method returns null.
        switch (resolveViewTag(tag)) {
            case REVIEW_VIEW_TAG:
                view = new MayLoveResultView(getContext());
                break;

            case ING_VIEW_TAG:
                view = new MayLoveMainView(getContext());
                ((MayLoveMainView) view).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks on the in-progress view are forwarded to the pendant itself, so
                        // whatever click handling the pendant has also covers this child view.
                        performClick();
                    }
                });
                break;

            case PREHEAT_VIEW_TAG:
                view = new MayLovePreHeatView(getContext());
                break;
        }

        return view;
    }

    /**
     * 将状态值转换为对应view的tag，预热时tag固定传"MAY_PREHEAT_VIEW"
     */
    private String resolveViewTag(String tag){
        String mTag ;
        // The tag must not be null, because a switch on a null String throws NullPointerException.
        switch (tag){
            case "2":
                mTag  = REVIEW_VIEW_TAG;
                break;
            case "1":
                mTag  = ING_VIEW_TAG;
                break;
            case PREHEAT_VIEW_TAG:
                mTag  = PREHEAT_VIEW_TAG;
                break;
            default:
                mTag = "";
                break;
        }
        return mTag;
    }
}
