/*
 * Panel for composing a linked-danmu message. The user picks a room, link or game type and enters
 * text, and a LinkingDanmuPresenter is kept informed of the current type and input. Construction
 * registers a presenter and attaches this view to it. The layout is inflated lazily on the first
 * onShow(true), which also registers the live-agent delegate, binds the listeners and pushes the
 * initial data. Type changes and text edits reach the presenter through updateData, and a type
 * change also notifies the optional ChatRoomLayout and InputNavigationWidget.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.quamedor.easyapp.chatroomlayout.ChatRoomLayout;

import tv.douyu.business.businessframework.h5jumper.H5JumperManager;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.linkingdanmu.ILinkingEditView;
import tv.douyu.control.manager.linkingdanmu.LinkingDanmuPresenter;

public class LinkDanmuEditView extends RelativeLayout implements View.OnClickListener, LAEventDelegate, ILinkingEditView {

    /**
     * These values are sent to the presenter as the message type; TYPE_ROOM is the default.
     */
    public static int TYPE_ROOM = 1;
    public static int TYPE_LINK = 2;
    public static int TYPE_GAME = 3;
    private TextView descText;
    private TextView gameDescText;
    private RadioGroup linkTypeGroup;
    private RadioButton liveRadio;
    private RadioButton linkRadio;
    private RadioButton gameRadio;
    private EditText danmuEdit;

    private boolean initialized = false;
    private H5JumperManager jumperManager;
    private int type = TYPE_ROOM;
    /**
     * Holds the trimmed text of the edit box; it stays empty until the user types.
     */
    private String input = "";
    private InputNavigationWidget navigationWidget;
    private ChatRoomLayout chatRoomLayout;

    public LinkDanmuEditView(Context context) {
        super(context);
        init(context);
    }

    public LinkDanmuEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        // A new presenter is handed to LPManagerPolymer for this context. Whatever presenter
        // getCurrentPresenter then reports, if any, is pointed back at this view.
        LPManagerPolymer.register(context, new LinkingDanmuPresenter(getContext()));
        LinkingDanmuPresenter presenter = LinkingDanmuPresenter.getCurrentPresenter();
        if (presenter != null) {
            presenter.setEditView(this);
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent dyGlobalMsgEvent) {

    }

    private void findViews() {
        descText = (TextView) findViewById(R.id.iv_danmu_desc);
        gameDescText = (TextView) findViewById(R.id.tv_game_desc);
        linkTypeGroup = (RadioGroup) findViewById(R.id.rg_link_type);
        liveRadio = (RadioButton) findViewById(R.id.rb_type_live);
        linkRadio = (RadioButton) findViewById(R.id.rb_type_link);
        gameRadio = (RadioButton) findViewById(R.id.rb_type_game);
        danmuEdit = (EditText) findViewById(R.id.et_link_danmu);
    }

    private void bindListeners() {
        descText.setOnClickListener(this);
        linkTypeGroup.setOnCheckedChangeListener(checkedListener);
        danmuEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onShow(boolean show) {
        if (show) {
            // Inflation waits until the panel is first shown. Before then the child view fields
            // are null, which is why clearEdit checks for null.
            ensureInflated();
        }
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearEdit() {
        if (danmuEdit != null) {
            danmuEdit.setText("");
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent dyAbsLayerEvent) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void ensureInflated() {
        // This guard makes inflation, delegate registration and listener binding happen at most
        // once per instance.
        if (!initialized) {
            LayoutInflater.from(getContext()).inflate(R.layout.lp_dy_live_link_danmu_layout, this);
            LiveAgentHelper.registerDelegate(getContext(), this);
            findViews();
            bindListeners();
            initialized = true;
            // Pushes the defaults (TYPE_ROOM and empty input) so the presenter matches the view as
            // soon as the view exists.
            updateData();
            // Created only here, so openIntroPage does nothing before the first show.
            jumperManager = new H5JumperManager();
            if (navigationWidget != null) {
                navigationWidget.update();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_danmu_desc:
                openIntroPage();
                PointManager.getInstance().sendDot("click_msg_lmicon_intro|page_studio_l");
                break;
            default:
                break;
        }
    }

    private void openIntroPage() {
        // isFastClick filters out rapid repeat taps, so one tap opens one page.
        if (!DYViewUtils.isFastClick() && jumperManager != null) {
            jumperManager.startH5Activity(getContext(), APIHelper.getInstance().getLinkDanmuIntroUrl());
        }
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's checked id rather than checkedId. An id that matches no case
            // leaves type unchanged but still triggers the updates below.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rb_type_live:
                    setEditVisible(true);
                    setLiveHint();
                    type = TYPE_ROOM;
                    break;
                case R.id.rb_type_link:
                    setEditVisible(true);
                    setLinkHint();
                    type = TYPE_LINK;
                    break;
                case R.id.rb_type_game:
                    // The game type hides the edit box and shows a fixed description instead. The
                    // typed input stays in the field and is still sent by updateData.
                    setEditVisible(false);
                    setGameHint();
                    type = TYPE_GAME;
                    break;
            }
            updateData();
            if (chatRoomLayout != null) {
                chatRoomLayout.dispatchCommandLayout("dadio_group_danmu", null);
            }
            if (navigationWidget != null) {
                navigationWidget.update();
            }
        }
    };

    private void setEditVisible(boolean visible) {
        if (visible) {
            danmuEdit.setVisibility(View.VISIBLE);
            gameDescText.setVisibility(View.GONE);
        } else {
            danmuEdit.setVisibility(View.GONE);
            gameDescText.setVisibility(View.VISIBLE);
        }
    }

    private void setLiveHint() {
        danmuEdit.setHint(R.string.link_danmu_live_hint);
    }

    private void setLinkHint() {
        danmuEdit.setHint(R.string.link_danmu_link_hint);
    }

    private void setGameHint() {
        gameDescText.setText(R.string.link_danmu_game_hint);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            input = s.toString().trim();
            // Text set while the panel is hidden, for example by clearEdit, updates input but is
            // not pushed until the next updateData call.
            if (getVisibility() == VISIBLE) {
                updateData();
            }
        }
    };

    public int getType() {
        return type;
    }

    public String getInput() {
        return input;
    }

    public void updateData() {
        // The presenter is looked up afresh each time through LPManagerPolymer. If none is found,
        // the type and text stay only in this view.
        LinkingDanmuPresenter presenter = LPManagerPolymer.getManager(getContext(), LinkingDanmuPresenter.class);
        if (presenter != null) {
            presenter.setType(type);
            presenter.setContent(input);
        }
    }

    public void setInputNavigationWidget(InputNavigationWidget navigationWidget) {
        // Only the first widget is kept and later calls are ignored; setChatRoomLayout follows the
        // same rule.
        if (this.navigationWidget == null) {
            this.navigationWidget = navigationWidget;
        }
    }

    public void setChatRoomLayout(ChatRoomLayout layout) {
        if (chatRoomLayout == null) {
            chatRoomLayout = layout;
        }
    }
}
