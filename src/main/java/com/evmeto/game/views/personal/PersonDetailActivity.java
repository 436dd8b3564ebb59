/*
 * Shows a user profile that arrives from PersonDetailPresenter. onCreate attaches two presenters
 * and binds the views, and initView then sends the detail request. The reply comes back through
 * personDetailAck, which fills the avatar, name, sex icon, diamond count, blurred header, wealth
 * panel (only for the logged-in user), four gift slots and charm value. Coin amounts from the
 * reply are written into the shared GameDataManager store, and the diamond label reads them back
 * from there, as ModifyUserCoinMsg also does when the coin presenter reports a change. finish
 * detaches both presenters.
 */
package com.evmeto.game.views.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmeto.game.GameApplication;
import com.evmeto.game.R;
import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.GameCoinBean;
import com.evmeto.game.bean.GiftCharmBean;
import com.evmeto.game.bean.GiftConfigBean;
import com.evmeto.game.consts.UrlConst;
import com.evmeto.game.data.GameDataManager;
import com.evmeto.game.presenter.PersonDetailPresenter;
import com.evmeto.game.presenter.UserCoinPresenter;
import com.evmeto.game.presenter.iview.PersonDetailView;
import com.evmeto.game.presenter.iview.UserCoinView;
import com.evmeto.game.utils.StatusBarImmerse;
import com.evmeto.game.utils.Util;
import com.evmeto.game.views.BaseActivity;
import com.evmeto.game.views.DiamondRechargeActivity;
import com.evmeto.lib.image.loader.glide.GlideApp;
import com.evmeto.localbridge.DyInfoBridge;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Used 个人详情页
 */
public class PersonDetailActivity extends BaseActivity implements PersonDetailView, UserCoinView {

    /**
     * Intent extra key under which start stores the uid it is given.
     */
    public static final String UID = "uid";

    private RelativeLayout mRlHeader;

    private ImageView mIvHeaderBg;

    private ImageView mIvCharmBg;

    private ImageView mIvDiamondBg;

    private TextView mDiamondText;

    private SimpleDraweeView mAvatar;

    private TextView mTvName;

    private ImageView mIvSex;

    private TextView mTvToCharge;

    private PersonDetailPresenter mPersonDetailPresenter;

    private UserCoinPresenter mUserCoinPresenter;

    private TextView mTvCharmValue;

    private TextView mTvCharmDetail;

    /**
     * Profile from the latest reply; it stays null until personDetailAck runs, so the charm-detail
     * link does nothing before that.
     */
    private CenterPBProto.UserInfo userInfo;

    private LinearLayout mLlGiftsLayout;

    private RelativeLayout mLlMyWealth;

    private ImageView mIvBack;

    private Bitmap sampleImg;

    private Bitmap gaussianBlurImg;

    /**
     * Order matters: the presenters must exist before initView, because initView sends the detail
     * request, and the views are bound before that request so the reply has views to fill.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity_persion_detail);
        StatusBarImmerse.translucentStatus(this);
        initPresenter();
        initView();
        initListener();
    }

    /**
     * Presenters are torn down in finish, after super.finish, so they are released as soon as the
     * activity starts closing rather than when it is destroyed.
     */
    @Override
    public void finish() {
        super.finish();
        destroyPresenter();
    }

    /**
     * Opens the page with the uid placed in the UID extra.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra(UID, uid);
        context.startActivity(intent);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mRlHeader = (RelativeLayout) findViewById(R.id.game_person_header);
        mIvHeaderBg = (ImageView) findViewById(R.id.game_person_header_bg);
        mIvCharmBg = (ImageView) findViewById(R.id.iv_person_charm_bg);
        mIvDiamondBg = (ImageView) findViewById(R.id.game_person_diamond_bg);
        mDiamondText = (TextView) findViewById(R.id.game_person_diamond_text);
        mAvatar = (SimpleDraweeView) findViewById(R.id.game_person_avatar);
        mTvName = (TextView) findViewById(R.id.game_person_name);
        mIvSex = (ImageView) findViewById(R.id.game_person_sex);
        mTvToCharge = (TextView) findViewById(R.id.game_person_to_charge);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLlMyWealth = (RelativeLayout) findViewById(R.id.game_person_wealth);
        mTvCharmValue = (TextView) findViewById(R.id.tv_person_charm_value);
        mTvCharmDetail = (TextView) findViewById(R.id.game_person_charm_detail);
        mLlGiftsLayout = (LinearLayout) findViewById(R.id.ll_person_gifts);
        // The answer to this request arrives later in personDetailAck.
        mPersonDetailPresenter.PersonDetailReq();
    }

    /**
     * Each presenter gets this activity attached so it can call back through PersonDetailView or
     * UserCoinView.
     */
    private void initPresenter() {
        mPersonDetailPresenter = new PersonDetailPresenter();
        mPersonDetailPresenter.attachActivity(this);

        mUserCoinPresenter = new UserCoinPresenter();
        mUserCoinPresenter.attachActivity(this);
    }

