/*
 * Lists crash report files from the crash directory, lets the user filter them by app version and
 * by age, and shows and copies one report. onCreate collects the files whose extension matches a
 * resource string and sorts them. It then calls loadCrashData, which reads each file's version and
 * name-encoded time into per-version maps of day, week and all buckets. setupListView and
 * setupPopups must run after loadCrashData, because they index versionOptions and dateOptions.
 * Popup clicks change versionIndex or dateIndex, and refreshCrashList refills the one list the
 * adapter holds. An item click switches to a detail text view, and back switches to the list
 * again.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.dy.live.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.CrashReviewAdapter;

/**
 * 查看报错文件的界面
 * 首先判断crash文件夹路径是否存在，并检测崩溃类型文件的数量，
 * 文件数量为0显示emptyview。否则执行初始化方法载入数据。
 * 初始化方法主要包括初始化listview与相应的控件监听。
 */
public class CrashReviewActivity extends DYSoraActivity implements View.OnClickListener {

    /**
     * Style codes for getCrashDate. Only DATE_STYLE_FORWARD is tested there, so any other value,
     * including DATE_STYLE_REVERSED, gives the day-first form that getCrashTimeInterval parses.
     */
    private static final int DATE_STYLE_FORWARD = 3;
    private static final int DATE_STYLE_REVERSED = 4;
    /**
     * Indices into dateOptions (the DAY, WEEK and ALL constants) and versionOptions (the VERSION
     * constants). versionOptions is filled as first version, all-versions label, second version,
     * so index 1 holds the all-versions entry and index 2 the second version.
     */
    public static final int ORDER_BY_ALL = 2;
    public static final int ORDER_BY_DAY = 0;
    public static final int ORDER_BY_VERSIONA = 0;
    public static final int ORDER_BY_VERSIONALL = 2;
    public static final int ORDER_BY_VERSIONB = 1;
    public static final int ORDER_BY_WEEK = 1;

    @InjectView(R.id.order_version_tv)
    TextView orderVersionTv;
    @InjectView(R.id.order_date_tv)
    TextView orderDateTv;
    @InjectView(R.id.crash_empty_view)
    RelativeLayout mEmptyLayout;

    /**
     * Holds the all-versions label from resources; it is also the key of the map that gathers
     * every readable file.
     */
    String crashVersion;
    String crashVersionA;
    String crashVersionB;
    /**
     * Interval label of the file loadCrashData is processing. addCrashToMap reads it, so it must
     * be set before each addCrashToMap call.
     */
    String crashDate;

    private ListView listView;
    private CrashReviewAdapter crashAdapter;
    private PullToRefreshListView crashListView;

    private PopupWindow versionPopup;
    private PopupWindow datePopup;

    private File[] crashFiles;
    /**
     * Crash files kept after the extension filter, sorted by path; every index i passed to the
     * getCrash methods points into this list.
     */
    List<File> mCrashList;

    public TextView mCrashTv;
    private ScrollView detailScrollView;
    private LinearLayout crashListLayout;
    private TextView copyButton;

