/*
 * Builds and fills the "all results" page of a mixed search, where one header holds an exact room
 * match, categories, up to four authors and up to two videos, with a grid of live rooms below it.
 * initView finds the grid, inflates the header into it and installs the room click handler. When a
 * search result is available, onBecameInvisible binds it in the order match header, rooms,
 * categories, authors, videos. Each click checks the network first, then opens the matching screen
 * and reports a click event through PointManager. The author row also reports each author the
 * first time it is fully scrolled into view.
 */
package tv.douyu.view.fragment.newsearch.view.fragment.search;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;
import tv.douyu.view.fragment.newsearch.adapter.SearchAdapter;
import tv.douyu.view.fragment.newsearch.adapter.SearchAuthorGridAdapter;
import tv.douyu.view.fragment.newsearch.adapter.SearchCateAdapter;
import tv.douyu.view.fragment.newsearch.adapter.SearchVideoGridAdapter;
import tv.douyu.model.bean.GameBean;
import com.evmeto.module.search.model.bean.SearchAllVideoBean;
import com.evmeto.module.search.model.bean.SearchAuthorBean;
import com.evmeto.module.search.model.bean.SearchCateBean;
import com.evmeto.module.search.model.bean.SearchMatchBean;
import com.evmeto.module.search.model.bean.SearchResultBean;
import com.evmeto.module.search.model.bean.SearchRoomBean;
import tv.douyu.view.fragment.newsearch.utils.DataConvert;
import tv.douyu.view.fragment.newsearch.utils.SearchDotUtil;
import tv.douyu.view.fragment.newsearch.utils.SearchJumper;
import com.evmeto.module.search.view.HeaderGridView;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.DYVodActivity;

/**
 * Reads the keyword, search result, root view and tab switcher from MixSearchBaseFragment; header
 * widgets are held in headerHolder and rebuilt by initHeader.
 */
public class MixSearchAllFragment extends MixSearchBaseFragment {

    /**
     * Grid of room results; the result header is added to it as a header view, so it scrolls with
     * the rooms.
     */
    HeaderGridView gridView;
    /**
     * Stays null until bindRooms has rooms to show or finds nothing at all; while it is null the
     * grid click handler ignores taps.
     */
    private SearchAdapter adapter = null;
    /**
     * Backing list of the room adapter; a new empty list is made on each bind, so rooms from an
     * earlier result are not kept.
     */
    private List<SearchRoomBean> roomList = null;

    private HeaderViewHolder headerHolder;
    // author positions already reported as shown
    private List<Integer> shownPositions;

    /**
     * Caches the views inside one inflated header so the bind methods do not look them up again on
     * each result.
     */
    private class HeaderViewHolder {
        View header;
        LinearLayout accurateLayout;
        TextView roomNameView;
        TextView authorView;
        TextView onlineView;
        TextView roomTypeView;
        TextView roomIdView;
        CustomImageView previewView;
        ImageView liveTypeIcon;
        TextView roomMoreView;
        LinearLayout categoryLayout;
        LinearLayout authorLayout;
        LinearLayout videoLayout;
        TextView authorMoreView;
        TextView videoMoreView;
        FrameLayout titleBar;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the page layout through the base class helper, which later calls initView.
        return createView(inflater, container, null, R.layout.fragment_live_search_all);
    }

    @Override
    protected void initView() {
        // The superclass runs first so mRootView is ready before the grid is looked up in it.
        super.initView();
        // Created here as well so the author scroll listener never sees a null list; bindAuthors
        // replaces it on each bind.
        shownPositions = new ArrayList<>();
        gridView = (HeaderGridView) mRootView.findViewById(R.id.gridview_result);
        // Must follow the grid lookup, because initHeader adds the new header to gridView.
        initHeader();
        onBecameVisible();
    }

    @Override
    protected String getPageName() {
        // No page name is given for this tab.
        return "";
    }

