/*
 * Groups the MVP contracts for the official rotation room. They cover a data callback for load,
 * pendant visibility and anchor online state; an anchor-side view that shows a title, content text
 * and the pendant; a viewer-side view for the play list, switching, link-mic and follow state; and
 * a presenter with start and stop hooks.
 */
package tv.douyu.business.offcialroom;

import com.evmeto.live.liveagent.mvp.ILiveMvpView;

import java.util.List;

import tv.douyu.business.offcialroom.model.bean.OffcialRoomProgramBean;

public interface IOffcialRoomContract {

    /**
     * 通知主播端挂件的是否显示的数据回调
     */
    interface OffcialRoomDataCallback {
        public void onDataLoaded();

        void onPendantVisibilityChanged(boolean shown);

        void onAnchorStateChanged(boolean offline);
    }

    /**
     * V层接口
     */
    interface IAnchorView extends ILiveMvpView {

        /**
         * The presenter passes both Spanned HTML and plain strings here, so implementations should
         * accept any CharSequence.
         */
        public void setTitleText(CharSequence text);

        public void setContentText(CharSequence text);

        public void showPendant(boolean shown);
    }

    interface IView extends ILiveMvpView{
        public void updatePlayList(List<OffcialRoomProgramBean> programs);

        public void initPresenter(IPresenter presenter);

        public boolean isShown();

        public void showPendant(boolean show);

        public void aboutToSwitch(boolean status);

        public void showPlayListDlg(boolean show);

        public void onLinkMic(boolean linking);

        public void updateFollow(boolean followed, String nid);
    }

    /**
     * onStart and onStop are the only lifecycle hooks a view may call on its presenter.
     */
    interface IPresenter {
        public void onStart();

        public void onStop();
    }
}
