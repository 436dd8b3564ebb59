/*
 * Shows the combined "all" tab of a search result: the SearchResultBean from the base class is
 * rendered into one HeaderGridView, whose header stacks the exact match, categories, authors,
 * videos and yuba posts, whose footer shows clubs, and whose items are live rooms. initView finds
 * the grid, builds header and footer once through initHeader, wires the room click and then calls
 * refresh, which resets the room adapter and runs bindResult. Each bind method hides its section
 * when its list is empty and fills it otherwise, so headerViewHolder must be built before any bind
 * runs. Clicks first check the network, then send a page_search dot through PointManager and open
 * a page through SearchJumper or IModuleAppProvider, or switch to another tab through
 * tabSwitchHelper.
 */
package com.evmeto.module.search.view.fragment.search;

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
import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.search.R;
import com.evmeto.module.search.control.adapter.SearchAdapter;
import com.evmeto.module.search.control.adapter.SearchAuthorGridAdapter;
import com.evmeto.module.search.control.adapter.SearchCateAdapter;
import com.evmeto.module.search.control.adapter.SearchVideoGridAdapter;
import tv.douyu.model.bean.GameBean;
import com.evmeto.module.search.model.bean.SearchAllVideoBean;
import com.evmeto.module.search.model.bean.SearchAuthorBean;
import com.evmeto.module.search.model.bean.SearchCateBean;
import com.evmeto.module.search.model.bean.SearchClubBean;
import com.evmeto.module.search.model.bean.SearchMatchBean;
import com.evmeto.module.search.model.bean.SearchResultBean;
import com.evmeto.module.search.model.bean.SearchRoomBean;
import com.evmeto.module.search.utils.DataConvert;
import tv.douyu.view.fragment.newsearch.utils.SearchDotUtil;
import com.evmeto.module.search.utils.SearchJumper;
import com.evmeto.module.search.utils.YubaSearchUtil;
import com.evmeto.module.search.view.HeaderGridView;
import com.evmeto.module.search.view.SearchClubLayout;
import com.evmeto.module.search.view.SearchYubaLayout;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.view.view.CustomImageView;

public class MixSearchAllFragment extends MixSearchBaseFragment {

    /**
     * Views of the header, created by initHeader and read by every bind method; refresh must not
     * run before initView has built it.
     */
    private HeaderViewHolder headerViewHolder;

    /**
     * Rooms shown as grid items; bindResult replaces it with a new list for each result, and
     * searchAdapter is built on this list.
     */
    private List<SearchRoomBean> rooms = null;
    /**
     * Null tells bindRooms to build and set a new adapter instead of notifying the current one.
     */
    private SearchAdapter searchAdapter = null;

    HeaderGridView gridView;