    private void initListener() {
        mTvToCharge.setOnClickListener((View view) -> {
            DiamondRechargeActivity.start(this);
        });
        mTvCharmDetail.setOnClickListener((View view) -> {
            // Ignores taps that come before the reply has set userInfo.
            if (userInfo != null) {
                // Builds the history address from the base URL with uid and charm as query
                // parameters; for example uid 42 and charisma 300 give Base_Url followed by
                // /gifthistory?uid=42&charm=300.
                CharmDetailActivity.start(this, UrlConst.Base_Url + "/gifthistory?uid=" + userInfo.getUid()
                        + "&" + "charm=" + userInfo.getGifts().getCharisma());
            }
        });

        mIvBack.setOnClickListener((View view) -> {
            onBackPressed();
        });

    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size holding a Gaussian blur of the input, and
     * leaves the input unchanged. A RenderScript context is created on each call and destroyed
     * before returning. ScriptIntrinsicBlur accepts radii above 0 and up to 25.
     */
    private Bitmap blur(Bitmap bitmap, float radios) {
        Bitmap bkg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(this);
        final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allout = Allocation.createFromBitmap(rs, bkg);
        blur.setRadius(radios);//0-25
        blur.setInput(allIn);
        blur.forEach(allout);
        // The result is copied back into bkg before the context is destroyed.
        allout.copyTo(bkg);
        rs.destroy();
        return bkg;
    }

    @Override
    public void personDetailAck(CenterPBProto.GetUserDetailAck getUserDetailAck) {
        userInfo = getUserDetailAck.getUser();
        mAvatar.setImageURI(getUserDetailAck.getUser().getAvatar());
        mTvName.setText(getUserDetailAck.getUser().getNickname());
        setViewDrawable(mIvSex, getSexPic(getUserDetailAck.getUser().getSex()));
        // Each coin in the reply goes to changeCoin on the shared store first, so the diamond
        // label on the next line reads the updated amount.
        for (CenterPBProto.CoinInfo coinInfo : getUserDetailAck.getUser().getCoinsList()) {
            GameDataManager.getInstance().getmGameCoinPropBean().changeCoin(new GameCoinBean().converCoinBean(coinInfo));
        }
        mDiamondText.setText(Util.formatDisPlayNum(GameDataManager.getInstance().getmGameCoinPropBean().getCoinNum(CenterPBProto.CoinType.CoinType_Diamond)));

        //高斯模糊
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // Loads the avatar again as a bitmap and blurs it at the maximum radius of 25 for the
        // header background; the callback runs once Glide delivers the bitmap.
        GlideApp.with(this)
                .asBitmap()
                .load(getUserDetailAck.getUser().getAvatar())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mIvHeaderBg.setImageBitmap(blur(resource, 25));
                    }
                });
        // Hidden on every reply, so the panel shows only for a reply whose uid equals the
        // logged-in uid.
        mLlMyWealth.setVisibility(View.GONE);
        //是否是“我”
        if (DyInfoBridge.getUid().equals(getUserDetailAck.getUser().getUid())) {
            mLlMyWealth.setVisibility(View.VISIBLE);
        }
        // Clears the slots from an earlier reply, so repeated replies do not stack more than four.
        mLlGiftsLayout.removeAllViews();
        List<GiftConfigBean> giftConfigBeans = GameDataManager.getInstance().getmGiftConfigBeans();
        List<GiftCharmBean> giftCharmBeans = new ArrayList<>();
        // Pairs each gift that has a positive count with every config entry whose non-empty id
        // equals its gift code. Gifts with a count of 0 are skipped, and a code that matches two
        // configs yields two entries.
        for (CenterPBProto.GiftInfo giftInfo : getUserDetailAck.getUser().getGifts().getGiftlistList()) {
            if (giftInfo.getGiftnum() > 0) {
                for (GiftConfigBean giftConfigBean : giftConfigBeans) {
                    if (!TextUtils.isEmpty(giftConfigBean.getId()) && giftConfigBean.getId().equals(giftInfo.getGiftcode())) {
                        GiftCharmBean giftCharmBean = new GiftCharmBean();
                        giftCharmBean.setmGiftConfigBean(giftConfigBean);
                        giftCharmBean.setmGiftInfo(giftInfo);
                        giftCharmBeans.add(giftCharmBean);
                    }
                }
            }
        }
        // Always builds four slots. Slot i shows the i-th matched gift if there is one and
        // otherwise stays blank, which keeps the row's spacing. With two matches, slots 0 and 1
        // show an icon and a count and slots 2 and 3 are empty; a fifth match is never shown.
        int size = 4;
        for (int i = 0; i < size; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(Util.dip2px(65), Util.dip2px(70));
            // Weight 1 splits the row's spare width evenly among the four slots.
            llParams.weight = 1;
            relativeLayout.setLayoutParams(llParams);

            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(Util.dip2px(65),
                    Util.dip2px(70));
            rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            simpleDraweeView.setLayoutParams(rlParams);

            TextView actualValue = new TextView(this);
            actualValue.setPadding(0, 0, 0, Util.dip2px(5));
            actualValue.setTextSize(12);
            actualValue.setGravity(Gravity.RIGHT);
            actualValue.setTextColor(getResources().getColor(R.color.game_gray_FF7D4619));
            RelativeLayout.LayoutParams rlParams2 = new RelativeLayout.LayoutParams(Util.dip2px(65),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the count text to the slot's bottom-right corner, 21dp in from the right edge.
            rlParams2.rightMargin = Util.dip2px(21);
            rlParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            actualValue.setLayoutParams(rlParams2);
            if (i < giftCharmBeans.size()) {
                GiftCharmBean giftCharmBean = giftCharmBeans.get(i);
                simpleDraweeView.setImageURI(giftCharmBean.getmGiftConfigBean().getShowIconHomepage());
                // Shown as x followed by the formatted count.
                actualValue.setText(String.valueOf("x" + Util.formatDisPlayNum(giftCharmBean.getmGiftInfo().getGiftnum())));
            }
            relativeLayout.addView(simpleDraweeView);
            relativeLayout.addView(actualValue);
            mLlGiftsLayout.addView(relativeLayout);
        }

        mTvCharmValue.setText("" + getUserDetailAck.getUser().getGifts().getCharisma());
    }


    /**
     * 获取性别图片资源
     */
    private Drawable getSexPic(int sex) {
        // A value of 1 maps to the male icon and 2 to the female icon; any other value falls back
        // to the male icon.
        if (sex == 1)
            return GameApplication.context.getResources().getDrawable(R.drawable.game_person_icon_male);
        if (sex == 2)
            return GameApplication.context.getResources().getDrawable(R.drawable.game_person_icon_female);
        return GameApplication.context.getResources().getDrawable(R.drawable.game_person_icon_male);
    }

    /**
     * The null checks make a second call harmless, and nulling the fields drops this activity's
     * references to the presenters.
     */
    private void destroyPresenter() {
        if (null != mPersonDetailPresenter) {
            mPersonDetailPresenter.destroy();
            mPersonDetailPresenter = null;
        }
        if (null != mUserCoinPresenter) {
            mUserCoinPresenter.destroy();
            mUserCoinPresenter = null;
        }
    }

    @Override
    public void ModifyUserCoinMsg() {
        // Called by the coin presenter after a coin change; it rereads the diamond count from the
        // shared store, not from the last reply.
        mDiamondText.setText(Util.formatDisPlayNum(GameDataManager.getInstance().getmGameCoinPropBean().getCoinNum(CenterPBProto.CoinType.CoinType_Diamond)));
    }
}
