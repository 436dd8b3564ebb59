/*
 * Offers category selection when publishing a video. setCateData stores the category list, picks
 * the first category whose cid1 or cid2 matches the video's, or else the first category, shows its
 * name and reports its ID with topic "0" and index 0 through onTopicChangeListener. A click opens
 * PublishVideoWindow with the same list and forwards the topic chosen there to the listener before
 * showing its name.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.view.View;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.model.bean.ListBean;
import tv.douyu.model.bean.ShowInfoBean;
import tv.douyu.view.view.PublishVideoWindow;

/**
 * Description:获取分类
 */

public class CatePublishVideoFragment extends AbstractPublishVideoFragment {

    /**
     * Only setCateData assigns this, and only when the list's first element is a ListBean;
     * otherwise the previous value, initially null, is kept.
     */
    List<ListBean> cateList;

    @Override
    protected int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected String getPageClsName() {
        return "";
    }

    /**
     * The list must not be empty, since its first element is read before anything else.
     */
    @Override
    public <T> void setCateData(List<T> tList, ShowInfoBean video) {
        if (tList.get(0) instanceof ListBean) {
            this.cateList = (List<ListBean>) tList;
        }
        // Each new category list resets the selection to the first position.
        setSelectedIndex(0);
        ListBean latestCate = findMatchingCate(cateList, video);
        // When no category matches the video, the first category is used.
        ListBean topicCate = latestCate == null ? cateList.get(0) : latestCate;
        //没有对应分类话题，则使用第一个
        String cateId = topicCate.getId();
        setCateName(topicCate.getCate_name());
        if (onTopicChangeListener != null) {
            // A fresh category always reports topic "0" at index 0 until the user picks from the
            // window.
            onTopicChangeListener.onTopicChanged(cateId, "0", 0);
        }
        MasterLog.debug("publish-----------", "setCateDate,mTopicCateId=" + cateId);
    }

    /**
     * 查找和cid1或者cid2相同的分类
     */
    private ListBean findMatchingCate(List<ListBean> tList, ShowInfoBean video) {
        for (ListBean topicCate : tList) {
            if (topicCate.getCid1().equals(video.getCid1()) || topicCate.getCid2().equals(video.getCid2())) {
                return topicCate;
            }
        }
        return null;

    }


    /**
     * 弹出话题分类选择窗口
     */
    @Override
    public void onClick(View v) {
        PublishVideoWindow publishVideoWindow = new PublishVideoWindow(getActivity());
        // The window shows the same list setCateData stored, so this relies on setCateData having
        // run first.
        publishVideoWindow.setCateList(cateList);
        publishVideoWindow.setOnSelectedTopicListener(new PublishVideoWindow.OnSelectedTopicListener() {
            @Override
            public void onSelected(String topicCategoryId, String topicId, String topicName, int index) {
                MasterLog.debug("publish-----------", "选择的分类话题topicCateId=" + topicCategoryId + ",topicId=" + topicId + ",topic=" + topicName);
                if (onTopicChangeListener != null) {
                    onTopicChangeListener.onTopicChanged(topicCategoryId, topicId, index);
                }
                setTopicName(topicName);
            }
        });
        publishVideoWindow.setAnimationStyle(R.style.publish_window_animation);
        publishVideoWindow.show();
    }
}
