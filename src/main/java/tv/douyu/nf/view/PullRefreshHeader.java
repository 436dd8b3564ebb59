/*
 * Serves as the header of a cube-ptr pull-to-refresh layout: the layout calls its PtrUIHandler
 * methods as the user pulls, refreshes and finishes, and each call sets the arrow, spinner and
 * status text for that stage. A pull that crosses the refresh offset swaps the arrow's drawable
 * and the text between pull-down and release wording.
 */
package tv.douyu.nf.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullRefreshHeader extends FrameLayout implements PtrUIHandler{


    private TextView statusText;
    
    private View arrowView;
    private View progressView;

    public PullRefreshHeader(Context context) {
        super(context);
        initViews();
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this frame and caches the three views; every callback below uses
     * them, so each constructor runs this first.
     */
    protected void initViews() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.nf_view_header_pullrefresh, this);
        arrowView = header.findViewById(R.id.arrow);
        statusText = (TextView) header.findViewById(live.gl.R.id.text);
        progressView = header.findViewById(R.id.progress);
        resetIndicators();
    }
    
    /**
     * Leaves the arrow shown without animation and the spinner hidden; stopArrowAnimation hides
     * the arrow, so its visibility has to be set back after that call.
     */
    private void resetIndicators(){
        stopArrowAnimation();
        progressView.setVisibility(INVISIBLE);
        arrowView.setVisibility(VISIBLE);
    }

    private void stopArrowAnimation(){
        arrowView.clearAnimation();
        arrowView.setVisibility(INVISIBLE);
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetIndicators();
    }

    /**
     * 准备刷新，下拉头恢复为初始状态
     *
     * @param frame
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressView.setVisibility(INVISIBLE);
        arrowView.setVisibility(VISIBLE);
        statusText.setVisibility(VISIBLE);
        statusText.setText(getResources().getString(R.string.nf_pull_down_to_refresh));
    }

    /**
     * 开始刷新
     *
     * @param frame
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // During the refresh the arrow is cleared and hidden, and only the spinner and the text
        // show.
        stopArrowAnimation();
        progressView.setVisibility(VISIBLE);
        statusText.setVisibility(VISIBLE);
        statusText.setText(R.string.nf_pull_refreshing);
    }

    /**
     * 刷新结束--数据加载完毕
     *
     * @param frame
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        stopArrowAnimation();
        progressView.setVisibility(INVISIBLE);
        // The arrow comes back so the header is ready for the next pull.
        arrowView.setVisibility(VISIBLE);
        statusText.setVisibility(VISIBLE);
        statusText.setText(getResources().getString(R.string.nf_pull_refresh_complete));

    }

    /**
     * 头部下拉过程中
     *
     * @param frame
     * @param isUnderTouch
     * @param status
     * @param ptrIndicator
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

        // Positions are header offsets; the wording changes only when a move crosses the refresh
        // offset, not on every move.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // Falling back under the offset, e.g. offset 100 with last 104 and current 96, restores
        // the pull-down text; both branches act only while the finger is down and the frame is
        // still preparing.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                statusText.setVisibility(VISIBLE);
                statusText.setText(getResources().getString(R.string.nf_pull_down_to_refresh));
                arrowView.setBackgroundResource(com.evmeto.game.R.drawable.new_loading1);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if(isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                statusText.setVisibility(VISIBLE);
                statusText.setText(R.string.nf_pull_release_to_refresh);
                arrowView.setBackgroundResource(com.evmeto.game.R.drawable.new_loading2);
            }
        }
    }
}
