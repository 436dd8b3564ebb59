package tv.douyu.horn;

import android.content.Context;

import com.evmeto.lib.xdanmuku.bean.horn.CategoryHornStateNotifyBean;

/** The room horn (a broadcast danmaku paid with horn cards): its view and its presenter. */
public class HornContract {

    /** What the presenter asks of the screen. */
    public interface HornView {
        Context getViewContext();

        /** The user's horn count changed. */
        void onHornCountChanged(String count);

        /** The horn was selected or unselected as the danmaku type. */
        void onShowChanged(boolean selected);

        void requestLogin();

        /** The result of a sent horn (the server's result code). */
        void onHornResult(String result);

        /** The state of the user's horn in review (mode, state, content). */
        void onHornState(CategoryHornStateNotifyBean state);

        void onReset();
    }

    /** Keeps the horn's state for a room and drives its view. */
    public abstract static class HornPresenter {
        protected HornView view;

        public void attachView(HornView view) {
            this.view = view;
        }

        public void detachView() {
            this.view = null;
        }

        public abstract void setHornEnabled(boolean enabled);
    }
}
