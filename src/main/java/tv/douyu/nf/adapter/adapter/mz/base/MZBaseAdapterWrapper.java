/*
 * Gives every hook that MZBaseAdapter declares here an empty body: item actions, promotion, room,
 * banner, video and more-button reports. A subclass therefore compiles without writing any of them
 * and reports only what it overrides. The list data passes straight to MZBaseAdapter, and the
 * wrapper keeps no state of its own.
 */
package tv.douyu.nf.adapter.adapter.mz.base;

import com.dy.live.bean.LiveGamePromotionBean;

import java.util.List;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;

/**
 * MZBaseAdapter with every report hook answered by default, so each page adapter overrides only
 * the reports its page sends. The defaults send nothing.
 */
public class MZBaseAdapterWrapper extends MZBaseAdapter {

    public MZBaseAdapterWrapper(List<WrapperModel> data) {
        super(data);
    }

    /**
     * Left empty, so a row action does nothing unless a subclass overrides it.
     */
    @Override
    public void onItemAction(int position, String videoId) {
    }

    @Override
    public void reportPromotionShow(LiveGamePromotionBean bean) {
    }

    @Override
    public void reportPromotionClick(LiveGamePromotionBean bean) {
    }

    @Override
    public void reportPromotionImageClick(LiveGamePromotionBean bean) {
    }

    @Override
    public void reportPromotionOpenClick(LiveGamePromotionBean bean) {
    }

    @Override
    public void reportRoomItemClick(int index, Room room) {
    }

    @Override
    public void reportBidRoomClick(int index, Room room) {
    }

    /**
     * Takes an int index, while reportNearRoomClick takes the index as a String; a subclass that
     * must report both has to override both.
     */
    @Override
    public void reportNearRoomItemClick(int index, Room room) {
    }

    /**
     * Banner reports take the position as a String, unlike the room reports, which take an int
     * index.
     */
    @Override
    public void reportBannerClick(String position) {
    }

    @Override
    public void reportBannerShow(String position) {
    }

    /**
     * Click and show share the same five String parameters in the same order, so the two overrides
     * can forward the same values.
     */
    @Override
    public void reportRecommendVideoClick(String pos, String videoId, String rankType, String rankPos, String recomType) {
    }

    @Override
    public void reportNearRoomClick(String index, Room room) {
    }

    @Override
    public void reportPromotionEvent(String type, LiveGamePromotionBean bean) {
    }

    @Override
    public void reportRoomClick(String position, Room room) {
    }

    @Override
    public void reportRecommendVideoShow(String pos, String videoId, String rankType, String rankPos, String recomType) {
    }

    @Override
    public void reportVideoClick(String cateName, String position, String tagId, String pointId) {
    }

    /**
     * Takes no arguments; a subclass needing context for this report has to keep it in its own
     * fields.
     */
    @Override
    public void reportMoreClick() {
    }

    @Override
    public void reportMoreShow() {
    }
}
