/*
 * A chat input bar that pairs a SoftInputEditText with a paged panel of face icons and swaps that
 * panel with the soft keyboard. init inflates the layout, loads face file names from a face
 * directory or from assets, and builds one 6x3 grid page for every 17 names, with one indicator
 * dot per page. Tapping a grid cell reads back that cell's "[emot:...]" label and either inserts
 * it as an image span or deletes the text before the cursor, within maxLength. The send button and
 * the IME send action both pass the EditText to the registered FaceEditViewListener, which reads
 * the text itself.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.live.common.utils.FaceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import tv.douyu.view.view.SoftInputEditText;
import tv.douyu.view.view.faceinput.FaceVPAdapter;

public class FaceEditVerticalWidget extends RelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Null until setOnFaceEditViewListener is called; send taps and IME send actions do nothing
     * while it is null.
     */
    private FaceEditViewListener listener;
    private FrameLayout faceContainer;
    private ViewPager viewPager;
    private LinearLayout dotsContainer;
    private List<String> faceNames;
    private int maxLength = 200;
    /**
     * columns*rows gives 18 cells per page: 17 face cells plus a final delete cell.
     */
    private int columns = 6;
    private int rows = 3;
    private Context context;
    public SoftInputEditText input;

    private ImageView faceButton;
    private Button sendButton;

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (listener != null) {
                this.listener.onSend(input);
            }
            return true;
        }
        return false;
    }

    public interface FaceEditViewListener {
        void onSend(EditText editText);
    }

    public FaceEditVerticalWidget(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FaceEditVerticalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.view_face_edit_vertical_widget2, this);
        loadFaceNames();

        faceContainer = (FrameLayout) findViewById(R.id.chat_face_container);
        faceContainer.setBackgroundResource(com.evmeto.scan.R.color.transparent);
        input = (SoftInputEditText) findViewById(R.id.input_sms);
        faceButton = (ImageView) findViewById(R.id.image_face);
        sendButton = (Button) findViewById(R.id.btn_send);

        faceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Touching the input asks for the keyboard and queues a hide of the face panel, so the two
        // are not shown together; an exception from the system service is printed and ignored.
        input.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager mInputMethodManager = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    mInputMethodManager.showSoftInput(input, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideFaceLayout();
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return false;
            }
        });
        input.setOnEditorActionListener(this);
        viewPager = (ViewPager) findViewById(R.id.face_viewpager);
        viewPager.setOnPageChangeListener(new PageChange());
        dotsContainer = (LinearLayout) findViewById(R.id.face_dots_container);
        setupPages();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_face) {
            // Only GONE counts as hidden here, so a panel that is VISIBLE or INVISIBLE is hidden
            // and the keyboard is shown instead.
            if (faceContainer.getVisibility() == View.GONE) {
                showFaceLayout();
            } else {
                hideFaceLayout();
                input.showSoftInput();
            }
        } else if (id == R.id.btn_send) {
            if (listener != null) {
                listener.onSend(input);
            }
        }
    }

    /**
     * Stores the limit the face-click checks compare against and installs it as the length filter.
     * Until this is called, the default of 200 is used by those checks and is installed as the
     * filter only after a face is inserted.
     */
    public void setMaxLegth(int max) {
        this.maxLength = max;
        setMaxInput(maxLength);
    }

    private void setMaxInput(int max) {
        // Replaces every filter on the input with this single length filter.
        input.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(max)
        });
    }


    public boolean isShowingChatFace() {
        return faceContainer.getVisibility() == View.VISIBLE;
    }

    private void showFaceLayout() {
        faceContainer.setVisibility(View.VISIBLE);
        input.hideSoftInput();
    }

    public void hideFaceLayout() {
        // The hide is posted with a zero delay, so it runs on a later pass of the UI message loop
        // rather than during the current call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                faceContainer.setVisibility(View.GONE);
            }
        }, 0);
    }

    public void setInputFocus() {
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        input.requestFocusFromTouch();
    }

    public void showSoftInput() {
        setInputFocus();
        input.showSoftInput();
    }

    /**
     * faceNames is assigned before any I/O, so after a failure it is an empty or partial list and
     * never null; setupPages then builds fewer pages, or none.
     */
    private void loadFaceNames() {
        try {
            faceNames = new ArrayList<String>();
            String faceDirs = FaceUtils.getFaceDir(2);
            File file = new File(faceDirs);
            String[] faceNameArray = null;
            // The directory listing is used only when it exists and is not the same path as
            // DYFileUtils.getRootDir(). Otherwise the asset folder is listed.
            if (file.exists() && !TextUtils.equals(DYFileUtils.getRootDir().getAbsolutePath(), file.getAbsolutePath())) {
                faceNameArray = file.list();
            } else {
                faceNameArray = context.getAssets().list(FaceUtils.getAssetsFaceDir(2));
            }
            List<String> list = new ArrayList<>();
            if (faceNameArray != null) {
                for (int i = 0; i < faceNameArray.length; i++) {
                    // Names starting with "dy0" are moved to the end, keeping their relative
                    // order; ["dy001.png","a.png","dy002.png"] becomes
                    // ["a.png","dy001.png","dy002.png"].
                    if (faceNameArray[i].startsWith("dy0")) {
                        list.add(faceNameArray[i]);
                    } else {
                        faceNames.add(faceNameArray[i]);
                    }
                }
            }
            if (list.size() > 0) {
                faceNames.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages and dots are built in the same loop, so dot i belongs to page i; PageChange relies on
     * this.
     */
    private void setupPages() {
        List<View> pages = new ArrayList<View>();

        for (int i = 0; i < getPagerCount(); i++) {
            pages.add(createPage(i));
            // Dot size and margins are given in raw pixels.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(16, 16);
            linearParams.setMargins(20, 5, 20, 5);
            dotsContainer.addView(createDot(i), linearParams);
        }

        FaceVPAdapter vpAdapter = new FaceVPAdapter(pages);
        viewPager.setAdapter(vpAdapter);
        // The first dot is marked here, because onPageSelected is not raised for the page shown at
        // start.
        if (dotsContainer.getChildCount() > 0) {
            dotsContainer.getChildAt(0).setSelected(true);
        }
    }

    private int getPagerCount() {
        // This is the ceiling of count/17; for example, 40 names give 40/17 = 2 with remainder 6,
        // so 3 pages, and 0 names give 0 pages.
        int count = faceNames.size();
        return count % (columns * rows - 1) == 0 ? count / (columns * rows - 1) : count / (columns * rows - 1) + 1;
    }

    private ImageView createDot(int index) {
        ImageView dotView = (ImageView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_face_group_dot, null).findViewById(R.id.face_dot);
        dotView.setId(index);
        return dotView;
    }

    private View createPage(int index) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_face_gridview, null);
        GridView gvFace = (GridView) view.findViewById(R.id.chart_face_gv);
        List<String> subList = new ArrayList<String>();
        // This takes a slice of 17 names clamped to the list end; for page 2 of 40 names that is
        // subList(34, 40), six names, padded below with eleven blanks.
        subList.addAll(faceNames.subList(index * (columns * rows - 1),
                (columns * rows - 1) * (index + 1) > faceNames.size() ? faceNames
                        .size() : (columns * rows - 1) * (index + 1)));
        if (subList.size() < (columns * rows - 1)) {
            // pad the last page with blank icons
            int blankCount = (columns * rows - 1) - subList.size();
            for (int i = 0; i < blankCount; i++) {
                subList.add("icon_white.png");
            }
        }
        // The delete icon always fills cell 18, the bottom-right cell of the 6-column grid.
        subList.add("icon_del.png");
        FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, context);
        gvFace.setAdapter(mGvAdapter);
        gvFace.setGravity(Gravity.CENTER);
        gvFace.setNumColumns(columns);
        gvFace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String png = ((TextView) ((LinearLayout) view).getChildAt(1)).getText().toString();
                    System.out.println("png: " + png);
                    if (!png.contains("icon_white")) {
                        // This is the whole text length, not the cursor position, so the limit
                        // checks count all text in the box.
                        int selectionStart = input.getText().toString().length();
                        if (!png.contains("icon_del")) {
                            // A face is inserted only while at least 6 characters are left. Below
                            // 12, the filter is raised to length+12 so the whole code fits. For
                            // example, with a limit of 200 and length 190, the filter becomes 202
                            // for this insert, then goes back to maxLength.
                            if ((maxLength - selectionStart) >= 6) {
                                if ((maxLength - selectionStart) < 12)
                                    setMaxInput(selectionStart + 12);
                                insertText(buildFaceSpan(png));
                                setMaxInput(maxLength);
                            }
                        } else {
                            deleteOne();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return gvFace;
    }

    private SpannableStringBuilder buildFaceSpan(String code) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        try {
            ssb.append(code);
            // The span covers the whole inserted code; the "[emot:" prefix and "]" are stripped to
            // get the name passed to FaceUtils.getFaceImage. If that throws, the plain code text
            // is returned without an image.
            ssb.setSpan(new ImageSpan(context, FaceUtils.getFaceImage(code.replace("[emot:", "").replace("]", ""), 0)), ssb.length() - code.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssb;
    }

    private void insertText(CharSequence tmp) {
        // Any selected text is removed first; the insert then goes at the collapsed cursor.
        int start = Selection.getSelectionStart(input.getText());
        int end = Selection.getSelectionEnd(input.getText());

        if (start != end) {
            input.getText().replace(start, end, "");
        }

        int index = Selection.getSelectionEnd(input.getText());
        input.getText().insert(index, tmp);
    }

    /**
     * With a range selected, the whole range is deleted; with a plain cursor, either one trailing
     * face code or one character before it is deleted.
     */
    private void deleteOne() {
        if (input.getText().length() == 0) {
            return;
        }

        int index = Selection.getSelectionEnd(input.getText());
        int start = Selection.getSelectionStart(input.getText());

        if (index > 0) {
            if (index == start) {
                boolean isFaceCode = endsWithFaceCode(index);
                if (isFaceCode) {
                    // The length of "[emot:dy001]" is 12, so exactly 12 characters before the
                    // cursor are removed.
                    input.getText().delete(index - "[emot:dy001]".length(), index);
                } else {
                    input.getText().delete(index - 1, index);
                }
            } else {
                input.getText().delete(start, index);
            }
        }
    }

    private boolean endsWithFaceCode(int end) {
        // Only the 12 characters just before the cursor are checked, and the part inside "[emot:"
        // and "]" must be letters and digits only; for example, "hi[emot:dy001]" matches and
        // "hi[emot:dy001.png]" does not.
        String str = input.getText().toString().substring(0, end);
        String regex = "(\\[emot:)[a-zA-Z0-9]*(\\])";

        if (str.length() >= "[emot:dy001]".length()) {
            Pattern p = Pattern.compile(regex);
            String emotStr = str.substring(str.length() - "[emot:dy001]".length(), str.length());
            return p.matcher(emotStr).matches();
        }

        return false;
    }

    public void setOnFaceEditViewListener(FaceEditViewListener listener) {
        this.listener = listener;
    }

    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                dotsContainer.getChildAt(i).setSelected(false);
            }
            // Dot ids and order match page indexes from setupPages, so the dot at index is the
            // current page's dot.
            dotsContainer.getChildAt(index).setSelected(true);

        }
    }
}
