/*
 * Runs the search screen: an intro fragment and a hidden mixed-results fragment share one
 * container, and the first search removes the intro and reveals the results. While the input has
 * focus, each edit requests related words, and each non-empty reply replaces a suggestion ListView
 * laid over the fragments. Keyboard search, the search button, a tapped suggestion and intro term
 * or hot-word picks all funnel into doSearch, which cancels the pending suggestion call, hides the
 * keyboard and list, falls back to the hint on empty input, saves the keyword to a comma-separated
 * history and starts the results search. Other hot item types navigate straight to a room, author
 * page, web page or category.
 */
package tv.douyu.view.fragment.newsearch.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import com.evmeto.module.base.model.Game;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.fragment.newsearch.MSearchAPIHelper;
import com.evmeto.module.search.model.bean.SearchTodayHotBean;
import tv.douyu.view.fragment.newsearch.view.fragment.search.MixSearchFragment;
import tv.douyu.view.fragment.newsearch.view.fragment.search.SearchIntroFragment;

/**
 * 搜索页
 */

public class SearchActivity extends SoraActivity implements View.OnClickListener, SearchIntroFragment.IntroActionListener {

    /**
     * Used both as the shared preferences file name and as the key of the history string inside
     * it.
     */
    public static final String SEARCH_HISTORY_KEY = "search_history";
    /**
     * Intent extra whose non-empty value becomes the input hint, which doSearch uses when the
     * input is empty.
     */
    public static final String KEYWORD_EXTRA = "keyword";

    EditText searchInput;
    TextView searchButton;
    ImageView backButton2, clearButton;
    FrameLayout fragmentContainer;
    ListView suggestionList;

    /**
     * Holds the latest related-words request; requestSuggestions cancels the previous one first
     * and cancelSearchRequest nulls it after cancelling.
     */
    private RequestCall requestCall;
    private SearchIntroFragment introFragment;
    private MixSearchFragment mixFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Only the clear button and container are found here; the input and search button are
        // found in initToolbarViews.
        initViews();
        clearButton.setOnClickListener(this);
        // Hidden until text is typed; afterTextChanged toggles it.
        clearButton.setVisibility(View.GONE);

        introFragment = new SearchIntroFragment();
        mixFragment = new MixSearchFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both fragments are added in one transaction with the results fragment hidden, so
        // mixFragment is attached before any search calls startSearch on it.
        ft.add(R.id.fragment_container, introFragment);
        ft.add(R.id.fragment_container, mixFragment);
        ft.hide(mixFragment);
        ft.commit();

        PointManager.getInstance().dot("init_page_search|page_search");


