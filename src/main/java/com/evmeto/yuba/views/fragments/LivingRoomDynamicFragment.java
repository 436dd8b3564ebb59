/*
 * Shows one anchor's feed in a RecyclerView backed by mItems, which holds a header row, feed
 * posts, an optional advert and a footer row whose type reflects the loading state. getData pages
 * through the anchorfeed endpoint for the current tab, rebuilding the list on page 1 and inserting
 * later pages before the footer. Row items report clicks back through onBaseItemMultiClick,
 * onCommentClick, onImageClick, onItemClick and onSpanClick, which open screens, dialogs or
 * network calls. Comment moderation chains showDialog to deleteSubmit, then to deleteReply
 * directly or via banPost, while checkManager leads to a ban screen. A receiver registered in
 * onCreate and unregistered in onDestroy reloads page 1 on publish, login and logout broadcasts.
 */
package com.evmeto.yuba.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.evmeto.localbridge.bean.imbean.IMFansGroupInfo;
import com.evmeto.localbridge.interfaces.iminterfaces.OnIMSdkCallback;
import com.evmeto.localbridge.utils.AlertUtil;
import com.evmeto.localbridge.utils.BridgeConst;
import com.evmeto.localbridge.widget.DyMobileBindDialog;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.adapter.viewholder.LivingRoomAdvertItem;
import com.evmeto.yuba.adapter.viewholder.LivingRoomFooterItem;
import com.evmeto.yuba.adapter.viewholder.LivingRoomHeaderItem;
import com.evmeto.yuba.adapter.viewholder.LivingRoomParentDynamicItem;
import com.evmeto.yuba.bean.AccountBannedBean;
import com.evmeto.yuba.bean.BaseAdvertBean;
import com.evmeto.yuba.bean.BaseFooterBean;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.bean.GroupManagerCheck;
import com.evmeto.yuba.bean.LivingRoomHeaderBean;
import com.evmeto.yuba.bean.RoomInfo;
import com.evmeto.yuba.bean.UserInfo;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.module.RoomInfoModule;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.reactnative.module.ShareModule;
import com.evmeto.yuba.util.DialogUtil;
import com.evmeto.yuba.util.GsonUtil;
import com.evmeto.yuba.util.SdkAlertDialog;
import com.evmeto.yuba.util.SdkToastUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastDialog;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.views.AccountBannedActivity;
import com.evmeto.yuba.views.DynamicDetailsActivity;
import com.evmeto.yuba.views.DynamicForwardActivity;
import com.evmeto.yuba.views.DynamicReportActivity;
import com.evmeto.yuba.views.FloorPostActivity;
import com.evmeto.yuba.views.ImagePreviewActivity;
import com.evmeto.yuba.views.LivingRoomCommentTranslucentActivity;
import com.evmeto.yuba.views.ThemePostActivity;
import com.evmeto.yuba.views.TopicMainActivity;
import com.evmeto.yuba.views.ZoneActivity;
import com.evmeto.yuba.widget.BasePopupWindow;
import com.evmeto.yuba.widget.DynamicPageDialog;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.SdkPageShareDialog;
import com.evmeto.yuba.widget.listener.BaseItemMultiClickListener;
import com.evmeto.yuba.widget.listener.LivingRoomCommitListener;
import com.evmeto.yuba.widget.multitypeadapter.MultiTypeAdapter;
import com.evmeto.yuba.widget.multitypeadapter.base.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evtaria.content.ContentManager;
import com.evtaria.content.model.RichElement;
import com.evtaria.content.parser.RichParser;
import com.evtaria.content.utils.SpannableParserHelper;
import com.evtaria.content.widget.OnRichSpanClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for load-more, multi-click row events, comment callbacks, item clicks
 * and rich-span clicks, so every row binder registered in initView reports back here by event name
 * or selector id.
 */
public class LivingRoomDynamicFragment extends Fragment implements LoadMoreRecyclerView.OnLoadMoreListener, BaseItemMultiClickListener, LivingRoomCommitListener, OnItemClickListener, OnRichSpanClickListener {
    private LoadMoreRecyclerView mRecyclerView;
    private ImageView mPostIv;
    private Context mContext;
    private View mHeader;
    /**
     * Next page to request. A value of 1 makes getData rebuild the list from scratch. It is
     * incremented only after a response for the current tab succeeds, so a failed page is
     * requested again on retry.
     */
    private int mPage = 1;
    /**
     * Index in mItems of the post that a new comment belongs to; onActivityResult reads it for
     * request code 0 to place the returned comment.
     */
    private int mCommitPos;
    private int tabPosition = 0;    //living_tab  0 动态，1 视频，2 悠贴
    private String mAnchorId = "";
    private String mName = "";
    private String mAvatar = "";
    /**
     * Shared map reused for every statistics event. Each use clears it first so keys from an
     * earlier event do not leak. The network methods declare their own local maps with the same
     * name, which shadow this field.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * The adapter gets the same list object as mItems in initView, so every change is made to
     * mItems and then announced with a notify call.
     */
    private MultiTypeAdapter mAdapter = new MultiTypeAdapter();
    /**
     * After a page-1 load, index 0 holds the header bean and the last index holds the footer bean,
     * with posts and at most one advert between them. Code that casts the last element to
     * BaseFooterBean relies on this order.
     */
    private ArrayList<Object> mItems = new ArrayList<>();

    /**
     * Set from each successful response; onLoadMore stops requesting pages while it is true.
     */
    private boolean isEnd;
    /**
     * Positions already reported as seen on tab 0. Clearing it on each tab switch lets a position
     * be reported again after the user comes back to the tab.
     */
    public ArrayList<Integer> idList = new ArrayList<>();

    /**
     * Held so onDestroy can drop the reference after cancelling the fan-group request.
     */
    private OnIMSdkCallback mImCallBack;

