package tv.douyu.business.loveheadline;

import air.tv.douyu.comics.R;

import android.view.View;

import com.evmeto.lib.utils.DYStrUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.businessframework.gifthandle.GiftParamBean;
import tv.douyu.business.businessframework.gifthandle.IGiftHandler;
import tv.douyu.business.loveheadline.model.HhldhvestBean;
import tv.douyu.business.loveheadline.model.LHGiftConfigBean;
import tv.douyu.business.loveheadline.model.LoveTopicModel;

/**
 * Handles gifts for the love-headline pendant. A gift is accepted only while the pendant view is
 * visible. On send, the handler looks up the gift's sc in the stored config and has the presenter
 * toast it, adding an " X 1.2" suffix when the model's hlts is "2". The parsed config is cached in
 * this handler after the first successful load.
 */
public class LoveHeadlineGiftHandler implements IGiftHandler {
    private LoveHeadlinePendantPresenter pendantPresenter;
    private LHGiftConfigBean giftConfig;

    public LoveHeadlineGiftHandler(LoveHeadlinePendantPresenter pendantPresenter) {
        this.pendantPresenter = pendantPresenter;
    }

    @Override
    public boolean acceptGift(GiftParamBean paramBean) {
        // Visibility is the only test, so every gift is accepted while the pendant shows, whatever
        // the paramBean holds.
        return isPendantVisible();
    }

    @Override
    public boolean canGetGift(GiftParamBean paramBean) {
        return false;
    }

    @Override
    public void onSendGift(GiftParamBean paramBean) {
        handleGift(paramBean);
    }

    @Override
    public void onShowGift(GiftParamBean paramBean) {

    }

    @Override
    public void onExtendGift(GiftParamBean paramBean) {

    }

    /**
     * Returns false while the presenter's view has not been created yet, as well as when the view
     * is invisible or gone.
     */
    private boolean isPendantVisible() {
        boolean visible = false;
        if (pendantPresenter != null) {
            View pendantView = pendantPresenter.getView2();
            if (pendantView != null && pendantView.getVisibility() == View.VISIBLE) {
                visible = true;
            }
        }
        return visible;
    }

    private void handleGift(GiftParamBean giftParamBean) {
        if (giftParamBean != null && giftParamBean.getGiftBean() != null) {
            String gid = giftParamBean.getGiftBean().getId();
            String sc = lookupSc(gid);
            showBuffToast(sc);
        }
    }

    /**
     * A null result is not cached, so storage is read again on each gift until a config exists.
     * After that, configs saved later are not seen by this handler.
     */
    private String lookupSc(String gid) {
        if (giftConfig == null) {
            giftConfig = LoveHeadlineConfig.loadGiftConfig();
        }
        return LoveHeadlineConfig.findScByGid(gid, giftConfig);
    }

    private void showBuffToast(String sc) {
        // Visibility is checked again here because the pendant may have been hidden between accept
        // and send. A blank sc, meaning the gift is not in the config, shows nothing.
        if (!DYStrUtils.isBlank(sc) && isPendantVisible()) {
            String text = SoraApplication.getInstance().getResources().getString(R.string.love_topic_buff_toast, sc);
            if (isGotStatus()) {
                text += " X " + "1.2";
            }
            pendantPresenter.showToast(text);
        }
    }

    private boolean isGotStatus() {
        boolean result = false;
        LoveTopicModel topicModel = (LoveTopicModel) pendantPresenter.getModel();
        HhldhvestBean hhldhvestBean = topicModel.getValue();
        // "2" is the same hlts value the presenter maps to STATUS_GOT. It is read straight from
        // the model rather than from the presenter's status, so the FAILED grace period plays no
        // part here.
        if (hhldhvestBean != null && "2".equals(hhldhvestBean.getHlts())) {
            result = true;
            if (MasterLog.isDebug()) {
                MasterLog.debug("currStatus = GOT");
            }
        }
        return result;
    }
}