    /**
     * Each of these maps holds three lists keyed by the day, week and all labels; each list
     * element is the four-string array from getCrashContent.
     */
    private Map<String, List<String[]>> currentVersionCrashes;
    private Map<String, List<String[]>> versionACrashes;
    private Map<String, List<String[]>> versionBCrashes;
    /**
     * Keys are version A, version B and the all-versions label, each mapping to one of the bucket
     * maps above.
     */
    private Map<String, Map> crashesByVersion;
    /**
     * The adapter is built over this list object, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<String[]> displayedCrashes;
    private List<String> versionOptions;
    private List<String> dateOptions;

    /**
     * Both selections start at 0, so the first screen shows version A crashes from the day bucket.
     */
    private int versionIndex = ORDER_BY_VERSIONA;
    private int dateIndex = ORDER_BY_DAY;
    private String dayLabel;
    private String weekLabel;
    private String allLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_review);

        crashListView = (PullToRefreshListView) findViewById(R.id.crash_lv);
        crashListLayout = (LinearLayout) findViewById(R.id.crash_lly);
        mCrashTv = (TextView) findViewById(R.id.crash_tv);
        detailScrollView = (ScrollView) findViewById(R.id.crash_sc);
        listView = crashListView.getRefreshableView();

        crashesByVersion = new LinkedHashMap<>();
        currentVersionCrashes = new LinkedHashMap<>();
        versionACrashes = new LinkedHashMap<>();
        versionBCrashes = new LinkedHashMap<>();
        displayedCrashes = new ArrayList<>();
        versionOptions = new ArrayList<>();
        dateOptions = new ArrayList<>();
        mCrashList = new ArrayList<>();

        copyButton = (TextView) findViewById(R.id.btn_right);
        dayLabel = getResources().getString(R.string.crash_date);
        weekLabel = getResources().getString(R.string.crash_week);
        allLabel = getResources().getString(R.string.crash_all);
        crashVersion = getResources().getString(R.string.crash_all);
        // Pull gestures are turned off, so the list behaves as a plain scrolling list.
        crashListView.setMode(PullToRefreshBase.Mode.DISABLED);
        /**
         * 初始化载入数据，判断崩溃日志文件
         * 安全获取crash数据，同时没有崩溃时显示空页面
         */
        crashFiles = new File(DYFileUtils.getCrashDir().getAbsolutePath()).listFiles();
        // listFiles returns null when the crash path is not a readable directory; then neither the
        // list nor the empty view is set up.
        if (crashFiles != null) {
            for (int i = 0; i < crashFiles.length; i++) {
                File crash = crashFiles[i];
                String fileName = crash.getName();
                // Compares the text after the last dot with a resource string; a name without a
                // dot is compared whole, since lastIndexOf gives -1.
                if (fileName.substring(fileName.lastIndexOf(".") + 1).equals(getResources().getString(R.string.crash_prefix))) {
                    mCrashList.add(crash);
                }
            }
            // File ordering compares path names, so the order follows the file names;
            // loadCrashData walks this list from its end.
            Collections.sort(mCrashList);

            if (mCrashList.size() == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                loadCrashData();
                // versionOptions stays empty if every file failed to parse, so the empty view is
                // shown instead of popups that would index into it.
                if (versionOptions.isEmpty()) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    setupListView();
                    setupPopups();
                }
            }
        }
    }

    /**
     * 设置排序控件与下拉菜单
     */
    private void setupPopups() {
        //设置控件
        orderVersionTv.setOnClickListener(this);
        orderDateTv.setOnClickListener(this);
        // This needs versionOptions to hold at least two entries and dateOptions three. That only
        // happens when at least one crash file was read without an error.
        orderVersionTv.setText(versionOptions.get(ORDER_BY_VERSIONA));
        orderDateTv.setText(dateOptions.get(ORDER_BY_DAY));
        //下拉菜单
        View versionOptionsContainer = LayoutInflater.from(getActivity())
                .inflate(R.layout.popup_crash_version_order, null);
        View dateOptionsContainer = LayoutInflater.from(getActivity())
                .inflate(R.layout.popup_crash_date_order, null);
        //版本日期选择器绑定控件
        TextView version_first = (TextView) versionOptionsContainer.findViewById(R.id.crash_fir_tv);
        TextView version_second = (TextView) versionOptionsContainer.findViewById(R.id.crash_sec_tv);
        TextView version_third = (TextView) versionOptionsContainer.findViewById(R.id.crash_thd_tv);
        TextView order_day = (TextView) dateOptionsContainer.findViewById(R.id.crash_day_tv);
        TextView order_week = (TextView) dateOptionsContainer.findViewById(R.id.crash_week_tv);
        TextView order_all = (TextView) dateOptionsContainer.findViewById(R.id.crash_all_tv);
        //下拉菜单控件绑定信息
        version_first.setText(versionOptions.get(ORDER_BY_VERSIONA));
        // With one version read the list is [A, all], so the second row shows the all label and
        // the third row is hidden. With three entries the second row shows version B (index 2) and
        // the third the all label (index 1), matching the crash_sec_tv and crash_thd_tv cases in
        // onClick.
        if (versionOptions.size() < 3) {
            version_second.setText(versionOptions.get(ORDER_BY_VERSIONB));
            version_third.setVisibility(View.GONE);
        } else {
            version_second.setText(versionOptions.get(ORDER_BY_VERSIONALL));
            version_third.setText(versionOptions.get(ORDER_BY_VERSIONB));
        }
        order_day.setText(dateOptions.get(ORDER_BY_DAY));
        order_week.setText(dateOptions.get(ORDER_BY_WEEK));
        order_all.setText(dateOptions.get(ORDER_BY_ALL));
        //下拉菜单绑定事件
        order_day.setOnClickListener(this);
        order_week.setOnClickListener(this);
        order_all.setOnClickListener(this);
        version_first.setOnClickListener(this);
        version_second.setOnClickListener(this);
        version_third.setOnClickListener(this);

        // Focusable popups; the background drawable together with setOutsideTouchable lets a touch
        // outside close them.
        versionPopup = new PopupWindow(
                versionOptionsContainer,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        versionPopup.setBackgroundDrawable(new BitmapDrawable());
        versionPopup.setOutsideTouchable(true);

        datePopup = new PopupWindow(
                dateOptionsContainer,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        datePopup.setBackgroundDrawable(new BitmapDrawable());
        datePopup.setOutsideTouchable(true);

    }

    /**
     * 设置listview相关内容
     */
    private void setupListView() {
        // The lookup goes from the version option string to a bucket map, then from the date
        // option string to a list; the raw cast is needed because crashesByVersion stores untyped
        // maps.
        DYListUtils.copy((List) crashesByVersion
                .get(versionOptions.get(versionIndex)).get(dateOptions.get(dateIndex)), displayedCrashes);
        crashAdapter = new CrashReviewAdapter(this, displayedCrashes);
        listView.setAdapter(crashAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Set on each item click and read by the copy listener only when tapped, so Copy
            // always uses the report shown last.
            private String reportText;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                crashListLayout.setVisibility(View.GONE);
                mCrashTv.setVisibility(View.VISIBLE);
                // Shifts the position down by one before indexing displayedCrashes; element 1 of
                // the array is the file contents, as built by getCrashContent.
                reportText = displayedCrashes.get(position - 1)[1];
                mCrashTv.setText(reportText);
                copyButton.setVisibility(View.VISIBLE);
                copyButton.setText(getResources().getString(R.string.copy));
                // A new listener replaces the previous one on each item click; the button stays
                // visible until onBackPressed hides it.
                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DYKeyboardUtils.copyToClipboard(getContext(), reportText);
                        ToastUtils.showRes(R.string.crash_copy_report);
                    }
                });
                //滚动到报错内容顶部
                detailScrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * 加载崩溃内容，其中crashesByVersion容量为输入版本数
     * 其中每个版本又包含当日、一周和全部三个获取分类
     */
    private void loadCrashData() {
        // All nine lists are created before the loop, so addCrashToMap can call get on any label
        // without a null check.
        currentVersionCrashes.put(dayLabel, new ArrayList<>());
        currentVersionCrashes.put(weekLabel, new ArrayList<>());
        currentVersionCrashes.put(allLabel, new ArrayList<>());
        //保存两个版本的值
        versionACrashes.put(dayLabel, new ArrayList<>());
        versionACrashes.put(weekLabel, new ArrayList<>());
        versionACrashes.put(allLabel, new ArrayList<>());
        versionBCrashes.put(dayLabel, new ArrayList<>());
        versionBCrashes.put(weekLabel, new ArrayList<>());
        versionBCrashes.put(allLabel, new ArrayList<>());
        /**
         * 将每个版本的报错都获取到
         * 根据当前日期情况选择加入到相应的“当日”、“当周”、“全部”之中
         */
        for (int i = mCrashList.size() - 1; i >= 0; i--) {
            // A file whose name lacks the dash fields or whose content lacks the expected lines
            // throws, and the catch skips it; the next file sets crashDate again before any use.
            try {
                crashDate = getCrashTimeInterval(getCrashDate(i, DATE_STYLE_REVERSED));
                // Walking from the end, the first readable file fixes version A and appends the
                // all-versions label after it. The first later file with a different version
                // becomes B at index 2, and any further version goes only into the all map.
                // Example: versions X, X, Y, Z read in that order give options [X, all, Y], and
                // the Z file lands only in currentVersionCrashes.
                if (versionOptions.size() < 2) {
                    crashVersionA = getCrashVersion(i);
                    versionOptions.add(crashVersionA);
                    versionOptions.add(crashVersion);
                } else if (versionOptions.size() == 2 && !crashVersionA.equals(getCrashVersion(i))) {
                    crashVersionB = getCrashVersion(i);
                    versionOptions.add(crashVersionB);
                }
                if (getCrashVersion(i).equals(crashVersionA)) {
                    addCrashToMap(i, versionACrashes);
                } else if (getCrashVersion(i).equals(crashVersionB)) {
                    addCrashToMap(i, versionBCrashes);
                }
                addCrashToMap(i, currentVersionCrashes);
            } catch (IOException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        // If no second version was found, crashVersionB is still null, so the B map is stored
        // under a null key, which LinkedHashMap allows and no option string looks up.
        crashesByVersion.put(crashVersionA, versionACrashes);
        crashesByVersion.put(crashVersionB, versionBCrashes);
        crashesByVersion.put(crashVersion, currentVersionCrashes);
        // Keys come out in insertion order day, week, all, so dateOptions indices line up with
        // ORDER_BY_DAY, ORDER_BY_WEEK and ORDER_BY_ALL.
        for (Map.Entry<String, List<String[]>> date : currentVersionCrashes.entrySet()) {
            dateOptions.add(date.getKey());
        }
    }

    /**
     * 获取文件的时间，并获取其与当前时间的间隔时间信息
     *
     * @param time 格式要求为dd/MM/yyyy HH:mm:ss
     */
    public static String getCrashTimeInterval(String time) {
        // Returned unchanged when the text does not parse.
        String resultTime = "";
        //格式化
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date date;
        //时间间隔
        long diff;
        try {
            date = sdf.parse(time);
        } catch (Exception e) {
            return resultTime;
        }
        // diff is in milliseconds. The first test, diff/3600/24/7 > 1000, holds from 1001*604800 =
        // 605404800 ms, about 7.007 days. The second, diff/3600/24 > 1000, holds from 1001*86400 =
        // 86486400 ms, about 1.001 days. So a crash 3 days old gets the week literal and one 2
        // hours old the day literal. addCrashToMap compares these literals with dayLabel and
        // weekLabel.
        diff = System.currentTimeMillis() - Long.valueOf(date.getTime());
        //超过七天为全部，超过一天为一周内，否则为当日
        resultTime = diff / 3600L / 24L / 7L > 1000L ? "全部"
                : (diff / 3600L / 24L > 1000L ? "一周内" : "当日");
        return resultTime;
    }

    /**
     * 向版本队列中添加崩溃信息
     * 按照天、周、全部来赋予不同的分类
     *
     * @param i the index of the report in the report list
     */
    private void addCrashToMap(int i, Map<String, List<String[]>> versionCrashes) throws IOException {
        // Each add reads the file again through getCrashContent, once per bucket. A day crash goes
        // to day, week and all; a week crash goes to week and all; any other label goes only to
        // all.
        if (versionCrashes != null) {
            if ((dayLabel).equals(crashDate)) {
                versionCrashes.get(dayLabel).add(getCrashContent(i));
                versionCrashes.get(weekLabel).add(getCrashContent(i));
            } else if ((weekLabel).equals(crashDate)) {
                versionCrashes.get(weekLabel).add(getCrashContent(i));
            }
            versionCrashes.get(allLabel).add(getCrashContent(i));
        }
    }

    /**
     * OnItem点击领域，用户点击不同的控件显示相应的内容列表\报错汇总信息
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_version_tv:
                // Offsets are dip values converted to pixels: the version popup drops 3dp below
                // its label, and the date popup also shifts 30dp to the right.
                versionPopup.showAsDropDown(orderVersionTv, (int) UIUtils.dip2px(this, 0.0F), (int) UIUtils.dip2px(this, 3.0F));
                break;
            case R.id.order_date_tv:
                datePopup.showAsDropDown(orderDateTv, (int) UIUtils.dip2px(this, 30.0F), (int) UIUtils.dip2px(this, 3.0F));
                break;
            case R.id.crash_day_tv:
                selectDate(ORDER_BY_DAY);
                break;
            case R.id.crash_week_tv:
                selectDate(ORDER_BY_WEEK);
                break;
            case R.id.crash_all_tv:
                selectDate(ORDER_BY_ALL);
                break;
            case R.id.crash_fir_tv:
                selectVersion(ORDER_BY_VERSIONA);
                break;
            case R.id.crash_sec_tv:
                // The second row stands for the all label (index 1) when only two options exist,
                // and for version B (index 2) otherwise, as set up in setupPopups.
                if (versionOptions.size() == 2) {
                    selectVersion(ORDER_BY_VERSIONB);
                } else {
                    selectVersion(ORDER_BY_VERSIONALL);
                }
                break;
            case R.id.crash_thd_tv:
                selectVersion(ORDER_BY_VERSIONB);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the crashes of the selected version option.
     *
     * @param i the index of the selected version option
     */
    private void selectVersion(int i) {
        // Compares references, not text; the popup closes and the list refreshes only inside this
        // branch.
        if (orderVersionTv.getText() != versionOptions.get(i)) {
            orderVersionTv.setText(versionOptions.get(i));
            versionPopup.dismiss();
            versionIndex = i;
            refreshCrashList(versionIndex, dateIndex);
        }
    }

    /**
     * Shows the crashes of the selected date option.
     *
     * @param i the index of the selected date option
     */
    private void selectDate(int i) {
        // Unlike selectVersion, the list is refreshed on every call; only the label update and
        // popup dismissal depend on the comparison.
        dateIndex = i;
        refreshCrashList(versionIndex, dateIndex);
        if (orderDateTv.getText() != dateOptions.get(i)) {
            orderDateTv.setText(dateOptions.get(i));
            datePopup.dismiss();
        }
    }

    /**
     * 清空展示的队列，按所选版本与日期重载队列的内容，并通知适配器刷新
     */
    private void refreshCrashList(int versionIndex, int dateIndex) {
        // Clears the shared list, refills it from the bucket chosen by both indices, then notifies
        // the adapter, which was built over this same list object.
        displayedCrashes.clear();
        DYListUtils.copy((List) crashesByVersion
                .get(versionOptions.get(versionIndex))
                .get(dateOptions.get(dateIndex)), displayedCrashes);
        crashAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // crashListLayout being GONE marks the detail view opened by an item click, so back
        // returns to the list instead of leaving the screen.
        if (crashListLayout.getVisibility() == View.GONE) {
            mCrashTv.setVisibility(View.GONE);
            crashListLayout.setVisibility(View.VISIBLE);
            copyButton.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Get the four types of crash contents
     *
     * @param i the index of the report in the report list
     * @return the four crash information:
     * filename contents version dateTime
     */
    public String[] getCrashContent(int i) throws IOException {
        // The file is read here and again inside getCrashVersion. The array order is name,
        // contents, version, forward-style date; the item click reads index 1.
        return new String[]{mCrashList.get(i).getName(), DYFileUtils.readFile(mCrashList.get(i))
                , getCrashVersion(i), getCrashDate(i, DATE_STYLE_FORWARD)};
    }

    /**
     * Get the crash occur version from a given crash file as
     * "vx.y.z", where "x.y.z" is the version name.
     *
     * @param i the index of the report in the report list
     * @return the version of the app when it crashed
     */
    public String getCrashVersion(int i) throws IOException {
        String content = DYFileUtils.readFile(mCrashList.get(i));
        String result;
        // Two layouts are handled: if the first line contains versionCode, the version is on the
        // second line; otherwise it is on the second line of the last blank-line-separated block.
        // The text after the first '=' of that line gets a 'v' prefix, so a line 'name=X' gives
        // 'vX'; a line with no '=' is taken whole, since indexOf gives -1. Too few lines throw
        // ArrayIndexOutOfBoundsException, which loadCrashData catches.
        if (!content.split("\n")[0].contains("versionCode")) {
            String[] contentSize = content.split("\n\n");
            String versionName = contentSize[contentSize.length - 1].split("\n")[1].substring(
                    contentSize[contentSize.length - 1].split("\n")[1].indexOf("=") + 1);
            result = "v" + versionName;
        } else {
            result = "v" + content.split("\n")[1].substring(
                    content.split("\n")[1].indexOf("=") + 1);
        }
        return result;
    }

    /**
     * Get the crash occur date from the name of a given crash file,
     * as year/month/day hour:minute:00 or, reversed, day/month/year hour:minute:00.
     *
     * @param i the index of the report in the report list
     * @return the date of the crash report
     */
    public String getCrashDate(int i, int style) throws IOException {
        // Dash-separated name fields 1 to 5 are read as year, month, day, hour and minute, and
        // field 0 is ignored; a name with fewer than six fields throws
        // ArrayIndexOutOfBoundsException. The reversed form fits the dd/MM/yyyy HH:mm:ss pattern
        // that getCrashTimeInterval parses, with seconds fixed at 00.
        String[] crashInfo = mCrashList.get(i).getName().split("-");
        String year = crashInfo[1];
        String month = crashInfo[2];
        String day = crashInfo[3];
        String hour = crashInfo[4];
        String minute = crashInfo[5];
        if (style == DATE_STYLE_FORWARD) {
            return year + "/" + month + "/" + day + " " + hour + ":" + minute + ":00";
        } else {
            return day + "/" + month + "/" + year + " " + hour + ":" + minute + ":00";
        }
    }

}