    /**
     * Installs the room grid click handler; it does not load or bind data itself.
     */
    protected void onBecameVisible() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.search_network_disconnect);
                    return;
                }

                // Bounds and null checks guard against a stale position or a tap made while the
                // adapter is still null.
                if (adapter != null && position > -1 && position < adapter.getCount() && adapter.getItem(position) != null) {
                    Map<String,String> map = new HashMap<>();
                    map.put("kv",getKeyword());
                    // Positions are reported 1-based, so the first room is sent as "1".
                    map.put("pos",String.valueOf(position+1));
                    map.put("sot","1");
                    map.put("rid", adapter.getItem(position).getRoomId());
                    // Positions 0 to 5, the first six rooms, are sent as hits; position 6 and
                    // later send "0".
                    map.put("is_hit",position<6?"1":"0");

                    map.put("s_classify","1");

                    PointManager.getInstance().dot("click_result_room|page_search", JSON.toJSONString(map));

                    // Navigation happens only after the click event has been reported.
                    jumpToRoom(getActivity(), adapter.getItem(position));
                }
            }
        });
    }

    /**
     * Chooses a destination in a fixed order: a non-empty jump URL wins over everything, then a
     * vertical room, then the standard player.
     */
    private void jumpToRoom(Context context, SearchRoomBean bean) {
        // Repeats the network check so the method is guarded even when it is reached from
        // somewhere other than the grid click.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.search_network_disconnect);
            return;
        }

        if (!TextUtils.isEmpty(bean.getJumpUrl())) {
            SportRoomWebActivity.start(context, new ShareRoomInfo(bean.getRoomName(),
                    bean.getJumpUrl(), bean.getRoomSrc()));
        } else if (bean.getIsVertical() == 1) {
            // Vertical rooms open the mobile player and pass the vertical cover image along with
            // the room id.
            MobilePlayerActivity.show(context, bean.getRoomId(), bean.getVerticalSrc());
        } else {
            PlayerActivity.show(context, bean.getRoomId());
        }
    }

    /**
     * Binds the current search result into the header and the room grid; with a null result
     * nothing on screen changes.
     */
    protected void onBecameInvisible() {

        // The bind methods need a context for string and color resources, so a detached fragment
        // only logs and skips the bind.
        if (getContext() == null) {
            MasterLog.info("Context is null...");
        } else {
            SearchResultBean bean = getSearchResult();

            if (bean == null) {
                return;
            }

            // A fresh list per bind; bindRooms fills it and may wrap it in a new adapter.
            roomList = new ArrayList<>();

            bindMatchHeader(bean);
            bindRooms(bean);
            bindCategory(bean);
            bindAuthors(bean);
            bindVideos(bean);
        }
    }

    /**
     * Clearing the adapter makes bindRooms build a new SearchAdapter over the fresh roomList
     * instead of notifying an old adapter that still wraps the previous list.
     */
    public void getSafePageName() {
        adapter = null;
        onBecameInvisible();
    }

    /**
     * Builds the header view, wires its fixed click handlers and attaches it to the grid; the
     * content is filled in later by the bind methods.
     */
    private void initHeader() {
        // A header left from an earlier call is detached from its parent before the new one
        // replaces it, so the grid does not keep showing a stale header.
        if (headerHolder != null && headerHolder.header != null && headerHolder.header.getParent() != null) {
            ((ViewGroup) headerHolder.header.getParent()).removeView(headerHolder.header);
        }

        headerHolder = new HeaderViewHolder();
        headerHolder.header = View.inflate(getActivity(), R.layout.view_search_result_header, null);

        headerHolder.accurateLayout = (LinearLayout) headerHolder.header.findViewById(R.id.layout_search_accurate);
        headerHolder.roomNameView = (TextView) headerHolder.header.findViewById(R.id.room_name);
        headerHolder.liveTypeIcon = (ImageView) (headerHolder.header.findViewById(R.id.iv_live_type));
        headerHolder.authorView = (TextView) (headerHolder.header.findViewById(R.id.author));
        headerHolder.onlineView = (TextView) (headerHolder.header.findViewById(R.id.online));
        headerHolder.roomTypeView = (TextView) (headerHolder.header.findViewById(R.id.room_type));
        headerHolder.roomIdView = (TextView) (headerHolder.header.findViewById(R.id.room_id));
        headerHolder.previewView = (CustomImageView) (headerHolder.header.findViewById(R.id.preview_iv));

        // The cover takes the screen width minus 5 dp on each side, at a 5:3 ratio.
        setCoverSize(headerHolder.previewView, 5);

        headerHolder.accurateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SearchMatchBean was stored as this view's tag by bindMatchHeader; the layout
                // is hidden when there is no match, so a click only comes after a match has been
                // bound.
                SearchMatchBean tag = (SearchMatchBean) headerHolder.roomIdView.getTag();

                SearchJumper.openMatch(getActivity(), tag);

                // The exact match is reported at position 0 with result type 1.
                PointManager.getInstance().dot("click_result_room|page_search",SearchDotUtil.buildSearchDot(0, tag.getRoomId(), getKeyword(), 1, "1"));
            }
        });

        headerHolder.categoryLayout = (LinearLayout) headerHolder.header.findViewById(R.id.layout_search_category);
        headerHolder.authorLayout = (LinearLayout) headerHolder.header.findViewById(R.id.layout_search_author);
        headerHolder.videoLayout = (LinearLayout) headerHolder.header.findViewById(R.id.layout_search_video);

        headerHolder.videoMoreView = (TextView) headerHolder.header.findViewById(R.id.tv_video_more);
        headerHolder.videoMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" links only switch to the dedicated tab; they do not load anything
                // here.
                tabSwitchHelper.switchTab(MixSearchFragment.videoTabIndex);
            }
        });

        headerHolder.authorMoreView = (TextView) headerHolder.header.findViewById(R.id.tv_author_more);
        headerHolder.authorMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tabSwitchHelper.switchTab(MixSearchFragment.authorTabIndex);
            }
        });

        headerHolder.titleBar = (FrameLayout) headerHolder.header.findViewById(R.id.fl_live_title_bar);
        headerHolder.roomMoreView = (TextView) headerHolder.header.findViewById(R.id.tv_room_more);
        headerHolder.roomMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSwitchHelper.switchTab(MixSearchFragment.liveTabIndex);
            }
        });


        // Header views must be added before the adapter is set, which happens later in bindRooms.
        gridView.addHeaderView(headerHolder.header);
    }

    /**
     * Sizes a cover view in pixels from the screen width. For example, on a 1080 px screen where
     * dip2px(5) is 15, the width is 1080 - 30 = 1050 and the height is 1050 * 3 / 5 = 630.
     */
    public static void setCoverSize(ImageView coverView, int padding) {
        int screenW = DYWindowUtils.getScreenWidth();
        coverView.getLayoutParams().width = screenW - DYDensityUtils.dip2px(padding) * 2;
        // Integer arithmetic truncates the height, so 1051 * 3 / 5 gives 630, not 630.6.
        coverView.getLayoutParams().height = coverView.getLayoutParams().width * 3 / 5;
    }

    /**
     * Shows the exact room match, or hides its whole block when the result has none.
     */
    private void bindMatchHeader(SearchResultBean bean) {
        SearchMatchBean searchMatchBean = bean.getSearchMatchBean();

        if (searchMatchBean == null) {
            headerHolder.accurateLayout.setVisibility(View.GONE);
            return;
        }
        headerHolder.accurateLayout.setVisibility(View.VISIBLE);
        headerHolder.roomNameView.setText(searchMatchBean.getRoomName());
        // The room id is stored as a tag here, but the click handler reads the bean from
        // roomIdView's tag instead.
        headerHolder.roomNameView.setTag(searchMatchBean.getRoomId());
        headerHolder.authorView.setText(searchMatchBean.getNickname());
        headerHolder.onlineView.setText(DYNumberUtils.formatNumber(searchMatchBean.hn));
        String roomTypeStr = getContext().getString(R.string.search_live_type_quotes) + searchMatchBean.getCateName();
        SpannableString ss = new SpannableString(roomTypeStr);
        // Colors the text from character index 3 to the end, leaving the first three characters of
        // the combined label in the default color.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_txt_color)), 3, roomTypeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerHolder.roomTypeView.setText(ss);
        headerHolder.roomIdView.setText(getContext().getString(R.string.search_room_id_quotes) + searchMatchBean.getRoomId());
        // This tag is what the accurate-match click handler opens and reports.
        headerHolder.roomIdView.setTag(searchMatchBean);

        int vertical = searchMatchBean.getIsVertical();

        // The live badge is shown only while the room is live, with a mobile or PC icon chosen by
        // the vertical flag.
        if (1 == searchMatchBean.getIsLive()) {
            headerHolder.liveTypeIcon.setVisibility(View.VISIBLE);
            if (vertical == 1) {
                headerHolder.liveTypeIcon.setImageResource(R.drawable.cmm_live_type_mobile);
            } else {
                headerHolder.liveTypeIcon.setImageResource(R.drawable.cmm_live_type_pc);
            }
        } else {
            headerHolder.liveTypeIcon.setVisibility(View.GONE);
        }

        // Vertical rooms always load the vertical cover; other rooms load the room cover only when
        // its URL is non-empty, otherwise the view keeps its previous image.
        if (vertical == 1) {
            ImageLoader.getInstance().load(headerHolder.previewView, searchMatchBean.getVerticalSrc());
        } else {
            if (!TextUtils.isEmpty(searchMatchBean.getRoomSrc())) {
                ImageLoader.getInstance().load(headerHolder.previewView, searchMatchBean.getRoomSrc());
            }
        }
    }

    /**
     * Shows every returned category in a single row; an empty or null list hides the block.
     */
    private void bindCategory(SearchResultBean bean) {
        if (bean.getSearchCateList() == null || bean.getSearchCateList().size() == 0) {
            headerHolder.categoryLayout.setVisibility(View.GONE);
        } else {
            headerHolder.categoryLayout.setVisibility(View.VISIBLE);

            final List<SearchCateBean> cateList = bean.getSearchCateList();
            GridView cateView = (GridView) headerHolder.header.findViewById(R.id.gv_search_cate);
            int count = cateList.size();

            // GridView cell 固定宽度
            cateView.getLayoutParams().width = (int) (80.0F * DYWindowUtils.getDensity() * count);
            // One column per category keeps every item in a single row, and the fixed 80 dp cell
            // width gives a row of 480 px for 3 categories at density 2.0.
            cateView.setNumColumns(count);
            cateView.setAdapter(new SearchCateAdapter(cateList));
            cateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!DYNetUtils.isNetworkAvailable()) {
                        ToastUtils.showRes(R.string.search_network_disconnect);
                        return;
                    }

                    // Reads from the full list, which is the same list given to the adapter, so
                    // the position maps one to one.
                    SearchCateBean cateBean = cateList.get(position);

                    GameBean gameBean = new GameBean();
                    gameBean.setCate_id("temp");
                    gameBean.setTagName(cateBean.getTagName());
                    gameBean.setTag_id(cateBean.getTagId());

                    //是否跳转竖屏
                    if ("1".equals(cateBean.getPushVerticalScreen())) {
                        GameBean verticalBean = new GameBean();
                        verticalBean.setPush_nearby("1");
                        verticalBean.setTag_id(cateBean.getTagId());
                        verticalBean.setTypeId(GameBean.TypeID.TAG_ID);
                        verticalBean.setPush_vertical_screen("1");
                        verticalBean.setTagName(cateBean.getTagName());
                        SearchJumper.launchGame(getActivity(), verticalBean);
                    } else {
                        LiveSecondaryActivity.launch(getActivity(), DataConvert.toGame(gameBean));
                    }

                    // The tag click is reported after navigation starts, with a 1-based position.
                    PointManager.getInstance().dot("click_result_tag|page_search",
                            SearchDotUtil.buildJsonFromPairs("tid",cateBean.getTagId(),"pos",String.valueOf(position+1),"kv",getKeyword()));
                }
            });
        }
    }

    /**
     * Shows at most four authors in a horizontal list and reports clicks and first-time
     * impressions.
     */
    private void bindAuthors(SearchResultBean bean) {
        // Reset on every bind so impressions are reported again for a new result.
        shownPositions = new ArrayList<>();
        if (bean.getSearchAuthorList() == null || bean.getSearchAuthorList().size() == 0) {
            headerHolder.authorLayout.setVisibility(View.GONE);
        } else {
            headerHolder.authorLayout.setVisibility(View.VISIBLE);

            final List<SearchAuthorBean> authorList = bean.getSearchAuthorList();
            RecyclerView horizontalRv = (RecyclerView) headerHolder.header.findViewById(R.id.grid_view);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            horizontalRv.setLayoutManager(layoutManager);

            List<SearchAuthorBean> authorItems = authorList;
            // Only the first four authors are shown; a list of 6 is cut to indices 0 to 3.
            if (authorList.size() > 4) {
                authorItems = authorList.subList(0, 4);
            }

            SearchAuthorGridAdapter horizontalAdapter = new SearchAuthorGridAdapter(authorItems);
            horizontalRv.setAdapter(horizontalAdapter);

            horizontalAdapter.setItemClickListener(new SearchAuthorGridAdapter.OnAuthorItemClickListener() {
                @Override
                public void onAuthorClick(SearchAuthorBean bean, int position) {
                    if (!DYNetUtils.isNetworkAvailable()) {
                        ToastUtils.showRes(R.string.search_network_disconnect);
                        return;
                    }

                    Map<String,String> map = new HashMap<>();
                    map.put("kv",getKeyword());
                    map.put("pos",String.valueOf(position+1));
                    map.put("sot","1");

                    map.put("rid",bean.getRoomId());
                    // The hit flag uses the same first-six rule as rooms, so with at most four
                    // authors it is always "1" here.
                    map.put("is_hit",position<6?"1":"0");

                    map.put("s_classify","1");

                    PointManager.getInstance().dot("click_result_hanchor|page_search",JSON.toJSONString(map));
                    new SearchJumper();
                    SearchJumper.openAuthor(getActivity(), bean);
                }
            });

            horizontalRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only fully visible items count as shown; a partly visible card is reported
                    // later, once it comes fully into view.
                    int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                    // A result of -1 means no item is fully visible yet, so nothing is reported.
                    if (lastItemPosition < 0 || firstItemPosition < 0) {
                        return;
                    }

                    // For example, if positions 1 to 3 are fully visible and 0 was already
                    // reported, only 1, 2 and 3 are sent, as pos 2, 3 and 4, and each position is
                    // sent once per bind.
                    for (int position = firstItemPosition; position <= lastItemPosition; position++) {
                        if (!shownPositions.contains(position)) {

                            Map<String,String> map = new HashMap<>();
                            map.put("kv",getKeyword());
                            map.put("pos",String.valueOf(position+1));

                            // The full list and the shown sublist share the same first four
                            // entries, so visible positions index the same authors.
                            map.put("rid",authorList.get(position).getRoomId());

                            map.put("s_classify","1");
                            PointManager.getInstance().dot("show_result_hanchor|page_search",JSON.toJSONString(map));


                            shownPositions.add(position);
                        }
                    }
                }
            });

        }
    }

    /**
     * Shows up to two videos in a two-column grid; an empty or null list hides the block.
     */
    private void bindVideos(SearchResultBean bean) {

        if (bean.getSearchVideoList() == null || bean.getSearchVideoList().size() == 0) {
            headerHolder.videoLayout.setVisibility(View.GONE);
        } else {
            headerHolder.videoLayout.setVisibility(View.VISIBLE);

            final List<SearchAllVideoBean> videoList = bean.getSearchVideoList();

            GridView cateView = (GridView) headerHolder.header.findViewById(R.id.video_grid_view);
            List<SearchAllVideoBean> realVideoList = videoList;
            // Only the first two videos are shown; the click handler indexes the full list, whose
            // first two entries match.
            if (videoList.size() > 2) {
                realVideoList = videoList.subList(0, 2);
            }
            cateView.setAdapter(new SearchVideoGridAdapter(realVideoList));
            cateView.setNumColumns(2);
            cateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                    if (!DYNetUtils.isNetworkAvailable()) {
                                                        ToastUtils.showRes(R.string.search_network_disconnect);
                                                        return;
                                                    }

                                                    SearchAllVideoBean videoBean = videoList.get(position);

                                                    // Opens the video player by hash id, in vertical
                                                    // mode only when the video's vertical flag equals
                                                    // "1".
                                                    DYVodActivity.show(getActivity(), videoBean.getHashId(), null, TextUtils.equals("1", videoBean.getIsVideoVertical()), null);

                                                    Map map = new HashMap<>();

                                                    map.put("pos",String.valueOf(position+1));
                                                    map.put("vid",videoBean.getHashId());
                                                    // The second-level category id is sent as the tag
                                                    // id.
                                                    map.put("tid",String.valueOf(videoBean.getCid2()));
                                                    map.put("sot","1");
                                                    map.put("kv",getKeyword());

                                                    map.put("s_classify","1");

                                                    PointManager.getInstance().dot("click_result_video|page_search", SearchDotUtil.mapToJson(map));
                                                }
                                            }
            );
        }
    }

    /**
     * Fills the room grid and sets paging: a page of fewer than 20 rooms is treated as the last
     * page.
     */
    private void bindRooms(SearchResultBean bean) {
        if (bean.getSearchRoomList() == null || bean.getSearchRoomList().size() == 0) {
            // With no rooms in the result, the title bar is hidden and an empty adapter is set
            // only when recommendations are also empty; if recommendations exist, the grid is left
            // as it was.
            if (roomList.size() > 0) {
                gridView.setIsLastPage(true);
                headerHolder.titleBar.setVisibility(View.VISIBLE);
            } else if (bean.getSearchRecoList() == null || bean.getSearchRecoList().size() == 0) {
                adapter = new SearchAdapter(roomList);
                gridView.setAdapter(adapter);
                headerHolder.titleBar.setVisibility(View.GONE);
            }
        } else {
            headerHolder.titleBar.setVisibility(View.VISIBLE);
            // For example, 19 rooms mark the last page, while exactly 20 leave paging open.
            if (bean.getSearchRoomList().size() < 20) {
                gridView.setIsLastPage(true);
            } else {
                gridView.setIsLastPage(false);
            }

            // Adds this result's rooms to roomList, the list the adapter displays.
            DYListUtils.addAll(bean.getSearchRoomList(), roomList);

            // A new adapter is made when none exists, which is always the case after
            // getSafePageName; otherwise the existing one is refreshed in place.
            if (adapter == null) {
                adapter = new SearchAdapter(roomList);
                gridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
