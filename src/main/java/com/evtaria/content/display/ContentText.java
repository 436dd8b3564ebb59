/*
 * Holds one paragraph of rich text as a SpannableStringBuilder and turns it into a
 * DisplayTextView. Callers first fill the public fields and call the append methods, which add
 * emoticon images and click spans for action, secondary and video links to content. createView
 * then prepends badge icons and a reply-user name, styles the view and wires its touches. A tap
 * anywhere on the view sends a "link" event to the JavaScript side through the React event
 * emitter, addressed by group's id. The touch position is kept in fields between ACTION_DOWN and
 * the click so that the event can carry it.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.localbridge.data.database.EmoticonMappingHelper;
import com.evmeto.yuba.R;
import com.evmeto.yuba.views.ZoneActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.evtaria.content.ContentManager;
import com.evtaria.content.DetailGroup;
import com.evtaria.content.model.ContentElement;
import com.evtaria.content.model.ReplyUser;
import com.evmeto.yuba.util.SystemUtil;
import com.evtaria.content.utils.Util;
import com.evtaria.content.widget.DisplayTextViewMentionLinkOnTouchListener;
import com.evtaria.content.widget.RichClickSpan;

/**
 * 普通文本
 */

public class ContentText implements IDisplayable {

    /**
     * Accumulates the body text: every append method writes here, and createView shows it after
     * the prefix. When content is empty, createView returns a bare view with no text and no
     * listeners.
     */
    public SpannableStringBuilder content = new SpannableStringBuilder();

    /**
     * Subtracted from the screen width to give the view's layout width in pixels.
     */
    public int marginLeft;
    public int marginRight;
    public int indent;

    /**
     * Badge flags read by buildPrefix, which shows at most two badges.
     */
    public boolean digest;
    private boolean top;
    public boolean luckyDraw;
    public boolean vote;


    /**
     * When set, its nickname and a full-width colon are prepended as a tappable span that opens
     * that user's zone.
     */
    public ReplyUser replyUser;


    /**
     * Link attributes copied into a ContentElement by appendVideoLink. title and argsId also drive
     * the action and secondary links.
     */
    public String title = "";
    public String linkStyle = "";
    public String typeId = "";
    public String url = "";
    public String linkSafe;
    public String argsId;

    /**
     * textSize is applied in dp (COMPLEX_UNIT_DIP), and lineSpacing is in dp and converted to px
     * as extra line spacing. A maxLines of 0 means unlimited, because DisplayTextView maps
     * non-positive values to Integer.MAX_VALUE.
     */
    public int textSize = 17;
    public int maxLines = 0;
    public int textColor = Color.parseColor("#4b4b4b");
    public int lineSpacing = 10;

    /**
     * group's id is the target of the click event. props and group are passed to every
     * RCTClickSpan created here.
     */
    public DetailGroup group;
    public ReadableMap props;
    /**
     * Read by appendEmoticon; a null value appends nothing.
     */
    public String emoticonCode = "";

    /**
     * Forwarded to DisplayTextView, which then adds the expand tag after the ellipsis when the
     * text is cut.
     */
    public boolean ellipsis;

