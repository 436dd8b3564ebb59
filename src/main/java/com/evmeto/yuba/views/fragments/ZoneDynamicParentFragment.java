/*
 * Hosts two child fragments in the R.id.fragment container, a ZoneFragment feed and a
 * GalleryFragment, and swaps between them when the change_page button is tapped. The user id comes
 * from the arguments built by newInstance and is passed to both children when initView creates
 * them or finds them again by class-name tag. onLazyLoad adds the feed once; after that onClick
 * hides one child, shows the other, flips mIsGallery and points the ZoneNavLayout at the child now
 * shown. scrollToTop and doRefresh act on whichever child mIsGallery selects.
 */
package com.evmeto.yuba.views.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ZoneGallery;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.views.ZoneNavLayout;
import com.evmeto.yuba.widget.listener.OnFreshStateListener;
import com.evmeto.yuba.widget.listener.OnHasImgStateListener;

import java.util.ArrayList;

public class ZoneDynamicParentFragment extends LazyFragment implements View.OnClickListener,OnHasImgStateListener{

    public ZoneFragment mFragment1;
    private GalleryFragment mFragment2;

    private boolean isHiderHidden;

    private TextView mChangeBtn;

    private ImageView mChangeIcon;

    private TextView mChangeTitle;

    private ZoneNavLayout mStickyNavLayout;

    private OnFreshStateListener mFreshStateListener;

    /**
     * True while the gallery child is showing; switchFragment reads it before onClick flips it.
     */
    private boolean mIsGallery;

    /**
     * Stays true until switchFragment first runs its second branch; this makes onLazyLoad run only
     * once and steers that first call to add the feed.
     */
    private boolean mIsFirst = true;

    FragmentTransaction transaction;

    private boolean isMine;

    private String mUserId;

    private int mTotalDynamic = 0;//总动态数量

    /**
     * Limits the navigation layout sync inside switchFragment to the first add in its second
     * branch.
     */
    private boolean firstChange = true;

    public void setStickyNavLayout(ZoneNavLayout stickyNavLayout) {
        mStickyNavLayout = stickyNavLayout;
    }

    public void setHiderHidden(boolean isHiderHidden){
        this.isHiderHidden = isHiderHidden;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so mUserId from the arguments is already set when
        // initView passes it to the children's newInstance.
        initLocalData();
    }

    public void setIsMine(boolean isMine, String userId) {
        this.isMine = isMine;
        this.mUserId = userId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yb_layout_zone_parent_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        onLazyLoad();
    }

    private void initView(View view) {
        mChangeBtn = (TextView) view.findViewById(R.id.change_page);
        mChangeIcon = (ImageView) view.findViewById(R.id.change_icon);
        mChangeTitle = (TextView) view.findViewById(R.id.chane_title);
        // The tags are the class names that switchFragment uses when adding, so after recreation
        // the child manager's existing instances are reused rather than added a second time.
        Fragment restored1 = getChildFragmentManager().findFragmentByTag(ZoneFragment.class.getName());
        Fragment restored2 = getChildFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
        mFragment1 = restored1 instanceof ZoneFragment ? (ZoneFragment) restored1 : ZoneFragment.newInstance(mUserId);
        mFragment2 = restored2 instanceof GalleryFragment ? (GalleryFragment) restored2 : GalleryFragment.newInstance(mUserId);
        // The refresh listener reaches the children only if setFreshStateListener was called
        // before the view was created; only the feed child reports image state back to this
        // fragment.
        if (mFragment1 != null && mFreshStateListener != null) {
            mFragment1.setFreshStateListener(mFreshStateListener);
        }
        if (mFragment1 != null){
            mFragment1.setHasImgStateListener(this);
        }
        if (mFragment2 != null && mFreshStateListener != null) {
            mFragment2.setFreshStateListener(mFreshStateListener);
        }
        mChangeBtn.setOnClickListener(this);
    }

    /**
     * mStickyNavLayout is used without a null check, so setStickyNavLayout must be called before
     * the first lazy load or toggle.
     */
    public void changeFragment() {
        if (mIsGallery) {
            mStickyNavLayout.setTagFragment(mFragment2);
        } else {
            mStickyNavLayout.setTagFragment(mFragment1);
        }
    }

