/*
 * Declares the contract for a live-recommendation presenter bound to an ILiveRecView. It covers
 * reading saved preferences together with a cids string, refreshing, loading and showing
 * recommended rooms, opening rooms and reporting clicks on them, playing a video, and loading or
 * selecting second-level categories. Every operation is abstract, so subclasses supply all
 * behaviour.
 */
package tv.douyu.business.home.live.rec;

import android.content.SharedPreferences;
import android.view.View;

import com.evmeto.module.base.mvp.MvpRxPresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tv.douyu.business.home.live.rec.bean.LiveRecRoom;
import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.model.bean.VideoDetailsBean;

public abstract class AbsLiveRecPresenter extends MvpRxPresenter<ILiveRecView> {
    /**
     * These are the values passed to loadCategory as requestType; what each value changes is
     * decided by the subclass that implements it.
     */
    public static final int REQUEST_TYPE_ONE = 1;
    public static final int REQUEST_TYPE_TWO = 2;
    public static final int REQUEST_TYPE_THREE = 3;

    public abstract void loadPreferences(SharedPreferences sp, String cids);

    public abstract void refresh();

    public abstract void loadWrapper(LiveRecWrapperModel wrapper);

    public abstract void showRoom(LiveRecRoom room);

    public abstract void openRoom(LiveRecRoom room, boolean shouldReport);

    public abstract void onRoomClicked(View anchorView, LiveRecRoom room);

    public abstract void playVideo(VideoDetailsBean videoDetailsBean,int position);

    public abstract void loadCategory(int requestType);

    public abstract void selectCategory(int position, SecondCategory category);

    public abstract void reportRoomClick(String cid1, String cid2, String rid, String tag_ids, int i);

    /**
     * This is a source-retained marker, so it is dropped at compile time; it has no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RequestType {
    }
}