    private SearchClubLayout clubLayout;
    /**
     * 0-based author positions already reported as shown; bindAuthors resets it for each result
     * and its scroll listener fills it, so an author is reported at most once per bound result.
     */
    private List<Integer> exposedPositions;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_live_search_all);
    }

    @Override
    protected void initView() {
        super.initView();
        exposedPositions = new ArrayList<>();
        // The grid must be found before initHeader, which attaches the header and the club footer
        // to it.
        gridView = (HeaderGridView) mRootView.findViewById(R.id.gridview_result);
        initHeader();
        initGridListener();
        // A result handed over before the view existed (the first search lays the pager out only
        // after the result came) is bound now.
        refresh();
    }

    @Override
    protected String getPageClsName() {
        return "";
    }

    protected void initGridListener() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network the tap only shows a toast; no dot is sent and no room opens.
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.search_network_disconnect);
                    return;
                }
                // Positions outside 0..getCount()-1 are dropped, so getItem below is only called
                // with a valid index and never on a missing adapter.
                if (searchAdapter == null || position <= -1 || position >= searchAdapter.getCount()) {
                    return;
                }
                if (searchAdapter.getItem(position) == null) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("kv", getKeyword());
                // pos is 1-based and is_hit marks the first six items: position 2 gives pos "3"
                // and is_hit "1", position 6 gives pos "7" and is_hit "0".
                map.put("pos", String.valueOf(position + 1));
                map.put("sot", "1");
                map.put("rid", searchAdapter.getItem(position).getRoomId());
                map.put("is_hit", position < 6 ? "1" : "0");
                map.put("s_classify", "1");
                PointManager.getInstance().addDot("click_result_room|page_search", JSON.toJSONString(map));

                SearchRoomBean searchRoomBean = searchAdapter.getItem(position);
                SearchJumper.jumpRoom(getActivity(), searchRoomBean);
            }
        });
    }

    protected void bindResult() {

        // Resources and views below need a context; with none the result is not shown until
        // refresh runs again.
        if (getContext() == null) {
            MasterLog.info("Context is null...");
            return;
        }

        SearchResultBean searchResultBean = getResult();
        if (searchResultBean == null) {
            return;
        }
        // The list is replaced before bindRooms so rooms from the previous result are not carried
        // over; refresh has already dropped the adapter that was built on the old list.
        rooms = new ArrayList<>();

        // Each bind step shows or hides only its own section; only bindRooms depends on the reset
        // of rooms just above.
        bindMatch(searchResultBean);

        bindRooms(searchResultBean);

        bindCates(searchResultBean);

        bindAuthors(searchResultBean);

        bindVideos(searchResultBean);

        bindFish(searchResultBean);

        bindClubs(searchResultBean);
    }

    public void refresh() {
        // Dropping the adapter makes bindRooms attach a new SearchAdapter over the new rooms list;
        // notifying the old one would leave it reading the list of the earlier result.
        searchAdapter = null;
        bindResult();
    }

    private void initHeader() {
        // A header left over from an earlier view is detached from its old parent before a fresh
        // one is inflated, so the old grid no longer holds it.
        if (headerViewHolder != null && headerViewHolder.root != null) {
            if (headerViewHolder.root.getParent() != null) {
                ((ViewGroup) headerViewHolder.root.getParent()).removeView(headerViewHolder.root);
            }
        }

        headerViewHolder = new HeaderViewHolder();

        headerViewHolder.root = View.inflate(getActivity(), R.layout.view_search_result_header, null);

        headerViewHolder.matchLayout = (LinearLayout) headerViewHolder.root.findViewById(R.id.layout_search_accurate);
        headerViewHolder.roomName = (TextView) headerViewHolder.root.findViewById(R.id.room_name);
        headerViewHolder.liveType = (ImageView) headerViewHolder.root.findViewById(R.id.iv_live_type);
        headerViewHolder.author = (TextView) headerViewHolder.root.findViewById(R.id.author);
        headerViewHolder.online = (TextView) headerViewHolder.root.findViewById(R.id.online);
        headerViewHolder.roomType = (TextView) headerViewHolder.root.findViewById(R.id.room_type);
        headerViewHolder.roomId = (TextView) headerViewHolder.root.findViewById(R.id.room_id);
        headerViewHolder.preview = (CustomImageView) headerViewHolder.root.findViewById(R.id.preview_iv);
        // The match preview spans the screen less 5 dp on each side, at a 5:3 width to height
        // ratio.
        setPreviewSize(headerViewHolder.preview, 5);
        headerViewHolder.matchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bindMatch stores the whole SearchMatchBean as this tag every time it makes the
                // layout visible, and the jump and dot both read it.
                SearchMatchBean searchMatchBean = (SearchMatchBean) headerViewHolder.roomId.getTag();
                SearchJumper.jumpMatch(getActivity(), searchMatchBean);
                PointManager.getInstance().addDot("click_result_room|page_search", SearchDotUtil.buildSearchDot(0, searchMatchBean.getRoomId(), getKeyword(), 1, "1"));
            }
        });

        headerViewHolder.categoryLayout = (LinearLayout) headerViewHolder.root.findViewById(R.id.layout_search_category);

        headerViewHolder.authorLayout = (LinearLayout) headerViewHolder.root.findViewById(R.id.layout_search_author);

        headerViewHolder.videoLayout = (LinearLayout) headerViewHolder.root.findViewById(R.id.layout_search_video);

        headerViewHolder.videoMore = (TextView) headerViewHolder.root.findViewById(R.id.tv_video_more);

        headerViewHolder.videoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" links do not open a new screen; they switch the search pager to the
                // full tab for that section.
                tabSwitchHelper.setCurrentTab(MixSearchFragment.INDEX_VIDEO);
            }
        });

        headerViewHolder.authorMore = (TextView) headerViewHolder.root.findViewById(R.id.tv_author_more);

        headerViewHolder.authorMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSwitchHelper.setCurrentTab(MixSearchFragment.INDEX_AUTHOR);
            }
        });

        headerViewHolder.titleBar = (FrameLayout) headerViewHolder.root.findViewById(R.id.fl_live_title_bar);

        headerViewHolder.roomMore = (TextView) headerViewHolder.root.findViewById(R.id.tv_room_more);

        headerViewHolder.roomMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSwitchHelper.setCurrentTab(MixSearchFragment.INDEX_LIVE);
            }
        });
        headerViewHolder.yubaLayout = (SearchYubaLayout) headerViewHolder.root.findViewById(R.id.layout_search_yuba);
        gridView.addHeaderView(headerViewHolder.root);


        // Clubs sit in a separately inflated footer, so bindClubs toggles clubLayout rather than a
        // header field; the keyword set here is set again in bindClubs for the current result.
        clubLayout = (SearchClubLayout) LayoutInflater.from(getContext()).inflate(R.layout.search_list_footer, null);
        gridView.addFooterView(clubLayout);
        clubLayout.setKeyword(getKeyword());
        clubLayout.setClubListener(new SearchClubLayout.OnClubListener() {
            @Override
            public void onMoreClick() {
                tabSwitchHelper.setCurrentTab(MixSearchFragment.INDEX_CLUB);
            }

            @Override
            public void onClubClick(SearchClubBean bean) {
                // A club tap opens it by id and reports the club id with the current keyword.
                YubaSearchUtil.openClub(bean.id);
                PointManager.getInstance().addDot("click_result_mc|page_search",
                        DYDotUtils.buildParams("s_classify", "1", "mc_id", bean.id, "kv", getKeyword()));
            }
        });
    }

    /**
     * Width is the screen width less twice the padding converted by dip2px; e.g. a 1080 px screen
     * where dip2px(5) gives 15 yields 1080 - 30 = 1050 px.
     */
    public static void setPreviewSize(ImageView imageView, int padding) {
        int screenWidth = DYWindowUtils.getScreenWidth();
        imageView.getLayoutParams().width = screenWidth - DYDensityUtils.dip2px(padding) * 2;
        // Integer arithmetic: 1050 * 3 = 3150, / 5 = 630 px high.
        imageView.getLayoutParams().height = imageView.getLayoutParams().width * 3 / 5;
    }

    private void bindMatch(SearchResultBean searchResultBean) {

        // Without an exact match the whole match block is hidden and its views keep their old
        // values.
        SearchMatchBean searchMatchBean = searchResultBean.getSearchMatchBean();
        if (searchMatchBean == null) {
            headerViewHolder.matchLayout.setVisibility(View.GONE);
        } else {
            headerViewHolder.matchLayout.setVisibility(View.VISIBLE);

            headerViewHolder.roomName.setText(searchMatchBean.getRoomName());
            // roomName carries only the room id as tag, while roomId carries the full bean used by
            // the click listener.
            headerViewHolder.roomName.setTag(searchMatchBean.getRoomId());
            headerViewHolder.author.setText(searchMatchBean.getNickname());

            headerViewHolder.online.setText(DYNumberUtils.formatNumber(searchMatchBean.hn));
            String typeQuotesStr = getContext().getString(R.string.search_live_type_quotes);
            String type = typeQuotesStr + searchMatchBean.getCateName();
            SpannableString spannableString = new SpannableString(type);
            // The span runs from index 3 to the end, so the first three characters keep the
            // default color and the rest is orange; setSpan throws IndexOutOfBoundsException if
            // type is shorter than three characters.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_txt_color)), 3, type.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            headerViewHolder.roomType.setText(spannableString);
            String idQuotesStr = getContext().getString(R.string.search_room_id_quotes);
            headerViewHolder.roomId.setText(idQuotesStr + searchMatchBean.getRoomId());
            headerViewHolder.roomId.setTag(searchMatchBean);
            int isVertical = searchMatchBean.getIsVertical();

            // Icon priority: an out-live flag (numeric and not KEY_NOT_OUT_LIVE) wins, then live
            // rooms by room type, else the icon is hidden; e.g. isLive 1, roomType "0", isVertical
            // 1 gives the mobile icon. A live room whose type is neither "0" nor "1" keeps the
            // previous image.
            if (DYNumberUtils.isInteger(searchMatchBean.getIsOutLive()) && !TextUtils.equals(searchMatchBean.getIsOutLive(), SearchRoomBean.KEY_NOT_OUT_LIVE)) {
                headerViewHolder.liveType.setImageResource(R.drawable.icon_out_live);
            } else if (1 == searchMatchBean.getIsLive()) {
                headerViewHolder.liveType.setVisibility(View.VISIBLE);
                if (TextUtils.equals(searchMatchBean.getRoomType(), "1")) {
                    headerViewHolder.liveType.setImageResource(R.drawable.icon_type_audio_live);
                } else if (TextUtils.equals(searchMatchBean.getRoomType(), "0")) {
                    if (isVertical == 1) {
                        headerViewHolder.liveType.setImageResource(R.drawable.cmm_live_type_mobile);
                    } else {
                        headerViewHolder.liveType.setImageResource(R.drawable.cmm_live_type_pc);
                    }
                }
            } else {
                headerViewHolder.liveType.setVisibility(View.GONE);
            }

            // Vertical rooms always load the vertical cover; other rooms load the room cover only
            // when it is non-empty, otherwise the preview keeps whatever image it had.
            if (isVertical == 1) {
                ImageLoader.getInstance().loadImage(headerViewHolder.preview, searchMatchBean.getVerticalSrc());
            } else {
                if (!TextUtils.isEmpty(searchMatchBean.getRoomSrc())) {
                    ImageLoader.getInstance().loadImage(headerViewHolder.preview, searchMatchBean.getRoomSrc());
                }
            }
        }

    }

    private void bindCates(SearchResultBean searchResultBean) {

        if (searchResultBean.getSearchCateList() == null || searchResultBean.getSearchCateList().size() == 0) {
            headerViewHolder.categoryLayout.setVisibility(View.GONE);
        } else {
            headerViewHolder.categoryLayout.setVisibility(View.VISIBLE);
            final List<SearchCateBean> cateBeanList = searchResultBean.getSearchCateList();
            // This local grid hides the gridView field and holds the category row inside the
            // header.
            GridView gridView = (GridView) headerViewHolder.root.findViewById(R.id.gv_search_cate);
            int num = cateBeanList.size();
            // One 80-unit column per category scaled by density, in a single row: density 2 with 3
            // categories gives 160 px each, 480 px wide, 3 columns.
            float eachGvWidthDp = 80 * DYWindowUtils.getDensity();
            gridView.getLayoutParams().width = (int) (eachGvWidthDp * num);
            gridView.setNumColumns(num);
            SearchCateAdapter searchCateAdapter = new SearchCateAdapter(cateBeanList);
            gridView.setAdapter(searchCateAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (!DYNetUtils.isNetworkAvailable()) {
                        ToastUtils.showRes(R.string.search_network_disconnect);
                        return;
                    }
                    // The adapter was given the full cateBeanList, so the clicked position indexes
                    // it directly.
                    SearchCateBean searchCateBean = cateBeanList.get(position);
                    String tagId = searchCateBean.getTagId();
                    GameBean gameBean = new GameBean();
                    gameBean.setCate_id("temp");
                    gameBean.setTagName(searchCateBean.getTagName());
                    gameBean.setTag_id(searchCateBean.getTagId());

                    // Categories flagged for vertical push open a game page built from the tag;
                    // others open a category page through IModuleAppProvider, and when no provider
                    // is found nothing opens but the dot below is still sent.
                    if ("1".equals(searchCateBean.getPushVerticalScreen())) {
                        GameBean bean = new GameBean();
                        bean.setPush_nearby("1");
                        bean.setTag_id(searchCateBean.getTagId());
                        bean.setTypeId(GameBean.TypeID.TAG_ID);
                        bean.setPush_vertical_screen("1");
                        bean.setTagName(searchCateBean.getTagName());
                        SearchJumper.jumpGame(getActivity(), bean);
                    } else {
                        IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                        if (provider != null)
                            provider.startCategory(getActivity(), DataConvert.convert(gameBean));
                    }

                    PointManager.getInstance().addDot("click_result_tag|page_search", SearchDotUtil.buildJsonFromPairs("tid", tagId, "pos", String.valueOf(position + 1), "kv", getKeyword()));
                }
            });
        }
    }

    private void bindAuthors(SearchResultBean searchResultBean) {
        // Reset here so authors of a newly bound result are reported again from scratch.
        exposedPositions = new ArrayList<>();
        if (searchResultBean.getSearchAuthorList() == null || searchResultBean.getSearchAuthorList().size() == 0) {
            headerViewHolder.authorLayout.setVisibility(View.GONE);
        } else {
            headerViewHolder.authorLayout.setVisibility(View.VISIBLE);
            final List<SearchAuthorBean> authorBeanList = searchResultBean.getSearchAuthorList();

            RecyclerView recyclerView = (RecyclerView) headerViewHolder.root.findViewById(R.id.grid_view);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // At most four authors are shown; with seven, subList(0, 4) keeps the first four as a
            // view of the same list.
            SearchAuthorGridAdapter gridAdapter = new SearchAuthorGridAdapter(authorBeanList.size() > 4 ? authorBeanList.subList(0, 4) : authorBeanList);
            recyclerView.setAdapter(gridAdapter);
            gridAdapter.setItemClickListener(new SearchAuthorGridAdapter.OnAuthorItemClickListener() {
                @Override
                public void onItemClick(SearchAuthorBean authorBean, int position) {
                    if (!DYNetUtils.isNetworkAvailable()) {
                        ToastUtils.showRes(R.string.search_network_disconnect);
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("kv", getKeyword());
                    map.put("pos", String.valueOf(position + 1));
                    map.put("sot", "1");
                    map.put("rid", authorBean.getRoomId());
                    // Same pos and is_hit rules as the room grid: a position below 6 counts as a
                    // hit.
                    map.put("is_hit", position < 6 ? "1" : "0");
                    map.put("s_classify", "1");
                    PointManager.getInstance().addDot("click_result_hanchor|page_search", JSON.toJSONString(map));

                    new SearchJumper();
                    SearchJumper.jumpAuthor(getActivity(), authorBean);
                }
            });

            // Report each author the first time it becomes fully visible
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Both calls return -1 when no item is fully visible, which the check below
                    // turns into an early return.
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (lastVisibleItem < 0 || firstVisibleItem < 0) {
                        return;
                    }
                    // Every fully visible position not yet reported is reported once; e.g. first
                    // 1, last 3 with 0 already seen reports positions 1, 2 and 3 as pos "2", "3"
                    // and "4".
                    for (int position = firstVisibleItem; position <= lastVisibleItem; position++) {
                        if (!exposedPositions.contains(position)) {
                            Map<String, String> map = new HashMap<>();
                            map.put("kv", getKeyword());
                            map.put("pos", String.valueOf(position + 1));
                            // The adapter's items are a prefix of authorBeanList, so a visible
                            // position indexes the same author in the full list.
                            map.put("rid", authorBeanList.get(position).getRoomId());
                            map.put("s_classify", "1");
                            PointManager.getInstance().addDot("show_result_hanchor|page_search", JSON.toJSONString(map));
                            exposedPositions.add(position);
                        }
                    }
                }
            });
        }
    }

    private void bindVideos(SearchResultBean searchResultBean) {
        if (searchResultBean.getSearchVideoList() == null || searchResultBean.getSearchVideoList().size() == 0) {
            headerViewHolder.videoLayout.setVisibility(View.GONE);
        } else {
            headerViewHolder.videoLayout.setVisibility(View.VISIBLE);
            final List<SearchAllVideoBean> videos = searchResultBean.getSearchVideoList();
            GridView videoGrid = (GridView) headerViewHolder.root.findViewById(R.id.video_grid_view);
            // Only the first two videos are shown, in two columns, so they fill one row.
            videoGrid.setAdapter(new SearchVideoGridAdapter(videos.size() > 2 ? videos.subList(0, 2) : videos));
            videoGrid.setNumColumns(2);
            videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!DYNetUtils.isNetworkAvailable()) {
                        ToastUtils.showRes(R.string.search_network_disconnect);
                        return;
                    }
                    // The shown videos are a prefix of videos, so position 0 or 1 picks the same
                    // bean from the full list.
                    SearchAllVideoBean videoBean = videos.get(position);
                    IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                    if (provider != null)
                        provider.startVodActivity(getActivity(), videoBean.getHashId(), null, "1".equals(videoBean.getIsVideoVertical()), null);

                    Map<String, String> map = new HashMap<>();
                    map.put("pos", String.valueOf(position + 1));
                    map.put("vid", videoBean.getHashId());
                    // The tag id in the dot is the video's second-level category cid2.
                    map.put("tid", String.valueOf(videoBean.getCid2()));
                    map.put("sot", "1");
                    map.put("kv", getKeyword());
                    map.put("s_classify", "1");
                    PointManager.getInstance().addDot("click_result_video|page_search", SearchDotUtil.mapToJson(map));
                }
            });
        }
    }

    private void bindFish(SearchResultBean searchResultBean) {
        // The yuba section appears only when posts exist; the layout receives the keyword along
        // with the posts.
        if (searchResultBean.getFishPubList() == null || searchResultBean.getFishPubList().size() == 0) {
            headerViewHolder.yubaLayout.setVisibility(View.GONE);
        } else {
            headerViewHolder.yubaLayout.setVisibility(View.VISIBLE);
            headerViewHolder.yubaLayout.setUpData(getKeyword(), searchResultBean.getFishPubList());
        }
    }

    private void bindClubs(SearchResultBean searchResultBean) {
        // The club footer is hidden for an empty or missing club list and otherwise refilled with
        // the current keyword and clubs.
        if (searchResultBean.getSearchClubBeans() == null || searchResultBean.getSearchClubBeans().size() == 0) {
            clubLayout.setVisibility(View.GONE);
        } else {
            clubLayout.setVisibility(View.VISIBLE);
            clubLayout.setKeyword(getKeyword());
            clubLayout.setData(searchResultBean.getSearchClubBeans());
        }
    }


    private void bindRooms(SearchResultBean searchResultBean) {
        if (searchResultBean.getSearchRoomList() == null || searchResultBean.getSearchRoomList().size() == 0) {
            if (rooms.size() > 0) {
                gridView.setIsLastPage(true);
                headerViewHolder.titleBar.setVisibility(View.VISIBLE);
            } else if (searchResultBean.getSearchRecoList() == null || searchResultBean.getSearchRecoList().size() == 0) {
                searchAdapter = new SearchAdapter(rooms);
                gridView.setAdapter(searchAdapter);
                headerViewHolder.titleBar.setVisibility(View.GONE);
            }
        } else {
            headerViewHolder.titleBar.setVisibility(View.VISIBLE);
            // A page of fewer than 20 rooms marks the grid's last page: 12 rooms means no more
            // pages, exactly 20 means another may follow.
            if (searchResultBean.getSearchRoomList().size() < 20) {
                gridView.setIsLastPage(true);
            } else {
                gridView.setIsLastPage(false);
            }
            DYListUtils.addAll(searchResultBean.getSearchRoomList(), rooms);
            // Within one result the adapter is created once and later only notified; refresh
            // clears it so each result starts with a new adapter.
            if (searchAdapter == null) {
                searchAdapter = new SearchAdapter(rooms);
                gridView.setAdapter(searchAdapter);
            } else {
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds references to the inflated header's views so bind methods can update them without
     * repeated lookups; it lives as long as the header it was filled from.
     */
    private class HeaderViewHolder {
        View root;
        LinearLayout matchLayout;
        TextView roomName;
        TextView author;
        TextView online;
        TextView roomType;
        TextView roomId;
        CustomImageView preview;
        ImageView liveType;

        FrameLayout titleBar;
        LinearLayout categoryLayout;
        LinearLayout authorLayout;
        LinearLayout videoLayout;
        SearchYubaLayout yubaLayout;
        TextView videoMore;
        TextView authorMore;
        TextView roomMore;
    }

}