    private FragmentTransaction switchFragment(Fragment targetFragment) {
        transaction = getChildFragmentManager().beginTransaction();

        // The first branch handles only the switch from feed to gallery; the second handles both
        // the first add of the feed (mIsFirst true) and the switch back to the feed, because
        // onClick flips mIsGallery only after this method returns.
        if (!mIsGallery && !mIsFirst) {//点击切换图片集合
            if (!targetFragment.isAdded()) {
                if (mFragment1 != null) {
                    transaction.hide(mFragment1);
                }
                transaction.add(R.id.fragment, targetFragment, targetFragment.getClass().getName()).show(targetFragment);
            } else {
                transaction.hide(mFragment1)
                        .show(targetFragment);
            }
        } else {//点击图片集合切换
            if (!targetFragment.isAdded()) {
                if (mFragment2 != null) {
                    transaction.hide(mFragment2);
                }
                transaction.add(R.id.fragment, targetFragment, targetFragment.getClass().getName());
                if (firstChange) {//首次添加时同步导航布局的目标Fragment
                    changeFragment();
                    firstChange = false;
                }
            } else {
                transaction.hide(mFragment2)
                        .show(targetFragment);
            }
            mIsFirst = false;
        }

        return transaction;
    }

    private void initLocalData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getString("user_id");
            // isMine is only ever set to true here, never cleared.
            if (LoginUserManager.getInstance().getUid().equals(mUserId)) {
                isMine = true;
            }
        }
    }


    /**
     * 如果图片集合不为空可以使用这个方法传递
     */
    public ArrayList<ZoneGallery> getGalleryData(){
        if (mFragment2!=null){
            return mFragment2.getData();
        }
        return null;
    }

    /**
     * 如果图片集合不为空可以使用这个方法传递
     */
    public void setGalleryData(ArrayList<ZoneGallery> data){
        // mFragment2 is created in initView, so this call works only after the view exists.
        mFragment2.setData(data);
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        if (mIsGallery) {
            if (mFragment2 != null) {
                mFragment2.scrollToTop();
            }
        } else {
            if (mFragment1 != null) {
                mFragment1.scrollToTop();
            }
        }
    }

    public void setFreshStateListener(OnFreshStateListener freshStateListener) {
        mFreshStateListener = freshStateListener;
    }

    public void doRefresh(){
        if (mIsGallery){
            if (mFragment2!=null){
                // Ownership is worked out again from the logged-in uid on each refresh, and only
                // the child now shown reloads.
                mFragment2.setUser(LoginUserManager.getInstance().getUid().equals(mUserId),mUserId);
                mFragment2.reload();
            }
        }else{
            if (mFragment1!=null){
                mFragment1.setUser(LoginUserManager.getInstance().getUid().equals(mUserId),mUserId);
                mFragment1.reload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_page) {
            if (mIsGallery) {//点击切换普通动态
                transaction = switchFragment(mFragment1);
                transaction.commit();
                if (!isHiderHidden){//吸顶不在才重置
                    mFragment1.scrollToTop();
                }
                // The title reuses the count last stored by onHasImgState; with a count of 12 it
                // reads 全部动态（12）.
                mChangeTitle.setText(String.format("全部动态（%d）", mTotalDynamic));
                final int color = Color.rgb(153, 153, 153);
                mChangeBtn.setTextColor(color);
                mChangeIcon.setImageResource(R.drawable.yb_zone_gallery_mode);
            } else {//点击切换图片集合
                transaction = switchFragment(mFragment2);
                transaction.commit();
                if (!isHiderHidden){//吸顶不在才重置
                    mFragment2.scrollToTop();
                }
                mChangeTitle.setText("全部图片");
                final int color = Color.rgb(255, 119, 0);
                mChangeBtn.setTextColor(color);
                mChangeIcon.setImageResource(R.drawable.yb_zone_gallery_mode_choice);
            }
            // The flip must come after switchFragment, which reads the old value, and before
            // changeFragment, which reads the new one.
            mIsGallery = !mIsGallery;
            changeFragment();
        }
    }

    /**
     * The user_id argument set here is what initLocalData reads back in onCreate.
     */
    public static ZoneDynamicParentFragment newInstance(String userId) {
        ZoneDynamicParentFragment fragment = new ZoneDynamicParentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onLazyLoad() {
        // The first switch runs only when both flags inherited from LazyFragment are set and
        // mIsFirst is still true; switchFragment clears mIsFirst, so later calls return here.
        if (!mIsFragmentVisible || !mIsViewPrepared || !mIsFirst) {
            return;
        }
        transaction = switchFragment(mFragment1);
        transaction.commit();
    }

    @Override
    public void onHasImgState(int state,int pDynamicCount) {
        // A state of 1 shows the toggle button and icon; any other value hides both, which leaves
        // the gallery out of reach.
        mChangeBtn.setVisibility(state==1?View.VISIBLE:View.GONE);
        mChangeIcon.setVisibility(state==1?View.VISIBLE:View.GONE);
        mChangeTitle.setText(String.format("全部动态（%d）", pDynamicCount));
        // The count is stored so the title can be rebuilt when the user switches back from gallery
        // mode.
        mTotalDynamic = pDynamicCount;
    }
}
