/*
 * Chainable holder of a room type, a context, father ViewGroups keyed by BaseViewType names, and
 * the view type being set up. Callers build one for BaseBusinessMgr.initRoom; the framework copies
 * it per manager and swaps in wrappers. The deprecated per-size accessors just read or write the
 * map under the BIG, SMALL or LONG key.
 */
package tv.douyu.business.businessframework;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.ViewGroup;

import java.util.Map;

public class InitParam {
    int roomType = BaseBusinessMgr.CODE_NONE;
    /**
     * Empty until BaseViewType.createView sets it; copy does not carry it over.
     */
    private String viewType = "";

     ArrayMap<String, ViewGroup> viewGroups = new ArrayMap<>(BaseViewType.VIEW_TYPES.length);
    Context context;

    public InitParam setRoomType(int roomType) {
        this.roomType = roomType;
        return this;
    }

    public InitParam putViewGroup(String viewType, ViewGroup viewGroup) {
        viewGroups.put(viewType, viewGroup);
        return this;
    }

    @Nullable
    public ViewGroup getViewGroup(String bigOrSmallOrLong) {
        return viewGroups.get(bigOrSmallOrLong);
    }

    /**
     * Returns the map itself, not a copy; BaseBusinessMgr.initRoom copies its entries into
     * fatherViews.
     */
    Map<String,ViewGroup> getViewGroups() {
        return viewGroups;
    }

    @Deprecated
    public InitParam setBigViewGroup(@Nullable ViewGroup bigViewGroup) {
        return putViewGroup(BaseViewType.VIEW_TYPE_BIG, bigViewGroup);
    }

    public int getRoomType() {
        return roomType;
    }

    @Nullable
    @Deprecated
    public ViewGroup getBigViewGroup() {
        return viewGroups.get(BaseViewType.VIEW_TYPE_BIG);
    }

    @Deprecated
    @Nullable
    public ViewGroup getSmallViewGroup() {
        return viewGroups.get(BaseViewType.VIEW_TYPE_SMALL);
    }

    @Deprecated
    public InitParam setSmallViewGroup(@Nullable ViewGroup smallViewGroup) {
        return putViewGroup(BaseViewType.VIEW_TYPE_SMALL, smallViewGroup);
    }

    @Deprecated
    @Nullable
    public ViewGroup getLongViewGroup() {
        return viewGroups.get(BaseViewType.VIEW_TYPE_LONG);
    }

    @Deprecated
    public InitParam setLongViewGroup(@Nullable ViewGroup longViewGroup) {
        return putViewGroup(BaseViewType.VIEW_TYPE_LONG, longViewGroup);
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public InitParam setContext(@NonNull Context context) {
        this.context = context;
        return this;
    }

    @NonNull
    public String getViewType() {
        return viewType;
    }

    void setViewType(@NonNull String viewType) {
        this.viewType = viewType;
    }

    private InitParam mergeFrom(InitParam historyParam) {
          if (historyParam.viewGroups.size() > 0) viewGroups.putAll(historyParam.getViewGroups());
            return this;
    }

    /**
     * The copy gets its own map holding the same entries, so putViewGroup on the copy leaves this
     * param's fathers unchanged; its view type starts empty.
     */
    InitParam copy() {
        return new InitParam().setContext(context).mergeFrom(this).setRoomType(roomType);
    }

}