        // Sets only the hint, not the text, so no suggestion request fires on entry.
        readIntentKeyword();
        // afterTextChanged only reacts while the input holds focus, so this focus is what makes
        // typing produce suggestions.
        searchInput.requestFocus();
    }


    private void initViews() {
        clearButton = (ImageView) findViewById(R.id.btn_clear_txt);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
    }

    // 若通过指定搜索词进入，将其设为输入框的提示词
    private void readIntentKeyword() {
        Intent intent = getIntent();
        if (intent != null) {
            String keyword = intent.getStringExtra(KEYWORD_EXTRA);
            if (!TextUtils.isEmpty(keyword)) {
                searchInput.setHint(keyword);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 执行搜索
     */
    private void doSearch(String keyword) {

        // 取消搜索联想
        cancelSearchRequest();
        // 关闭软键盘
        DYKeyboardUtils.hideKeyboard(getSupportActivity());
        // 删除联想词list
        removeSuggestionList();

        // Whitespace-only input trims to empty and then falls back to the hint below.
        if (!TextUtils.isEmpty(keyword)) {
            keyword = keyword.trim();
        }

        // 输入框内容为空时尝试使用搜索提示词代替
        if (TextUtils.isEmpty(keyword)) {
            keyword = searchInput.getHint().toString();
            // An empty hint or the default placeholder text is rejected with a toast and nothing
            // is searched.
            if (TextUtils.isEmpty(keyword) || TextUtils.equals("搜索房间/主播/视频", keyword)) {
                ToastUtils.show((CharSequence) "搜索内容不能为空");
            } else {
                showMixFragment();
                saveSearchHistory(keyword);
                mixFragment.startSearch(keyword);
                // Only on the hint path is the keyword written into the box, so it shows what was
                // searched; fillSearchInput clears focus first, so this setText does not request
                // suggestions.
                fillSearchInput(keyword);
            }
        } else {
            showMixFragment();
            saveSearchHistory(keyword);
            mixFragment.startSearch(keyword);
        }

    }

    /**
     * 切换显示搜索结果页面
     */
    private void showMixFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The intro fragment is removed rather than hidden, so it does not return after the first
        // search; commitAllowingStateLoss lets the switch run even after state has been saved.
        ft.remove(introFragment);
        ft.show(mixFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initStatusBar() {

    }

    @Override
    public void initToolbar(int resource) {
    }

    @Override
    protected void initToolbarViews() {
        backButton2 = (ImageView) findViewById(com.evmeto.bridge.R.id.btn_back);
        searchInput = (EditText) findViewById(R.id.txt_search);
        searchButton = (TextView) findViewById(R.id.btn_search);

        backButton2.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击键盘搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchInput.getText().toString();

                    Map<String, String> map = new HashMap<>();
                    // kv carries the raw input before doSearch trims it.
                    map.put("kv", keyword);
                    PointManager.getInstance().dot("click_search_search|page_search", JSON.toJSONString(map));

                    doSearch(keyword);
                    return true;
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // fillSearchInput clears focus before setText, so programmatic fills skip this
                // branch and only user edits trigger suggestions.
                if (getCurrentFocus() == searchInput) {
                    // Empty text hides the clear button, cancels the pending call and drops the
                    // list; any other text requests suggestions for the whole current text, one
                    // request per edit.
                    if (TextUtils.isEmpty(s)) {
                        clearButton.setVisibility(View.GONE);
                        cancelSearchRequest();
                        removeSuggestionList();
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                        requestSuggestions(s.toString());
                    }
                }
            }
        });
    }

    @Override
    protected String getPageCode() {
        return "page_search";
    }

    /**
     * 向搜索框填充文字
     */
    private void fillSearchInput(String keyword) {
        searchInput.clearFocus();
        searchInput.setText(keyword);
    }

    /**
     * 取消搜索联想请求
     */
    private void cancelSearchRequest() {
        if(requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
    }

    /**
     * 请求搜索词联想
     * */
    private void requestSuggestions(final String keyword) {
        // Cancelling first keeps a single request outstanding, tied to the newest text.
        cancelSearchRequest();
        requestCall = MSearchAPIHelper.getRelateWords(UserInfoManger.getInstance().getRequestParameters(),
                keyword, new DefaultListCallback<String>() {
                    @Override
                    public void onSuccess(List<String> list) {
                        // A null or empty reply leaves any list already shown in place.
                        if (list != null && !list.isEmpty()) {
                            showSuggestionList(keyword, list);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }
                });
    }

    private void removeSuggestionList() {
        // Does nothing when no list is shown; nulling the field is how this method and
        // showSuggestionList know whether a list is on screen.
        if (suggestionList != null) {
            fragmentContainer.removeView(suggestionList);
            suggestionList = null;
        }
    }

    /**
     * 显示搜索词联想列表
     */
    private void showSuggestionList(final String keyword, final List<String> suggestions) {
        if (suggestionList != null) {
            removeSuggestionList();
        }
        // A fresh ListView is built for each reply and added last to the FrameLayout, so it fills
        // the container and draws over both fragments.
        suggestionList = new ListView(SearchActivity.this);
        suggestionList.setBackgroundResource(R.color.cmm_white);
        suggestionList.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        suggestionList.setCacheColorHint(getResources().getColor(R.color.cmm_transparent));
        suggestionList.setDivider(new ColorDrawable(getResources()
                .getColor(R.color.line_color_grey)));
        suggestionList.setDividerHeight(1);
        suggestionList.setAdapter(new AutoCompleteAdapter(this, keyword, suggestions));
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the same list the adapter shows, so the position maps directly to the
                // tapped text.
                String selectedItem = suggestions.get(position);
                fillSearchInput(selectedItem);
                doSearch(selectedItem);
            }
        });
        fragmentContainer.addView(suggestionList);
    }

    /**
     * 高亮显示文本中的关键词部分
     */
    private static SpannableStringBuilder highlightKeyword(Context context, String text, String keyword) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // 正则匹配，防止关键词中存在正则表达式中的关键词导致匹配失败
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.fc_09)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button id comes from the bridge module's R class, the same one used in
        // initToolbarViews.
        if (id == com.evmeto.bridge.R.id.btn_back) {
            DYKeyboardUtils.hideKeyboard(getSupportActivity());
            finish();
        } else if (id == R.id.btn_clear_txt) {
            // Clearing fires afterTextChanged with empty text, which hides this button and removes
            // suggestions while the input has focus.
            searchInput.getText().clear();
        } else if (id == R.id.btn_search) {
            DYKeyboardUtils.hideKeyboard(getSupportActivity());
            String keyword = searchInput.getText().toString();

            Map<String, String> map = new HashMap<>();
            map.put("kv", keyword);
            PointManager.getInstance().dot("click_search_click|page_search", JSON.toJSONString(map));

            doSearch(keyword);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void saveSearchHistory(String keyword) {
        // History is one string of entries, newest first, each followed by a comma. Example:
        // stored "b,a," and keyword "a" splits to [b, a], removes the first "a", inserts it at the
        // front and writes "a,b,", so a repeat moves to the front instead of duplicating.
        if (keyword.length() >= 1) {
            SharedPreferences histories = getSharedPreferences(SEARCH_HISTORY_KEY, MODE_PRIVATE);
            String histString = histories.getString(SEARCH_HISTORY_KEY, "");

            String historyArray[] = histString.split(",");

            ArrayList<String> list = new ArrayList<>(Arrays.asList(historyArray));     // 数组转为列表
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (keyword.equals(list.get(i))) {
                        list.remove(i);
                        break;
                    }
                }
                list.add(0, keyword);
            }

            if (list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < list.size(); j++)
                    sb.append(list.get(j) + ",");
                // commit writes synchronously before doSearch goes on to start the search.
                histories.edit().putString(SEARCH_HISTORY_KEY, sb.toString()).commit();
            } else {
                histories.edit().putString(SEARCH_HISTORY_KEY, keyword + ",").commit();
            }

        }
    }

    @Override
    public void onSearchTextClick(String keyword, int position) {
        fillSearchInput(keyword);
        doSearch(keyword);

        Map<String, String> map = new HashMap<>();
        map.put("kv", keyword);
        map.put("pos", String.valueOf(position+1));
        PointManager.getInstance().dot("click_search_term|page_search", JSON.toJSONString(map));
    }


    @Override
    public void onTodayHotClick(SearchTodayHotBean item, int position) {

        Map<String, String> map = new HashMap<>();
        map.put("kv", item.kw);
        map.put("pos", String.valueOf(position + 1));
        PointManager.getInstance().dot("click_search_hot|page_search", JSON.toJSONString(map));

        // An unmatched type, a live item without roomInfo, or a category item without cateInfo
        // does nothing beyond the dot already sent.
        if (SearchTodayHotBean.TYPE_DEFAULT.equals(item.type)) {   // 今日热点，词item,进入 一级搜索页
            String kw = item.kw;
            fillSearchInput(kw);
            doSearch(kw);
        } else if (SearchTodayHotBean.TYPE_LIVE.equals(item.type)) {     // 直播间item, 进入直播间
            if (item.roomInfo != null) {
                if ("1".equals(item.roomInfo.isVertical)) {
                    MobilePlayerActivity.show(getActivityContext(), String.valueOf(item.roomInfo.roomId), item.roomInfo.roomSrc);
                } else {
                    PlayerActivity.show(getActivityContext(), String.valueOf(item.roomInfo.roomId));
                }
            }
        } else if (SearchTodayHotBean.TYPE_UP_CENTER.equals(item.type)) {      // 个人中心item，进入个人中心
            // link is passed as the author identifier for the center page here.
            VideoAuthorCenterActivity.show(this, item.link);
        } else if (SearchTodayHotBean.TYPE_H5.equals(item.type)) {   // link item, 进入h5页面
            H5WebActivity.start(this, null, item.link);
        } else if (SearchTodayHotBean.TYPE_CATEGORY.equals(item.type) && item.cateInfo != null) {   // 分区item,进入分区页面
            Game game = new Game();
            // The category id and name are wrapped in a Game for the category screen.
            game.setTag_id(String.valueOf(item.cateInfo.cate2Id));
            game.setTag_name(item.cateInfo.cate2Name);
            LiveSecondaryActivity.launch(this, game);
        }
    }

    /**
     * 关键词联想adapter
     */
    public static class AutoCompleteAdapter extends BaseAdapter {

        private Context context;
        /**
         * The typed text the list was requested for; every row highlights this same keyword.
         */
        private String keyword;
        private List<String> suggestions;

        AutoCompleteAdapter(Context context, String keyowrd, List<String> suggestions) {
            super();
            this.context = context;
            this.keyword = keyowrd;
            this.suggestions = suggestions;
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row returns 0; the click listener works from position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            // Reused rows are plain TextViews from this adapter; padding and highlighted text are
            // set on every call so a recycled view shows the new row.
            if (convertView == null) {
                textView = new TextView(context);
            } else {
                textView = (TextView) convertView;
            }

            // 10dp padding on each side, converted to pixels.
            int paddingDP = DYDensityUtils.dip2px(10.0F);
            textView.setPadding(paddingDP, paddingDP, paddingDP, paddingDP);
            textView.setText(highlightKeyword(context, suggestions.get(position), keyword));
            return textView;
        }
    }
}
