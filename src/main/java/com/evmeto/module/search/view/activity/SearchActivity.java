/*
 * Runs the search screen: a toolbar search field sits above a container that stacks an intro
 * fragment and a hidden result fragment. Typing while the field has focus requests related words
 * from the network and lays a suggestion list over the fragments. Submitting from the keyboard, a
 * suggestion, a tag or a default hot entry goes through performSearch, which removes the intro,
 * shows the results, saves the keyword to a comma-joined history in SharedPreferences and starts
 * the result fragment's search. Other hot entries open rooms, pages or categories through the app
 * provider.
 */
package com.evmeto.module.search.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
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
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.model.Game;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.module.search.MSearchAPIHelper;
import com.evmeto.module.search.R;
import com.evmeto.module.search.model.bean.SearchTodayHotBean;
import com.evmeto.module.search.view.fragment.search.MixSearchFragment;
import com.evmeto.module.search.view.fragment.search.SearchIntroFragment;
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
import tv.douyu.view.view.ToolBarHelper;

public class SearchActivity extends SoraActivity implements View.OnClickListener,
        SearchIntroFragment.IntroActionListener {
    /**
     * Intent extra read by applyIntentKeyword; the value becomes the field's hint, not its text,
     * so an empty submit can search it.
     */
    public static final String EXTRA_KEY_WORD = "keyword";
    /**
     * Used both as the SharedPreferences file name and as the key of the history string inside it.
     */
    public static final String SEARCH_HISTORY = "search_history";

    //fragment container
    FrameLayout mFragmentContainer;

    //search view
    ImageView ivClear;
    ImageView btn_back;
    EditText txt_search;
    TextView btn_search;

    //search suggestion
    ListView mAutoCompleteLV;

    IModuleAppProvider mAppProvider;
    private SearchIntroFragment introFragment;
    private MixSearchFragment resultFragment;
    private RequestCall mGetAutoCompleteRC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initFragmentContainer();

        // ivClear is bound by setToolBar, so it must have run before this line or the call throws.
        ivClear.setOnClickListener(this);
        ivClear.setVisibility(View.GONE);

        introFragment = new SearchIntroFragment();
        resultFragment = new MixSearchFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both fragments share one container; the result fragment is added up front but hidden
        // until the first search calls showResultFragment.
        transaction.add(R.id.fragment_container, introFragment);
        transaction.add(R.id.fragment_container, resultFragment);
        transaction.hide(resultFragment);
        transaction.commit();

        PointManager.getInstance().initPageDot("init_page_search|page_search");

        applyIntentKeyword();

        txt_search.requestFocus();
    }

    private void initFragmentContainer() {
        mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
    }

    /**
     * A missing or empty keyword extra leaves the layout's default hint, which performSearch
     * treats as "nothing to search".
     */
    private void applyIntentKeyword() {
        Intent intent = getIntent();
        if (intent != null) {
            String query = intent.getStringExtra(EXTRA_KEY_WORD);
            if (!TextUtils.isEmpty(query)) {
                txt_search.setHint(query);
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
     * Cancels any pending suggestion call and drops the list first, so a late response cannot
     * cover the results. An empty or blank keyword falls back to the hint: with intent keyword
     * "abc" as hint, submitting an empty field searches "abc" and writes it into the field. A
     * toast is shown only when the hint is empty or still the default search hint.
     */
    private void performSearch(String keyword) {
        cancelSuggestRequest();
        DYKeyboardUtils.hideKeyboard(getActivity());
        removeSuggestionList();
        if(!TextUtils.isEmpty(keyword)) {
            keyword = keyword.trim();
        }
        if(TextUtils.isEmpty(keyword)) {
            String hint = txt_search.getHint().toString();
            if(TextUtils.isEmpty(hint) || TextUtils.equals(getResources().getString(R.string.search_live_search_hint),hint)) {
                ToastUtils.show((CharSequence) "搜索内容不能为空");
            } else {
                showResultFragment();
                saveSearchHistory(hint);
                resultFragment.resetAndSearch(hint);
                setSearchKeyword(hint);
            }
        } else {
            showResultFragment();
            saveSearchHistory(keyword);
            resultFragment.resetAndSearch(keyword);
        }
    }

    private void showResultFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The intro is removed rather than hidden, so it does not come back after a search.
        transaction.remove(introFragment);
        transaction.show(resultFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initToolbarViews() {

    }

    @Override
    public void initToolbar(int res) {

        ToolBarHelper toolBarHelper = new ToolBarHelper(SearchActivity.this, res);
        Toolbar toolbar = toolBarHelper.getToolbar();
        setContentView(toolBarHelper.getContentView());
        /*把 toolbar 设置到Activity 中*/
        setSupportActionBar(toolbar);
        /*自定义的一些操作*/
        toolbar.showOverflowMenu();
        // Inflates the custom search bar into the toolbar itself; zero insets let it span the full
        // width.
        actionBarView = getLayoutInflater().inflate(R.layout.layout_search_action_bar, toolbar);
        toolbar.setContentInsetsRelative(0, 0);
        setToolBar(toolbar);
    }

    protected void setToolBar(Toolbar toolbar) {

        // From KitKat on, the toolbar layout is padded by the status bar height so its content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View mainTabView = toolbar.findViewById(R.id.main_tool_layout);
            mainTabView.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }

        ivClear = (ImageView) toolbar.findViewById(R.id.btn_clear_txt);
        btn_back = (ImageView) toolbar.findViewById(R.id.btn_back);
        txt_search = (EditText) toolbar.findViewById(R.id.txt_search);
        btn_search = (TextView) toolbar.findViewById(R.id.btn_search);

        btn_back.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        // Only the IME search action is handled; it logs the raw text as "kv" and returns true to
        // consume the action, other actions fall through.
        txt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = txt_search.getText().toString();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("kv", keyword);
                    PointManager.getInstance().addDot("click_search_search|page_search", JSON.toJSONString(map));
                    performSearch(keyword);

                    return true;
                }
                return false;
            }
        });

        txt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only while the field has focus, so programmatic setText after
                // setSearchKeyword's clearFocus starts no suggestion request.
                if (getCurrentFocus() == txt_search) {
                    if (TextUtils.isEmpty(s)) {
                        ivClear.setVisibility(View.GONE);
                        cancelSuggestRequest();
                        removeSuggestionList();
                    } else {
                        ivClear.setVisibility(View.VISIBLE);
                        requestSuggestions(s.toString());
                    }
                }
            }
        });
    }

    /**
     * Clearing focus before setText keeps afterTextChanged from treating the inserted keyword as
     * typing.
     */
    private void setSearchKeyword(String keyword) {
        txt_search.clearFocus();
        txt_search.setText(keyword);
    }

    /**
     * Nulling the handle after cancel makes repeated calls no-ops.
     */
    private void cancelSuggestRequest() {
        if (mGetAutoCompleteRC != null) {
            mGetAutoCompleteRC.cancel();
            mGetAutoCompleteRC = null;
        }
    }

    /**
     * Each new keystroke cancels the previous call, leaving at most one request in flight. A
     * request is sent only when both the user and app providers resolve; the app provider is
     * cached after its first lookup. The keyword is captured for highlighting, and a null or empty
     * result leaves the current list as it is.
     */
    private void requestSuggestions(final String keyword) {
        cancelSuggestRequest();

        IModuleUserProvider moduleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (moduleUserProvider != null) {
            if (mAppProvider == null) {
                mAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            }
            if (mAppProvider != null) {
                mGetAutoCompleteRC = MSearchAPIHelper.getRelateWords(moduleUserProvider.getUserParams(), keyword, "", new DefaultListCallback<String>() {
                    @Override
                    public void onSuccess(List<String> data) {
                        if (data != null && !data.isEmpty()) {
                            showSuggestionList(keyword, data);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }
                });
            }
        }
    }

    /**
     * The list is created per response and discarded here rather than hidden.
     */
    private void removeSuggestionList() {
        if (mAutoCompleteLV != null) {
            mFragmentContainer.removeView(mAutoCompleteLV);
            mAutoCompleteLV = null;
        }
    }

    /**
     * Any old list is replaced. The new one fills the container and, added last to the
     * FrameLayout, draws over both fragments.
     */
    private void showSuggestionList(final String key, final List<String> suggestions) {
        if (mAutoCompleteLV != null) {
            removeSuggestionList();
        }
        mAutoCompleteLV = new ListView(this);
        mAutoCompleteLV.setBackgroundResource(R.color.cmm_white);
        mAutoCompleteLV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mAutoCompleteLV.setCacheColorHint(getResources().getColor(R.color.cmm_transparent));
        mAutoCompleteLV.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color_grey)));
        mAutoCompleteLV.setDividerHeight(1);
        mAutoCompleteLV.setAdapter(new AutoCompleteAdapter(this, key, suggestions));
        mAutoCompleteLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                final String keyword = suggestions.get(i);
                setSearchKeyword(keyword);
                performSearch(keyword);
            }
        });
        mFragmentContainer.addView(mAutoCompleteLV);
    }

    /**
     * Pattern.quote makes regex characters in the keyword match literally; every occurrence is
     * colored, case-sensitively. Example: source "lol lol" with keyword "lol" gets spans over
     * [0,3) and [4,7).
     */
    private static SpannableStringBuilder highlightKeyword(Context context, String source, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        Matcher matcher = Pattern.compile(Pattern.quote(keyword)).matcher(source);
        while (matcher.find()) {
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            DYKeyboardUtils.hideKeyboard(getActivity());
            finish();
        } else if (id == R.id.btn_clear_txt) {
            // Clearing fires afterTextChanged with empty text, which hides this button and removes
            // suggestions while the field is focused.
            txt_search.getText().clear();
        } else if (id == R.id.btn_search) {
            DYKeyboardUtils.hideKeyboard(getActivity());
            finish();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Shows each suggestion as a plain TextView with the typed keyword highlighted; the keyword is
     * fixed per adapter, matching the response it was built for.
     */
    public static class AutoCompleteAdapter extends BaseAdapter {
        private Context context;
        private String keyword;
        private List<String> items;

        AutoCompleteAdapter(Context context, String keyword, List<String> items) {
            this.context = context;
            this.keyword = keyword;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(final int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Every row reports id 0; the click listener uses the position, not the id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            TextView rootView;
            // Recycled views are reused, so padding and text are reset on every bind.
            if (convertView == null) {
                rootView = new TextView(context);
            } else {
                rootView = (TextView) convertView;
            }
            int padding = DYDensityUtils.dip2px(10f);
            rootView.setPadding(padding, padding, padding, padding);
            rootView.setText(highlightKeyword(context, items.get(position), keyword));
            return rootView;
        }
    }

    /**
     * Keeps the history most recent first, with no duplicates. Example: stored "a,b," and key "b"
     * split to [a, b], b is removed from its place and reinserted first, giving "b,a,". An empty
     * store splits to one empty string, so the list is never empty and the key is always put at
     * the front.
     */
    private void saveSearchHistory(String key) {

        // An empty key is ignored; callers pass only non-empty trimmed text or a non-default hint.
        if (key.length() < 1) {
            return;
        }

        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        String stringToSplit = sp.getString(SEARCH_HISTORY, "");

        String[] tempArray = stringToSplit.split(","); //根据“,”分割换成数组
        List<String> tempList = new ArrayList<String>(Arrays.asList(tempArray));
        if (tempList.size() > 0) {  // 历史记录不为空
            //重复,删除原位置，插入
            for (int i = 0; i < tempList.size(); i++) {
                if (key.equals(tempList.get(i))) {
                    tempList.remove(i);
                    break;
                }
            }
            tempList.add(0, key);
        }

        if (tempList.size() > 0) {
            StringBuilder sbString = new StringBuilder();
            for(int i = 0; i <tempList.size() ; i++) {
                // Each entry gets a trailing comma; String.split drops trailing empty strings on
                // the next read.
                sbString.append(tempList.get(i)+",");
            }
            sp.edit().putString(SEARCH_HISTORY, sbString.toString()).commit();
        } else {
            sp.edit().putString(SEARCH_HISTORY, key + ",").commit();
        }

    }

    @Override
    protected String getPageCode() {
        // Page code matching the "page_search" suffix used by the logged dot events.
        return "page_search";
    }

    @Override
    public void onTagClick(String tag, int position) {
        setSearchKeyword(tag);
        performSearch(tag);

        Map<String, String> map = new HashMap<String, String>();
        map.put("kv", tag);
        map.put("pos", String.valueOf(position + 1));
        PointManager.getInstance().addDot("click_search_term|page_search" ,JSON.toJSONString(map));
    }

    @Override
    public void onHotSearchClick(SearchTodayHotBean hotBean, int position) {
        IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        Map<String, String> map = new HashMap<>();
        map.put("kv", hotBean.kw);
        map.put("pos", String.valueOf(position + 1));
        PointManager.getInstance().addDot("click_search_hot|page_search" ,JSON.toJSONString(map));
        if (SearchTodayHotBean.TYPE_DEFAULT.equals(hotBean.type)) {
            String keyword = hotBean.kw;
            setSearchKeyword(keyword);
            performSearch(keyword);
        } else if (SearchTodayHotBean.TYPE_LIVE.equals(hotBean.type)) {
            if (appProvider != null && hotBean.roomInfo != null) {
                if (TextUtils.equals(hotBean.roomInfo.getRoomType(), "1")) {
                    appProvider.openTypeOneRoom(getContext(), String.valueOf(hotBean.roomInfo.roomId));
                } else if (TextUtils.equals(hotBean.roomInfo.getRoomType(), "0")) {
                    if ("1".equals(hotBean.roomInfo.isVertical)) {
                        appProvider.openRouteWithParam(getContext(), String.valueOf(hotBean.roomInfo.roomId), hotBean.roomInfo.roomSrc);
                    } else {
                        appProvider.openRoute(getContext(),  String.valueOf(hotBean.roomInfo.roomId));
                    }
                }
            }
        } else if (SearchTodayHotBean.TYPE_UP_CENTER.equals(hotBean.type)) {
            if (appProvider != null) {
                appProvider.startUpCenter(this,hotBean.link);
            }
        } else if (SearchTodayHotBean.TYPE_H5.equals(hotBean.type)) {
            if (appProvider != null) {
                appProvider.openWebPage(this,null,hotBean.link);
            }
        } else if (SearchTodayHotBean.TYPE_CATEGORY.equals(hotBean.type)) {
            if (appProvider != null && hotBean.cateInfo != null) {
                // The category page is opened with a Game carrying only the second-level category
                // id and name.
                Game game = new Game();
                game.setTag_id(String.valueOf(hotBean.cateInfo.cate2Id));
                game.setTag_name(hotBean.cateInfo.cate2Name);
                appProvider.startCategory(this,game);
            }
        }
    }
}