    @Override
    public View createView(final Context context) {

        DisplayTextView textView = new DisplayTextView(context);

        if (!TextUtils.isEmpty(content)) {

            // The prefix is built fresh on each call and content itself is never changed, so
            // createView can run more than once without repeating badges.
            SpannableStringBuilder ssb = buildPrefix(context);
            ssb.append(content);

            // Width is the screen width minus both margins, e.g. 1080 − 30 − 30 = 1020 px.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    SystemUtil.getScreenWidth(context) - marginLeft - marginRight,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            textView.setLayoutParams(llp);
            textView.setPadding(0, 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(textColor);
            textView.setMaxLines(maxLines);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.setLineSpacing(Util.dp2px(context, lineSpacing), 1.0f);
            textView.setEllipsisTagEnable(ellipsis);
            textView.setText(ssb);

            // Keeps DisplayTextView's span handling and records where the touch went down.
            final DisplayTextViewMentionLinkOnTouchListener spanTouchListener = new DisplayTextViewMentionLinkOnTouchListener();
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    // Only ACTION_DOWN updates the stored position, so the click event reports
                    // where the press began. Values are converted from pixels to dp for the JS
                    // side; X/Y are local to the view and the raw values are screen-relative.
                    if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchLocationX = PixelUtil.toDIPFromPixel(e.getX());
                        touchLocationY = PixelUtil.toDIPFromPixel(e.getY());
                        touchPageX = PixelUtil.toDIPFromPixel(e.getRawX());
                        touchPageY = PixelUtil.toDIPFromPixel(e.getRawY());
                    }
                    return spanTouchListener.onTouch(v, e);
                }
            });

            // 点击时向 JS 端发送 link 事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WritableMap event = Arguments.createMap();
                    WritableMap linkData = Arguments.createMap();
                    WritableMap position = Arguments.createMap();
                    position.putDouble("pageX",touchPageX);
                    position.putDouble("pageY",touchPageY);
                    position.putDouble("locationX",touchLocationX);
                    position.putDouble("locationY",touchLocationY);
                    linkData.putMap("position",position);
                    linkData.putString("type","view");
                    event.putMap("linkData",linkData);
                    ((ReactApplicationContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(group.getId(), "link", event);

                }
            });

        }

        return textView;
    }

    private SpannableStringBuilder buildPrefix(Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Two badges appear only when digest or top holds and luckyDraw or vote also holds; digest
        // wins over top, and luckyDraw wins over vote. Otherwise the chain shows the first flag
        // set in the order digest, top, luckyDraw, vote, so digest and top together show only the
        // digest icon. Each badge is one U+FFFC character covered by a SingleImageSpan.
        if ((digest || top) && (luckyDraw || vote)) {
            ssb.append("\ufffc").append("\ufffc");
            ssb.setSpan(new SingleImageSpan(context, digest ? R.drawable.yb_post_digest
                    : R.drawable.yb_icon_top), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new SingleImageSpan(context, luckyDraw ? R.drawable.yb_icon_lucky_draw_blank
                    : R.drawable.yb_icon_vote_blank), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (digest) { // 精华
            ssb.append("\ufffc");
            ssb.setSpan(new SingleImageSpan(context, R.drawable.yb_post_digest), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (top) { // 置顶
            ssb.append("\ufffc");
            ssb.setSpan(new SingleImageSpan(context, R.drawable.yb_icon_top), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (luckyDraw) { // 抽奖
            ssb.append("\ufffc");
            ssb.setSpan(new SingleImageSpan(context, R.drawable.yb_icon_lucky_draw_blank), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (vote) { // 投票
            ssb.append("\ufffc");
            ssb.setSpan(new SingleImageSpan(context, R.drawable.yb_icon_vote_blank), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (replyUser != null) {
            // start is taken after the badges, so the click span covers only the name and colon
            // and not the icons.
            int start = ssb.length();
            ssb.append(replyUser.nickName).append("：");
            ssb.setSpan(createUserSpan(context, replyUser.uid, replyUser.nameColor), start, ssb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }


    /**
     * The style integer is passed on to the RichClickSpan. After the base onClick runs, the zone
     * activity is started for the user id with the argument 3.
     */
    private RichClickSpan createUserSpan(final Context context, final String userId, int style) {
        return new RichClickSpan(style) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                ZoneActivity.start(context, userId, 3);
            }
        };
    }

    public void appendEmoticon(Context context) {
        // There are three outcomes. A code starting with "yb" shows a "[表情]" placeholder when
        // unsupported and an image span otherwise. Any other code is mapped to an index through
        // EmoticonMappingHelper: it is drawn as an image when an index is found, and otherwise
        // shown as the code in square brackets. In the image cases the EmotionSpan covers the
        // whole "#[em,...]" marker text, which the image then replaces on screen.
        if (emoticonCode != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (emoticonCode.startsWith("yb")) {
                if (Util.isUnsupportedEmoticon(emoticonCode)) {
                    builder.append("[表情]");
                } else {
                    builder.append("#[em," + emoticonCode + "]");
                    builder.setSpan(new EmotionSpan(context, emoticonCode), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                String emoticonID = EmoticonMappingHelper.getInstance().getEmoticonIndex(emoticonCode);
                if (!TextUtils.isEmpty(emoticonID)) {
                    builder.append("#[em," + emoticonID + "]");
                    builder.setSpan(new EmotionSpan(context, emoticonID), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.append("[" + emoticonCode + "]");
                }
            }
            content.append(builder);
        }
    }

    public void appendActionLink(Context context) {
        // Skipped when argsId is null. The whole title becomes one RCTClickSpan of type 5 that
        // carries the title and argsId.
        if (argsId != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            ContentElement element = new ContentElement();
            element.title = title;
            element.argsId = argsId;
            builder.setSpan(new RCTClickSpan(context, 5, element, props, group), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.append(builder);
        }
    }

    /**
     * Same as appendActionLink, but with span type 6.
     */
    public void appendSecondaryLink(Context context) {
        if (argsId != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            ContentElement element = new ContentElement();
            element.title = title;
            element.argsId = argsId;
            builder.setSpan(new RCTClickSpan(context, 6, element, props, group), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.append(builder);
        }
    }

    public void appendVideoLink(Context context) {

        // An empty title adds nothing. Otherwise an icon character, the title and a trailing space
        // are appended. The click span covers only the title, so the icon and the space do not
        // react to taps.
        if (!TextUtils.isEmpty(title)) {

            SpannableStringBuilder ssbIcon = new SpannableStringBuilder();
            ssbIcon.append("\ufffc");
            ssbIcon.setSpan(new SingleImageSpan(context, R.drawable.yb_video_hyperlink), 0, ssbIcon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(title).append(" "); // 链接文字

            ContentElement element = new ContentElement();
            element.title = title;
            element.url = url;
            element.safe = linkSafe;
            element.linkStyle = linkStyle;
            element.typeId = typeId;


            builder.setSpan(new RCTClickSpan(context, 3, element, props, group),
                    0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            content.append(ssbIcon).append(builder);
        }
    }

    /**
     * 为链接之间的普通文本设置默认的点击Span
     *
     * @param context
     */
    private void applyDefaultLinkStyle(Context context) {
        // Fills the gaps between RCTClickSpans with type-4 spans in the text colour, walking the
        // spans in the order getSpans returns them. Each gap runs from one character after the
        // previous span's end to the next span's start. For example, links at [5,9) and [12,20) in
        // 25 characters give gaps [0,5), [10,12) and [21,25).
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Spanned sp = content;
        RCTClickSpan[] clickableSpans = sp.getSpans(0, content.length(), RCTClickSpan.class);
        int preEnd = 0;
        for (RCTClickSpan span : clickableSpans) {
            int curBegin = sp.getSpanStart(span);
            int curEnd = sp.getSpanEnd(span);
            content.setSpan(new RCTClickSpan(context, 4, textColor, props, group),
                    preEnd, curBegin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 之后一段文本的开始位置
            preEnd = curEnd + 1;
        }
        if (preEnd < content.length()) {
            content.setSpan(new RCTClickSpan(context, 4, textColor, props, group),
                    preEnd, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * Last ACTION_DOWN position in dp, written by the touch listener and read by the click
     * listener in createView. Every view created by this instance shares these fields.
     */
    private float touchLocationX;
    private float touchLocationY;
    private float touchPageX;
    private float touchPageY;

    /**
     * Callback invoked by ClickSpan when a type 4 span is tapped.
     */
    public interface OnClickListener {
        void onLinkClick();
    }


    /**
     * Opens the web activity for this paragraph's url field.
     */
    private void openWebPage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ContentManager.getInstance().getActivityClass(1003));
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}