    /**
     * Fan-group count shown in the header bean. getData asks for it again only while it is 0, and
     * setInfo resets it for a new anchor.
     */
    private int mGroupCount;
    /**
     * 1 lets the post button open the composer directly; 0 shows the join popup instead, but only
     * when groupId is not empty. It is set from page 1 of tab 2 and set to 1 after the join button
     * is tapped.
     */
    private int isFollowing;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFilter calls getContext, which returns mContext. Fragment lifecycle runs onAttach
        // before onCreate, so the field is already set here.
        initFilter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.yb_sdk_all_dynamic, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured here because getContext is overridden to return this field rather than the
        // host's context.
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.ls_dynamic);

        // The header binder receives mHeader as it stands when the view is created, which is
        // whatever setHeader supplied before then.
        LivingRoomHeaderItem livingRoomHeaderItem = new LivingRoomHeaderItem(mContext, mHeader);
        LivingRoomParentDynamicItem livingRoomParentDynamicItem = new LivingRoomParentDynamicItem();
        livingRoomHeaderItem.setBaseItemMultiClickListener(this);
        livingRoomParentDynamicItem.setBaseItemMultiClickListener(this);
        livingRoomParentDynamicItem.setBaseLivingRoomCommitListener(this);

        LivingRoomFooterItem livingRoomFooterItem = new LivingRoomFooterItem(mContext);
        livingRoomFooterItem.setBaseItemMultiClickListener(this);

        // The adapter chooses a binder by the item's class, so each bean type added to mItems must
        // be registered here or it has no row view.
        mAdapter.register(BaseFooterBean.class, livingRoomFooterItem);
        mAdapter.register(LivingRoomHeaderBean.class, livingRoomHeaderItem);
        mAdapter.register(BasePostNews.BasePostNew.class, livingRoomParentDynamicItem);
        mAdapter.register(BaseAdvertBean.class, new LivingRoomAdvertItem(getContext(), this));

        // With no item animator, the frequent notifyItemChanged calls on the header and footer
        // rows redraw in place without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // Binding the adapter to mItems before the first getData means that the header and footer
        // added on page 1 appear at once.
        mAdapter.setItems(mItems);
        mRecyclerView.setOnLoadMoreListener(this);

        // Image loading in Fresco is paused while a fling settles and resumed once scrolling
        // stops; dragging leaves the pipeline in its current state.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Fresco.getImagePipeline().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Fresco.getImagePipeline().pause();
                        break;
                }
            }
        });

        mAdapter.setOnItemClickListener(this);
        // First load uses tabPosition 0 unless it was changed earlier; mPage is 1 here, so the
        // list starts with the header and footer.
        getData(tabPosition);

        //悠贴弹窗
        basePopupWindow = new BasePopupWindow(mContext);
        // The join popup is built once and reused. It appears from the post button when the user
        // does not follow the anchor's group on tab 2.
        basePopupWindow.setContentView(LayoutInflater.from(mContext).inflate(R.layout.yb_view_join_popup_window, null));
        basePopupWindow.setOutsideTouchable(true);
        // A MeasureSpec of 0 is UNSPECIFIED mode, so the content view gets its natural size. The
        // post button uses that measured size to place the popup before it has ever been shown.
        basePopupWindow.getContentView().measure(0, 0);
        basePopupWindow.getContentView().findViewById(R.id.iv_join_yb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join request is sent only when a group id is known. In every case the user
                // is then treated as following, and the composer opens with request code 1002,
                // whose result onActivityResult handles.
                if (!TextUtils.isEmpty(groupId)) {
                    joinYBGroup(groupId);
                }
                isFollowing = 1;
                basePopupWindow.dismiss();
                ThemePostActivity.startActivityForResult(LivingRoomDynamicFragment.this, mAnchorId, 11, 1002);
            }
        });
        basePopupWindow.getContentView().findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePopupWindow.dismiss();
            }
        });

        mPostIv = (ImageView) view.findViewById(R.id.post);
        mPostIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting requires login and then a bound phone. After that, a following user goes
                // straight to the composer. A non-following user with a known group gets the join
                // popup. When isFollowing is 0 and groupId is empty, the tap does nothing.
                if (LoginUserManager.getInstance().isLogin()) {
                    if (LoginUserManager.getInstance().getPhoneState()) {
                        params.clear();
                        Yuba.onEventStatistics("click_hanchor_trend_yuba_post|page_studio_l", params);
                        if (isFollowing == 1) {
                            ThemePostActivity.startActivityForResult(LivingRoomDynamicFragment.this, mAnchorId, 11, 1002);
                        } else if (isFollowing == 0 && !TextUtils.isEmpty(groupId)) {
                            int[] location = new int[2];
                            mPostIv.getLocationOnScreen(location);
                            // Places the popup's bottom-right area next to the icon's top-left
                            // corner. For example, with the icon at (900, 1600) and a 400x200
                            // popup, x is 900 - 400 + 140 = 640 and y is 1600 - 200 + 10 = 1410.
                            basePopupWindow.showAtLocation(mPostIv, Gravity.NO_GRAVITY, location[0] - basePopupWindow.getContentView().getMeasuredWidth() + 140, location[1] - basePopupWindow.getContentView().getMeasuredHeight() + 10);
                        }
                    } else {
                        final DyMobileBindDialog dialog = new DyMobileBindDialog(getContext());
                        dialog.setOnEventCallBack(new DyMobileBindDialog.OnEventCallBack() {
                            @Override
                            public void onBind() {
                                Yuba.requestMobileBindActivity();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    Yuba.requestLogin();
                }
            }
        });
    }

    /**
     * Created once in initView and dismissed by either of its two buttons.
     */
    private BasePopupWindow basePopupWindow;
    /**
     * Group id from page 1 of tab 2; the join popup and joinYBGroup use it.
     */
    private String groupId;

    private void initFilter() {
        // A single receiver handles three actions, and MyBroadcastReceiver treats them all the
        // same way: it reloads page 1.
        IntentFilter filter = new IntentFilter("com.evmeto.yuba.publish");
        filter.addAction("com.douyusdk.login");
        filter.addAction("com.douyusdk.logout");
        mReceiver = new MyBroadcastReceiver();
        // Registered on the context captured in onAttach; onDestroy unregisters it on the same
        // context.
        getContext().registerReceiver(mReceiver, filter);

        // One parser turns post and comment text into rich text in ToSpan. Taps on its spans come
        // back to onSpanClick through this listener.
        mParser = ContentManager.getInstance().getRichParser(getContext());
        mParser.setSpanClickListener(this);
    }

    /**
     * Replaces the header view and rebinds row 0 only when the list has rows; otherwise the next
     * page-1 load picks it up.
     */
    public void setHeader(View header) {
        mHeader = header;
        if (mItems.size() > 0) {
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Switches the fragment to another anchor. mAdapter is created with the field, so the check
     * really depends on mRecyclerView: before initView runs, nothing loads here, and initView's
     * own getData later uses these values.
     */
    public void setInfo(String anchorId, String name, String avatar) {
        mAnchorId = anchorId;
        mName = name;
        mAvatar = avatar;
        // Reset so that the next page-1 load on tab 0 asks for the new anchor's fan groups.
        mGroupCount = 0;
        if (mAdapter != null && mRecyclerView != null) {
            mPage = 1;
            getData(tabPosition);
        }
    }

    private RichParser mParser;
    private SdkPageShareDialog mOprDialog;
    private DynamicPageDialog mDialog;

    /**
     * Implemented by the host to show a user card; showMainCard is the only caller.
     */
    public interface OnUserCardListener {
        void onUserClick(String uid, String nickName, String avatar, int userLevel,int noble);
    }

    private OnUserCardListener mOnUserCardListener;

    public void setOnUserCardListener(OnUserCardListener listener) {
        mOnUserCardListener = listener;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Asks for the anchor's latest fan group. On success it records the count, logs a show event
     * when there is at least one group, and pushes the count into the header bean. On failure it
     * resets the count to 0 and redraws row 0.
     */
    public void getGroup() {
        mImCallBack = new OnIMSdkCallback<IMFansGroupInfo>() {
            @Override
            public void onSuccess(IMFansGroupInfo fansGroupInfo) {
                if (fansGroupInfo.groupCount >= 1) {
                    params.clear();
                    Yuba.onEventStatistics("show_hanchor_add_group|page_studio_l", params);
                }
                mGroupCount = fansGroupInfo.groupCount;
                // Only the header bean carries the count, and it sits at index 0 after any page-1
                // load.
                if (mItems.get(0) instanceof LivingRoomHeaderBean) {
                    ((LivingRoomHeaderBean) mItems.get(0)).setGroupCount(fansGroupInfo.groupCount);
                    mAdapter.notifyItemChanged(0);
                }
            }

            @Override
            public void onFail(int errCode, String reason) {
                mGroupCount = 0;
                mAdapter.notifyItemChanged(0);
            }
        };
        // The callback is kept in mImCallBack; onDestroy cancels this request through
        // Yuba.cancelGetLatestFansGroup.
        Yuba.getLatestFansGroup(mAnchorId, mImCallBack);
    }

    /**
     * Acts as a toggle: a tap while the share dialog is showing closes it instead of opening a
     * second one.
     */
    private void sharePost(final int position) {
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
        } else {
            mOprDialog = new SdkPageShareDialog(getContext(), R.style.yb_setting_dialog);
            mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int which) {
                    // The item is read when an option is chosen, not when the dialog opens. The
                    // caller has already checked that the item at this position is a post bean.
                    BasePostNews.BasePostNew bpn = (BasePostNews.BasePostNew) mItems.get(position);
                    // Option 6 forwards the item, 5 copies its share link, 1 to 4 share to the
                    // four named targets, and 0 does nothing apart from closing the dialog.
                    if (which == 6) {
                        if (LoginUserManager.getInstance().isLogin()) {
                            String pic;
                            boolean reFeed = bpn.sourceFeed != null;
                            // The forward thumbnail is the first image's thumb, else the first
                            // video's thumb, else the source author's avatar for a repost, else
                            // the item's own avatar.
                            if (bpn.imglist.size() > 0) {
                                pic = bpn.imglist.get(0).thumbUrl;
                            } else if (bpn.video.size() > 0) {
                                pic = bpn.video.get(0).thumb;
                            } else if (reFeed) {
                                pic = bpn.sourceFeed.avatar;
                            } else {
                                pic = bpn.avatar;
                            }
                            // A repost forwards both the reposter's name and text and the source's
                            // name and title. In both branches the id is the post id when there is
                            // a post, else the feed id, and the last argument is "1" for posts and
                            // "0" for plain feeds.
                            if (reFeed) {
                                String reName = bpn.sourceFeed.nickName;
                                String reTitle = bpn.sourceFeed.post != null ? bpn.sourceFeed.post.title : bpn.sourceFeed.content;
                                DynamicForwardActivity.start(getContext(), bpn.post != null ? bpn.post.postId : bpn.feedId, bpn.nickName, bpn.content, reName, reTitle, pic, bpn.post != null ? "1" : "0");
                            } else {
                                String oriName = bpn.nickName;
                                String oriTitle = bpn.post != null ? bpn.post.title : bpn.content;
                                DynamicForwardActivity.start(getContext(), bpn.post != null ? bpn.post.postId : bpn.feedId, oriName, oriTitle, pic, bpn.post != null ? "1" : "0");
                            }

                        } else {
                            Yuba.requestLogin();
                        }
                    } else if (which == 5) {
                        SystemUtil.clipboardCopy(getContext(), bpn.shareUrl);
                        ToastUtil.showMessage(getContext(), "已复制", Toast.LENGTH_SHORT);
                    } else if (which != 0) {
                        ShareModule mShareModule = new ShareModule(getContext());
                        String sharePic;
                        String title;
                        String content;
                        // A plain feed is shared with "@" plus the nickname as its title and its
                        // content as the text; a post uses its own title and content.
                        if (bpn.post == null) {
                            title = "@" + bpn.nickName;
                            content = bpn.content;
                        } else {
                            title = bpn.post.title;
                            content = bpn.post.content;
                        }
                        mShareModule.setTitle(SpannableParserHelper.getInstance().parse(title));
                        mShareModule.setContent(shareToSpan(content));
                        mShareModule.setUrl(bpn.shareUrl);
                        // subTypes 2, 3 and 4 use the first video's thumb, subType 1 uses the
                        // first image's full URL, and any other subType uses the avatar. An empty
                        // media list gives an empty string.
                        if (bpn.subType == 2 || bpn.subType == 3 || bpn.subType == 4) {
                            if (bpn.video.size() > 0) {
                                sharePic = bpn.video.get(0).thumb;
                            } else {
                                sharePic = "";
                            }
                        } else if (bpn.subType == 1) {
                            if (bpn.imglist.size() > 0) {
                                sharePic = bpn.imglist.get(0).url;
                            } else {
                                sharePic = "";
                            }
                        } else {
                            sharePic = bpn.avatar;
                        }
                        mShareModule.setImageUrl(sharePic);
                        //埋点
                        mShareModule.setShareFrom(1);
                        mShareModule.setPostId(bpn.feedId + "");
                        // Each option from 1 to 4 maps to one target name string for ShareModule.
                        if (which == 1) {
                            mShareModule.performShare("WEIXIN");
                        } else if (which == 2) {
                            mShareModule.performShare("WEIXIN_CIRCLE");
                        } else if (which == 3) {
                            mShareModule.performShare("SINA");
                        } else if (which == 4) {
                            mShareModule.performShare("QQ");
                        }
                    }
                    // Reached after every option, so choosing any of them closes the dialog.
                    mOprDialog.cancel();
                }
            });
            mOprDialog.setCanceledOnTouchOutside(true);
            mOprDialog.show();
        }
    }

    /**
     * Share text is cut to its first 150 characters when it is longer than 150. A
     * 152-character text becomes 150 characters.
     */
    private String shareToSpan(String str) {
        // Parsing happens before the cut, so the 150-character limit counts the parsed text, not
        // the raw markup.
        String parse = SpannableParserHelper.getInstance().parse(str);
        if (parse.length() > 150) {
            return parse.substring(0, 150);
        }
        return parse;
    }

    /**
     * With id 1, the listener receives fixed literal values with uid "-1" instead of fetched data.
     * With id 2, the card for uid is fetched first. Any other id does nothing.
     */
    private void showMainCard(String uid, int id) {
        if (id == 1) {
            if (mOnUserCardListener != null) {
                mOnUserCardListener.onUserClick("-1", "anchor", "http://", 99,99);
            }
        } else if (id == 2) {
            HashMap<String, String> params = new HashMap<>();
            HeaderHelper headerHelper = new HeaderHelper();
            // The uid is substituted into the path string that HeaderHelper uses to build the
            // request headers. The query map stays empty.
            String path = "user/dycard/{uid}".replace("{uid}", uid);
            // Every request in this class builds its headers from the same path, parameters and
            // method that it sends.
            Map<String, String> header = headerHelper.getHeaderMap(path, params, "GET");
            RetrofitHelper.getRetrofit().create(APIHelper.class).userCard(uid, header, params).enqueue(new DefaultCallback<UserInfo>() {
                @Override
                public void onResponse(UserInfo info) {
                    // The listener is checked when the response arrives, because none may have
                    // been set.
                    if (mOnUserCardListener != null) {
                        mOnUserCardListener.onUserClick(info.uid, info.nickname, info.avatar,info.userLevel,info.nobelLevel);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * position is the post's index in mItems and subPosition is the comment's index in that post's
     * subComments. isGroup and isMain go to setType and choose which menu entries the dialog
     * offers.
     */
    private void showDialog(final int position, final int subPosition, final boolean isGroup, final DynamicCommentBean bean, final boolean isMain) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        } else {
            mDialog = new DynamicPageDialog(getContext(), R.style.yb_setting_dialog);
            mDialog.setTitle(true, bean.nickName + "：", bean.content);
            mDialog.setType(isGroup, isMain);
            // Compares the logged-in uid with the post author's uid, both as strings, to mark the
            // viewer as the post's owner.
            if (LoginUserManager.getInstance().isLogin() && LoginUserManager.getInstance().getUid().equals(((BasePostNews.BasePostNew) mItems.get(position)).uid + "")) {
                mDialog.setIsPostUser(true);
            }
            mDialog.setOnSettingDialogItemClickListener(new DynamicPageDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int which) {
                    // Options: 0 replies to the comment, 1 reports it, 2 deletes it, 3 checks
                    // management rights, 4 and 5 delete and ban with durations 3 and 5, and 6
                    // closes the dialog. Every action except 6 first requires login.
                    switch (which) {
                        case 0:
                            if (LoginUserManager.getInstance().isLogin()) {
                                LivingRoomCommentTranslucentActivity.start(LivingRoomDynamicFragment.this, ((BasePostNews.BasePostNew) mItems.get(position)).feedId, bean.commentId + "", bean.nickName, 0);
                            } else {
                                Yuba.requestLogin();
                            }
                            break;
                        case 1:
                            if (LoginUserManager.getInstance().isLogin()) {
                                // The report text gets an image marker appended when the comment
                                // has images, so the report shows that media was attached.
                                String pic = bean.imglist != null && bean.imglist.size() > 0 ? "[图片]" : "";
                                DynamicReportActivity.start(getContext(), 3, bean.avatar, bean.nickName, bean.content + pic, bean.commentId + "");
                            } else {
                                Yuba.requestLogin();
                            }
                            break;
                        case 2:
                            if (LoginUserManager.getInstance().isLogin()) {
                                // A duration of -1 tells deleteSubmit to delete without banning.
                                deleteSubmit(bean, position, subPosition, "确定删除该评论吗？", -1);
                            } else {
                                Yuba.requestLogin();
                            }
                            break;
                        case 3:
                            if (LoginUserManager.getInstance().isLogin()) {
                                checkManager(bean, position);
                            } else {
                                Yuba.requestLogin();
                            }
                            break;
                        case 4:
                            if (LoginUserManager.getInstance().isLogin()) {
                                String title = "确定删除评论并封禁7天吗？";
                                deleteSubmit(bean, position, subPosition, title, 3);
                            } else {
                                Yuba.requestLogin();
                            }
                            break;
                        case 5:
                            if (LoginUserManager.getInstance().isLogin()) {
                                String title = "确定删除评论并永久封禁吗？";
                                deleteSubmit(bean, position, subPosition, title, 5);
                            } else {
                                Yuba.requestLogin();
                            }
                            break;
                        case 6:
                            mDialog.cancel();
                            break;
                    }
                    // Runs after every option, so the menu never stays open once a choice is made.
                    mDialog.cancel();
                }
            });
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    /**
     * Asks the server whether the current user may manage the comment's author. If power is 1, it
     * opens the ban screen with the author's details; otherwise it shows a no-permission toast.
     * The loading dialog is dismissed in both callbacks.
     */
    private void checkManager(final DynamicCommentBean dcb, int position) {
        final ToastDialog loadingDialog = DialogUtil.showLoadDialog(getContext());

        Map<String, String> params = new HashMap<>();
        params.put("uid", dcb.uid + "");
        // On tab 2 the destination uid is the anchor's id; on other tabs it is the uid of the post
        // at position. banPost makes the same choice.
        if (tabPosition == 2) {
            params.put("dst_uid", mAnchorId + "");
        } else {
            params.put("dst_uid", ((BasePostNews.BasePostNew) mItems.get(position)).uid + "");
        }

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> headers = headerHelper.getHeaderMap("wb/v3/groupManager/check", params, "GET");

        RetrofitHelper.getRetrofit().create(APIHelper.class).groupManagerCheck(headers, params).enqueue(new DefaultCallback<GroupManagerCheck>() {
            @Override
            public void onResponse(GroupManagerCheck response) {
                loadingDialog.dismiss();
                if (response.power == 1) {
                    AccountBannedBean bannedBean = new AccountBannedBean();
                    bannedBean.avatar = dcb.avatar;
                    bannedBean.nickname = dcb.nickName;
                    bannedBean.bannedUid = dcb.uid;
                    if (tabPosition == 2) {
                        bannedBean.dstUid = mAnchorId;
                    } else {
                        bannedBean.dstUid = ((BasePostNews.BasePostNew) mItems.get(position)).uid + "";
                    }
                    // mGroupName holds the group name from the latest feed response that carried
                    // one.
                    bannedBean.groupName = mGroupName;
                    AccountBannedActivity.start(getContext(), bannedBean);
                } else {
                    ToastUtil.showMessage(getContext(), getString(R.string.no_power), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Bans the comment's author for the given duration, then deletes the comment through
     * deleteReply with isSingle false, so success and failure toasts name both actions. num is the
     * comment's index in subComments.
     */
    private void banPost(final DynamicCommentBean dcb, final int position, int duration, final int num) {
        final ToastDialog loadingDialog = DialogUtil.showLoadDialog(getContext());

        Map<String, String> params = new HashMap<>();
        params.put("banned_uid", dcb.uid + "");
        params.put("duration", duration + "");
        if (tabPosition == 2) {
            params.put("dst_uid", mAnchorId);
        } else {
            params.put("dst_uid", ((BasePostNews.BasePostNew) mItems.get(position)).uid + "");
        }
        params.put("source", "3");

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> headers = headerHelper.getHeaderMap("wb/v3/user/ban", params, "POST");

        RetrofitHelper.getRetrofit().create(APIHelper.class).userBan(headers, params).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void list) {
                loadingDialog.dismiss();
                // Deletion starts only after the ban succeeds; if the ban fails, the comment
                // stays.
                deleteReply(dcb, position, num, false);
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                // Only an offline device gets a failure toast; other failures close the loading
                // dialog without a message.
                if (!SystemUtil.isNetworkConnected(getContext())) {
                    SdkToastUtil.loadToast(getContext(), 2, "网络错误，请重试");
                }
            }
        });
    }

    private SdkAlertDialog backDialog;
    private String mGroupName = "";
    private boolean isCommon;

    /**
     * Asks for confirmation with the given title. On confirm, a duration of -1 deletes the comment
     * only, and any other duration bans the author first and deletes afterwards. Each call
     * replaces backDialog with a new dialog.
     */
    private void deleteSubmit(final DynamicCommentBean dcb, final int position, final int num, String title, final int duration) {
        backDialog = new SdkAlertDialog(getContext(), R.style.yb_toast_dialog, new SdkAlertDialog.LeaveMeetingDialogListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_cancel_send) {
                    backDialog.dismiss();
                } else if (id == R.id.btn_submit_send) {
                    if (duration == -1) {
                        deleteReply(dcb, position, num, true);
                    } else {
                        banPost(dcb, position, duration, num);
                    }
                    backDialog.dismiss();
                }
            }
        }, title, "取消", "确定");
        backDialog.show();
    }

    /**
     * Deletes one comment of the post at position. On success it removes the comment at index num
     * from subComments, lowers totalComments and comments by one, and redraws the whole list.
     */
    private void deleteReply(final DynamicCommentBean bean, final int position, final int num, final boolean isSingle) {
        final ToastDialog loadingDialog = DialogUtil.showLoadDialog(getContext());

        Map<String, String> params = new HashMap<>();
        // feed_id comes from the post at position, read when the request is built.
        params.put("feed_id", ((BasePostNews.BasePostNew) mItems.get(position)).feedId + "");    //动态id
        params.put("comment_id", bean.commentId + "");   //评论id

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> headers = headerHelper.getHeaderMap("wb/v3/comment", params, "DELETE");

        RetrofitHelper.getRetrofit().create(APIHelper.class).deleteComment(headers, params).enqueue(new DefaultCallback<String>() {
            @Override
            public void onResponse(String list) {
                loadingDialog.dismiss();
                ((BasePostNews.BasePostNew) mItems.get(position)).subComments.remove(num);
                ((BasePostNews.BasePostNew) mItems.get(position)).totalComments--;
                ((BasePostNews.BasePostNew) mItems.get(position)).comments--;
                mAdapter.notifyDataSetChanged();
                if (isSingle) {
                    ToastUtil.showMessage(getContext(), "删除成功", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showMessage(getContext(), "封禁&删除成功", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                // As in banPost, a failure toast is shown only when the device is offline.
                if (!SystemUtil.isNetworkConnected(getContext())) {
                    if (isSingle) {
                        SdkToastUtil.loadToast(getContext(), 2, "删除失败");
                    } else {
                        SdkToastUtil.loadToast(getContext(), 2, "封禁&删除失败");
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == 2006 && data != null) {
                DynamicCommentBean bean = data.getParcelableExtra("dynamic_comment_live");
                ((BasePostNews.BasePostNew) mItems.get(mCommitPos)).totalComments++;
                ((BasePostNews.BasePostNew) mItems.get(mCommitPos)).comments++;
                ((BasePostNews.BasePostNew) mItems.get(mCommitPos)).subComments.add(0, bean);
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 1002) {
            if (resultCode == 1 && data != null) {
                boolean isPublished = data.getBooleanExtra("published", false);
                if (isPublished) {
                    // A Handler made here uses the calling thread's looper. The page-1 reload runs
                    // 1000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPage = 1;
                            getData(tabPosition);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * id is the tab this request belongs to, captured so that a response for an older tab can be
     * dropped. Footer types are set per state: 7 while page 1 loads, 1 while a later page loads, 3
     * or 5 at the end, and 6 or 2 on failure.
     */
    private void getData(final int id) {
        // Page 1 resets the list to just the header and footer at once; later pages only switch
        // the existing footer to the loading type.
        if (mPage == 1) {
            mItems.clear();
            mItems.add(new LivingRoomHeaderBean(mAvatar, mName, mGroupCount));
            mItems.add(new BaseFooterBean(7));
        } else {
            if (mItems.size() > 0) {
                ((BaseFooterBean) mItems.get(mItems.size() - 1)).setType(1);
            }
        }
        mAdapter.notifyItemChanged(mItems.size() - 1);
        // tab 2 is requested as type 3
        Map<String, String> params = new HashMap<>();
        params.put("uid", mAnchorId);
        params.put("page", mPage + "");
        // For example, tabs 0 and 1 send "0" and "1".
        params.put("type", (id == 2 ? 3 : id) + "");

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> headers = headerHelper.getHeaderMap("wb/v3/anchorfeed", params, "GET");

        RetrofitHelper.getRetrofit().create(APIHelper.class).anchorNews(headers, params).enqueue(new DefaultCallback<BasePostNews>() {
            @Override
            public void onResponse(BasePostNews data) {
                // A response for a tab the user has left is ignored and leaves mPage unchanged.
                // For example, a tab-0 request that returns after switching to tab 1 has id 0,
                // tabPosition 1, and returns here.
                if (id != tabPosition) {
                    return;
                }
                // Page 1 resets the list again when the response arrives, so rows added by any
                // response in between are dropped before this page's posts are added.
                if (mPage == 1) {
                    mItems.clear();
                    mItems.add(new LivingRoomHeaderBean(mAvatar, mName, mGroupCount));
                    mItems.add(new BaseFooterBean(7));
                }
                mAdapter.notifyDataSetChanged();
                // Follow state and group id come only from page 1 of tab 2, which is the only tab
                // where the post button is shown.
                if (id == 2 && mPage == 1) {
                    isFollowing = data.isFollowing;
                    groupId = data.groupId;
                }
                // Any response with a group name updates it. isCommon becomes true when
                // managerType is 0, and onCommentClick passes it to the comment menu as isGroup.
                if (data.groupName != null) {
                    isCommon = data.managerType == 0;
                    mGroupName = data.groupName;
                }
                if (mItems.size() > 0 && data.list != null && data.list.size() > 0) {
                    // New posts go at index size - 1, just before the footer, after ToSpan has
                    // prepared their text and media.
                    mItems.addAll(mItems.size() - 1, ToSpan(data.list));
                    // Only the first advert is used. Its location is shifted by one to skip the
                    // header, and it is inserted only when the list is longer than that. With
                    // location 3 and 22 items, it lands at index 4, after the header and three
                    // posts.
                    if (data.ad != null && data.ad.size() > 0 && mItems.size() > data.ad.get(0).location + 1) {
                        mItems.add(data.ad.get(0).location + 1, new BaseAdvertBean(data.ad.get(0)));
                    }
                }
                // The end is reached when the server reports one page or a page holds fewer than
                // 20 posts. For example, 12 posts end paging; a null list with totalPage 3 does
                // not.
                isEnd = (data.totalPage == 1 || (data.list != null && data.list.size() < 20));
                if (isEnd) {
                    // More than two items means at least one post or advert besides the header and
                    // footer, so the footer gets type 3; with only those two rows it gets type 5.
                    if (mItems.size() > 2) {
                        ((BaseFooterBean) mItems.get(mItems.size() - 1)).setType(3);
                    } else {
                        ((BaseFooterBean) mItems.get(mItems.size() - 1)).setType(5);
                    }
                } else {
                    if (mItems.size() - 1 > 0) {
                        // When more pages remain, the footer row is announced as removed and the
                        // view's loading flag is cleared, so scrolling can trigger the next load.
                        mAdapter.notifyItemRemoved(mItems.size() - 1);
                        mRecyclerView.mIsLoadingMore = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
                mRecyclerView.loadMoreFinish();
                // Fan groups are fetched only on page 1 of tab 0 while the count is still 0, so
                // other tabs and later pages skip the request.
                if (mPage == 1 && tabPosition == 0 && mGroupCount == 0) {
                    getGroup();
                }
                mPage++;
            }

            @Override
            public void onFailure() {
                // A failed page 1 sets footer type 6 and a failed later page sets type 2;
                // onItemClick retries only from type 2. Either change is made only when the last
                // item really is a footer.
                if (mPage == 1) {
                    if (mItems.size() > 0 && mItems.get(mItems.size() - 1) instanceof BaseFooterBean) {
                        ((BaseFooterBean) mItems.get(mItems.size() - 1)).setType(6);
                    }
                } else {
                    if (mItems.size() > 0 && mItems.get(mItems.size() - 1) instanceof BaseFooterBean) {
                        ((BaseFooterBean) mItems.get(mItems.size() - 1)).setType(2);
                    }
                }
                if (mItems.size() > 0) {
                    mAdapter.notifyItemChanged(mItems.size() - 1);
                }
            }
        });
    }

    /**
     * Prepares each item in place and returns the same list. Post items take their image and video
     * lists from the post and get trimmed, parsed title and content. Plain feeds get trimmed,
     * parsed content. Reposts then take type, media and parsed text from their source.
     */
    private ArrayList<BasePostNews.BasePostNew> ToSpan(ArrayList<BasePostNews.BasePostNew> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).post != null) {
                data.get(i).imglist = data.get(i).post.imglist;
                data.get(i).video = data.get(i).post.video;
                data.get(i).post.title = Util.trimBlankEnterCharacter(data.get(i).post.title);
                data.get(i).post.content = Util.trimBlankEnterCharacter(data.get(i).post.content);
                data.get(i).post.resTitle = mParser.parse(data.get(i).post.title);
                data.get(i).post.resContent = mParser.parse(data.get(i).post.content);
                // A vote is kept only when the first vote exists and has at least two options. For
                // example, one option leaves vote null, which the row binder sees as no vote.
                if (data.get(i).post.vote != null && data.get(i).post.vote.size() > 0 && data.get(i).post.vote.get(0) != null && data.get(i).post.vote.get(0).options != null && data.get(i).post.vote.get(0).options.size() > 1) {
                    data.get(i).vote = data.get(i).post.vote;
                } else {
                    data.get(i).vote = null;
                }
            } else {
                data.get(i).content = Util.trimBlankEnterCharacter(data.get(i).content);
                data.get(i).resContent = mParser.parse(data.get(i).content);
            }
            // Runs after the post branch, so a repost's media lists come from the source and
            // replace any that were copied from the item's own post.
            if (data.get(i).sourceFeed != null) {
                data.get(i).itemType = "POST&HORIZONTAL";
                if (data.get(i).sourceFeed.post != null) {
                    data.get(i).subType = data.get(i).sourceFeed.subType;
                    data.get(i).imglist = data.get(i).sourceFeed.post.imglist;
                    data.get(i).video = data.get(i).sourceFeed.post.video;
                    data.get(i).sourceFeed.post.title = Util.trimBlankEnterCharacter(data.get(i).sourceFeed.post.title);
                    data.get(i).sourceFeed.post.content = Util.trimBlankEnterCharacter(data.get(i).sourceFeed.post.content);
                    data.get(i).sourceFeed.post.resTitle = mParser.parse(data.get(i).sourceFeed.post.title);
                    data.get(i).sourceFeed.post.resContent = mParser.parse(data.get(i).sourceFeed.post.content);
                    // The source's vote is copied without the option-count check used for the
                    // item's own post.
                    data.get(i).sourceFeed.vote = data.get(i).sourceFeed.post.vote;
                } else {
                    data.get(i).subType = data.get(i).sourceFeed.subType;
                    data.get(i).imglist = data.get(i).sourceFeed.imglist;
                    data.get(i).video = data.get(i).sourceFeed.video;
                    data.get(i).sourceFeed.content = Util.trimBlankEnterCharacter(data.get(i).sourceFeed.content);
                    data.get(i).sourceFeed.resContent = mParser.parse(data.get(i).sourceFeed.content);
                }
            }
        }
        return data;
    }

    private MyBroadcastReceiver mReceiver;

    @Override
    public void onDestroy() {
        // Cancels a pending fan-group request before the receiver is removed and the callback
        // reference is dropped.
        Yuba.cancelGetLatestFansGroup();
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
        }
        if (mImCallBack != null) mImCallBack = null;
        super.onDestroy();
    }

    /**
     * Inner class, so it reaches mPage and getData directly. It lives from onCreate to onDestroy.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored. Each of the three registered actions resets to
            // page 1 and reloads the current tab.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "com.evmeto.yuba.publish":
                        mPage = 1;
                        getData(tabPosition);
                        break;
                    case "com.douyusdk.login":
                        mPage = 1;
                        getData(tabPosition);
                        break;
                    case "com.douyusdk.logout":
                        mPage = 1;
                        getData(tabPosition);
                        break;
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (mItems.size() != 0) {
            if (!isEnd) {
                getData(tabPosition);
            }
        }
    }

    @Override
    public void onBaseItemMultiClick(String tag, String eventType, int position, int position2, Object o) {
        switch (eventType) {
            case "living_room_item_tab":
                switch (position) {
                    case 0:
                        // Tabs 0, 1 and 2 switch only when the tab is different from the current
                        // one. Each switch resets to page 1, clears the impression list, logs the
                        // tab with tr_type "t", "v" or "yb", and reloads.
                        if (tabPosition != 0) {
                            tabPosition = 0;
                            mPage = 1;
                            idList.clear();
                            params.clear();
                            params.put("tr_type", "t");
                            Yuba.onEventStatistics("click_hanchor_trend_type|page_studio_l", params);
                            getData(tabPosition);
                        }
                        break;
                    case 1:
                        if (tabPosition != 1) {
                            tabPosition = 1;
                            mPage = 1;
                            idList.clear();
                            params.clear();
                            params.put("tr_type", "v");
                            Yuba.onEventStatistics("click_hanchor_trend_type|page_studio_l", params);
                            getData(tabPosition);
                        }
                        break;
                    case 2:
                        if (tabPosition != 2) {
                            tabPosition = 2;
                            mPage = 1;
                            idList.clear();
                            params.clear();
                            params.put("tr_type", "yb");
                            Yuba.onEventStatistics("click_hanchor_trend_type|page_studio_l", params);
                            getData(tabPosition);
                        }
                        break;
                    // Entry 3 opens the fan-group list and is not a tab; tabPosition stays the
                    // same.
                    case 3: //群聊
                        params.clear();
                        Yuba.onEventStatistics("click_hanchor_add_group|page_studio_l", params);
                        Yuba.startFansGroupList(mAnchorId, BridgeConst.FANS_GROUP_SOURCE_ROOM);
                        break;
                }
                // Runs for every tab event, including entry 3, so only position 2 shows the post
                // button and every other position hides it.
                mPostIv.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                break;
            case "living_room_item_reply":
                if (mItems.size() > position && mItems.get(position) instanceof BasePostNews.BasePostNew) {
                    // This event opens the share dialog for the post.
                    sharePost(position);
                }
                break;
            case "living_room_item_commit":
                if (mItems.size() > position && mItems.get(position) instanceof BasePostNews.BasePostNew) {
                    if (LoginUserManager.getInstance().isLogin()) {
                        // Stored so the comment returned with request code 0 is added to this
                        // post.
                        mCommitPos = position;
                        LivingRoomCommentTranslucentActivity.start(LivingRoomDynamicFragment.this, ((BasePostNews.BasePostNew) mItems.get(position)).feedId, 0);
                    } else {
                        Yuba.requestLogin();
                    }
                }
                break;
            case "living_room_item_zone":
                if (mItems.size() > position && mItems.get(position) instanceof BasePostNews.BasePostNew) {
                    // When the author is the anchor, the card uses the fixed id-1 path; any other
                    // author's card is fetched by uid.
                    if (mAnchorId.equals(((BasePostNews.BasePostNew) mItems.get(position)).uid + "")) {
                        showMainCard("-1", 1);
                    } else {
                        showMainCard(((BasePostNews.BasePostNew) mItems.get(position)).uid + "", 2);
                    }
                }
                break;
            case "living_room_item_relay":
                if (mItems.size() > position && mItems.get(position) instanceof BasePostNews.BasePostNew) {
                    // A repost opens its source: post detail when the source has a post, otherwise
                    // feed details.
                    if (((BasePostNews.BasePostNew) mItems.get(position)).sourceFeed.post != null) {
                        Yuba.openPostDetail(((BasePostNews.BasePostNew) mItems.get(position)).sourceFeed.post.postId + "");
                    } else {
                        DynamicDetailsActivity.start(getContext(), ((BasePostNews.BasePostNew) mItems.get(position)).sourceFeed.feedId + "");
                    }
                }
                break;
            case "living_room_item_advert":
                if (mItems.size() > position && mItems.get(position) instanceof BasePostNews.BasePostNew) {
                    Yuba.advertEvent(1, GsonUtil.getInstance().toJson((((BasePostNews.BasePostNew) mItems.get(position)).advert)));
                }
                break;
            case "living_room_item_commit_result":
                // Appends comments loaded by the row to the post's list without a redraw here.
                if (mItems.size() > position && mItems.get(position) instanceof BasePostNews.BasePostNew) {
                    ((BasePostNews.BasePostNew) mItems.get(position)).subComments.addAll((List<DynamicCommentBean>) o);
                }
                break;
            case "living_room_item_commit_reload":
                // Reloads only when a network is available.
                if (SystemUtil.isNetworkConnected(getContext())) {
                    mPage = 1;
                    getData(tabPosition);
                }
                break;
            case "living_room_item_watch":
                // Logs a one-time impression for tab-0 rows below position 41. A linear scan of
                // idList skips positions already sent, so position 5 seen twice is logged once
                // until the next tab switch.
                if (tabPosition == 0 && position < 41) {
                    boolean isSaved = true;
                    for (int i = 0; i < idList.size(); i++) {
                        if (position == idList.get(i)) {
                            isSaved = false;
                            break;
                        }
                    }
                    if (isSaved) {
                        idList.add(position);
                        params.clear();
                        params.put("pos", "" + position);
                        params.put("tr_type", "t");
                        Yuba.onEventStatistics("show_hanchor_trend_list|page_studio_l", params);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, RecyclerView.ViewHolder holder, Object o, int position) {
        // A footer tap retries only when the list is not empty, the device is online and the
        // footer has type 2, which a failed later page sets.
        if (o instanceof BaseFooterBean) {
            if (mItems.size() != 0 && SystemUtil.isNetworkConnected(getContext()) && ((BaseFooterBean) o).type == 2) {
                getData(tabPosition);
            }
        } else if (o instanceof BasePostNews.BasePostNew) {
            params.clear();
            // The tr_type value is "t", "v" or "yb" for tabs 0, 1 and 2, as in the tab-switch
            // events.
            params.put("tr_type", tabPosition == 0 ? "t" : (tabPosition == 1 ? "v" : "yb"));
            params.put("p_id", ((BasePostNews.BasePostNew) mItems.get(position)).feedId);
            params.put("tid", ((BasePostNews.BasePostNew) mItems.get(position)).ownGroupId);
            params.put("pos", "" + position);
            Yuba.onEventStatistics("click_hanchor_trend_list|page_studio_l", params);
            // Items with a post open post detail; plain feeds open feed details by feed id.
            if (((BasePostNews.BasePostNew) mItems.get(position)).post != null) {
                Yuba.openPostDetail(((BasePostNews.BasePostNew) mItems.get(position)).post.postId + "");
            } else {
                DynamicDetailsActivity.start(getContext(), ((BasePostNews.BasePostNew) mItems.get(position)).feedId + "");
            }
        } else if (o instanceof BaseAdvertBean) {
            // The advert bean's data is sent as JSON; the post-level advert event above serializes
            // the post's advert field in the same way.
            Yuba.advertEvent(1, GsonUtil.getInstance().toJson((((BaseAdvertBean) mItems.get(position)).data)));
        }

    }

    @Override
    public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, Object o, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onCommentClick(int postId, int pos, int selectId, DynamicCommentBean dcb) {
        switch (selectId) {
            case 1:
                showMainCard(String.valueOf(dcb.uid), 2);
                break;
            case 2:
                if (LoginUserManager.getInstance().isLogin()) {
                    mCommitPos = postId;
                    if (postId > 0) {
                        // isMain is the result of comparing the logged-in uid with the comment's
                        // uid. isCommon decides which group entries the menu shows.
                        showDialog(postId, pos, isCommon, dcb, LoginUserManager.getInstance().getUid().equals(dcb.uid));
                    }
                } else {
                    mCommitPos = postId;
                    if (postId > 0) {
                        // Logged-out users still get the menu, with isGroup true and isMain false;
                        // every action in it except closing then asks for login.
                        showDialog(postId, pos, true, dcb, false);
                    }
                }
                break;
            case 3:
                if (postId > 0) {
                    // The last argument is the post id for post items and an empty string for
                    // plain feeds.
                    FloorPostActivity.start(getContext(), dcb.commentId + "", ((BasePostNews.BasePostNew) mItems.get(postId)).feedId, 0, postId, ((BasePostNews.BasePostNew) mItems.get(postId)).post == null ? "" : ((BasePostNews.BasePostNew) mItems.get(postId)).post.postId);
                }
                break;
            case 4:
                if (postId > 0) {
                    params.clear();
                    params.put("tr_type", tabPosition == 0 ? "t" : (tabPosition == 1 ? "v" : "yb"));
                    params.put("p_id", ((BasePostNews.BasePostNew) mItems.get(postId)).feedId);
                    params.put("tid", ((BasePostNews.BasePostNew) mItems.get(postId)).ownGroupId);
                    Yuba.onEventStatistics("click_hanchor_trend_list|page_studio_l", params);
                    if ((((BasePostNews.BasePostNew) mItems.get(postId)).post) != null) {
                        Yuba.openPostDetail(((BasePostNews.BasePostNew) mItems.get(postId)).post.postId + "");
                    } else {
                        DynamicDetailsActivity.start(getContext(), ((BasePostNews.BasePostNew) mItems.get(postId)).feedId);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageClick(int n, int m) {
        // n is the post's index and m is the image to show first. Index 0, the header, is skipped.
        // Full-size URLs, not thumbnails, are passed.
        if (n > 0) {
            String[] imgs = new String[((BasePostNews.BasePostNew) mItems.get(n)).imglist.size()];
            for (int i = 0; i < ((BasePostNews.BasePostNew) mItems.get(n)).imglist.size(); i++) {
                imgs[i] = ((BasePostNews.BasePostNew) mItems.get(n)).imglist.get(i).url;
            }
            ImagePreviewActivity.start(getContext(), imgs, m);
        }
    }

    @Override
    public void onSpanClick(View view, final RichElement richElement) {
        String tag = richElement.type;
        switch (tag) {
            case "user":
                ZoneActivity.start(getContext(), richElement.userId);
                break;
            case "topic":
                TopicMainActivity.start(getContext(), richElement.topicId);
                break;
            case "post":
                Yuba.openPostDetail(richElement.postId);
                break;
            case "feed":
                DynamicDetailsActivity.start(getContext(), richElement.feedId);
                break;
            case "group":
                Yuba.openGroup(richElement.groupId, richElement.groupName);
                break;
            case "link":
                // A link that maps to a room id is first looked up as a live room. The listener is
                // set before the request so the result is not missed, and a loading dialog covers
                // the wait.
                String roomId = RoomInfoModule.getRoomInf(richElement.url);
                if (roomId != null) {
                    RoomInfoModule.setGetInfoListener(new RoomInfoModule.GetInfoListener() {
                        @Override
                        public void getInfoListener(RoomInfo roomInfo) {
                            AlertUtil.getInstance().hideLoadingDialog();
                            // A found room opens the live view with its vertical flag parsed as an
                            // int. Without a room, the code falls back to the same link handling
                            // used for links that map to no room.
                            if (roomInfo != null) {
                                Yuba.requestLiveVideoRoom(roomInfo.roomId, Integer.parseInt(roomInfo.roomIsVertical), richElement.url);
                            } else {
                                // linkType 1 opens the link directly; any other type asks first
                                // and opens it only when the positive button is pressed.
                                if (richElement.linkType == 1) {
                                    Yuba.linkJump(richElement.url);
                                } else {
                                    DialogUtil.showDialog(getContext(), getContext().getString(R.string.yuba_display_hint), getContext().getString(R.string.yuba_display_web_for_inbound_link), getContext().getString(R.string.yuba_display_continue_to_visit), getContext().getString(R.string.yuba_display_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                                Yuba.linkJump(richElement.url);
                                            }
                                            dialog.dismiss();
                                        }
                                    }, false);
                                }
                            }
                        }
                    });
                    // The loading dialog shown here is hidden inside the listener when the room
                    // lookup returns.
                    AlertUtil.getInstance().showLoadingDialog(getContext());
                    RoomInfoModule.requestRoomInfo(roomId);
                } else {
                    // Same rule as in the room fallback: linkType 1 jumps directly, otherwise the
                    // user is asked first.
                    if (richElement.linkType == 1) {
                        Yuba.linkJump(richElement.url);
                    } else {
                        DialogUtil.showDialog(getContext(), getContext().getString(R.string.yuba_display_hint), getContext().getString(R.string.yuba_display_web_for_inbound_link), getContext().getString(R.string.yuba_display_continue_to_visit), getContext().getString(R.string.yuba_display_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                if (i == DialogInterface.BUTTON_POSITIVE) {
                                    Yuba.linkJump(richElement.url);
                                }
                                dialog.dismiss();
                            }
                        }, false);
                    }
                }
                break;
            case "img":
                ImagePreviewActivity.start(getContext(), richElement.imageUrls, richElement.imageIndex);
                break;
        }
    }

    /**
     * Follows the group with type "1". Both callbacks are empty, so the result changes nothing
     * here; the caller has already set isFollowing to 1.
     */
    private void joinYBGroup(String topicId) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("type", "1");

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> headers = headerHelper.getHeaderMap("follow/topic", params, "POST");

        RetrofitHelper.getRetrofit().create(APIHelper.class).followYBGroup(headers, params).enqueue(new DefaultCallback<Object>() {
            @Override
            public void onResponse(Object data) {
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
