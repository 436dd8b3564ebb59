/*
 * Converts rich-text content into Android spannable text with emoticon images, colored mentions
 * and topics, and tappable image and link entries. parse and parseForDisplay first ask
 * SpannableParserHelper for a cached builder. On a miss they build the text from the element list
 * that parseElements gets from the same helper, using one span-building method per element type,
 * and then mark emoticons across the whole result. parseWithFlags instead scans raw text for
 * patterns and placeholder labels, and insertText uses it to put marked text into an editor. The
 * tap handlers read clickEnabled and spanClickListener when a span is tapped, so the setters also
 * affect spans that were built earlier.
 */
package com.evtaria.content.parser;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evmeto.localbridge.data.database.EmoticonMappingHelper;
import com.evmeto.localbridge.utils.AlertUtil;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.RoomInfo;
import com.evmeto.yuba.module.RoomInfoModule;
import com.evmeto.yuba.util.DialogUtil;
import com.evmeto.yuba.views.DynamicDetailsActivity;
import com.evmeto.yuba.views.ImagePreviewActivity;
import com.evmeto.yuba.views.TopicMainActivity;
import com.evmeto.yuba.views.ZoneActivity;
import com.evtaria.content.display.EmotionSpan;
import com.evtaria.content.model.RichElement;
import com.evtaria.content.utils.SpannableParserHelper;
import com.evtaria.content.utils.Util;
import com.evtaria.content.widget.EditFeedClickSpan;
import com.evtaria.content.widget.EditGroupClickSpan;
import com.evtaria.content.widget.EditImageClickSpan;
import com.evtaria.content.widget.EditLinkClickSpan;
import com.evtaria.content.widget.EditPostClickSpan;
import com.evtaria.content.widget.OnRichSpanClickListener;
import com.evtaria.content.widget.RichClickSpan;
import com.evtaria.content.widget.VerticalCenterImageSpan;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rich 格式控件解析器
 */

public class RichParser {
    /**
     * Used for colors, drawables, strings, dialogs and starting screens. The anonymous tap
     * handlers capture this parser, so every span they sit on keeps this context reachable after
     * parsing.
     */
    private Context context;
    /**
     * When set, each handler built by the create...Span methods passes the tapped element here
     * instead of opening a screen itself. When null, those handlers run their built-in navigation.
     */
    private OnRichSpanClickListener spanClickListener;
    /**
     * Read by the create...Span handlers at tap time. When it is false, a tap runs only the base
     * RichClickSpan onClick, and neither the listener nor any navigation.
     */
    private boolean clickEnabled = true;
    private String hintText;
    private String webLinkText;
    private String continueText;
    private String cancelText;
    /**
     * Resolves the four dialog strings once, so the external-link confirmation in createLinkSpan
     * needs no resource lookups at tap time.
     */
    public RichParser(Context context) {
        this.context = context;
        hintText = this.context.getString(R.string.yuba_display_hint);
        webLinkText = this.context.getString(R.string.yuba_display_web_for_inbound_link);
        continueText = this.context.getString(R.string.yuba_display_continue_to_visit);
        cancelText = this.context.getString(R.string.yuba_display_cancel);
    }


    /**
     * Takes effect for spans already built as well as later ones, because the handlers read the
     * field on every tap.
     */
    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    /**
     * Like setClickEnabled, this also reaches spans that were already built. Passing null brings
     * back the built-in navigation in the create...Span handlers.
     */
    public void setSpanClickListener(OnRichSpanClickListener listener) {
        this.spanClickListener = listener;
    }

    /**
     * Adds spans to a new builder made from the raw text without changing any characters, so span
     * positions match the input exactly. Emoticons, mentions and topics are always marked. The
     * bits of flags switch on the placeholder labels: 0x1 web link, 0x2 image, 0x4 post, 0x8 feed
     * and 0x10 group. For example, flags 0x5 marks only the web-link and post labels.
     */
    public SpannableStringBuilder parseWithFlags(String content, int flags) {
        SpannableStringBuilder sb = SpannableStringBuilder.valueOf(content);
        // 表情
        Matcher emoticonMatcher = Pattern.compile(EMOTICON_REGEX).matcher(sb);
        // Each bracketed run of CJK ideographs or digits is a candidate. For example, "[12]" gives
        // the name "12" once the substring below strips the brackets.
        while (emoticonMatcher.find()) {
            int start = emoticonMatcher.start();
            int end = emoticonMatcher.end();
            String g = emoticonMatcher.group(0);
            String name = g.substring(1, g.length() - 1);
            String idx = EmoticonMappingHelper.getInstance().getEmoticonIndex(name);
            // When the mapping helper returns a null or empty index for a name, that bracketed
            // text stays plain.
            if (!TextUtils.isEmpty(idx)) {
                sb.setSpan(new EmotionSpan(context, idx), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // 其他标签解析,已输入的@和话题
        // 提及@
        Matcher mentionMatcher = Pattern.compile(MENTION_REGEX).matcher(sb);
        // A mention is @ followed by 2 to 30 ideographs, word characters or hyphens. "@a" is too
        // short and gets no span. A longer run is cut 30 characters after the @, and the rest
        // stays plain because it has no @ of its own.
        while (mentionMatcher.find()) {
            int start = mentionMatcher.start();
            int end = mentionMatcher.end();
            // This span only colors the text. No tap handler like the one in createUserSpan is
            // attached here.
            sb.setSpan(new RichClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 话题##
        Matcher topicMatcher = Pattern.compile(TOPIC_REGEX).matcher(sb);
        // A topic runs from one # to the next. In "#a#b#" only "#a#" is marked, because the search
        // resumes at "b#", which has no opening #.
        while (topicMatcher.find()) {
            int start = topicMatcher.start();
            int end = topicMatcher.end();
            sb.setSpan(new RichClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 网页链接地址
        if ((flags & 0x1) == 1) {
            // The label constants contain no regex metacharacters, so compiling them matches their
            // literal text. The icon covers only the leading placeholder character, which is one
            // char long. The click span covers the whole label, which is five characters for the
            // web-link label.
            Matcher linkMatcher = Pattern.compile(LINK_SPAN_TEXT).matcher(sb);
            while (linkMatcher.find()) {
                int start = linkMatcher.start();
                int end = linkMatcher.end();
                sb.setSpan(new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_link)), start, start + PLACEHOLDER_CHAR.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new EditLinkClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // 图片链接地址
        if ((flags & 0x2) == 0x2) {
            // Same two-span layout as the web-link label, but with the picture drawable and an
            // image click span.
            Matcher picMatcher = Pattern.compile(PIC_SPAN_TEXT).matcher(sb);
            while (picMatcher.find()) {
                int start = picMatcher.start();
                int end = picMatcher.end();
                sb.setSpan(new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_pic)), start, start + PLACEHOLDER_CHAR.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new EditImageClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // 帖子链接
        if ((flags & 0x4) == 0x4) {
            // Post labels reuse the link drawable and differ only in their click span class.
            Matcher postMatcher = Pattern.compile(POST_SPAN_TEXT).matcher(sb);
            while (postMatcher.find()) {
                int start = postMatcher.start();
                int end = postMatcher.end();
                sb.setSpan(new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_link)), start, start + PLACEHOLDER_CHAR.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new EditPostClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        //动态链接
        if ((flags & 0x8) == 0x8) {
            // Feed labels follow the same layout, with EditFeedClickSpan over the whole label.
            Matcher feedMatcher = Pattern.compile(FEED_SPAN_TEXT).matcher(sb);
            while (feedMatcher.find()) {
                int start = feedMatcher.start();
                int end = feedMatcher.end();
                sb.setSpan(new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_link)), start, start + PLACEHOLDER_CHAR.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new EditFeedClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // 小组链接
        if ((flags & 0x10) == 0x10) {
            // Group labels follow the same layout, with EditGroupClickSpan. Bit 0x10 is the
            // highest flag checked, so bits above it have no effect.
            Matcher groupMatcher = Pattern.compile(GROUP_SPAN_TEXT).matcher(sb);
            while (groupMatcher.find()) {
                int start = groupMatcher.start();
                int end = groupMatcher.end();
                sb.setSpan(new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_link)), start, start + PLACEHOLDER_CHAR.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new EditGroupClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        // The builder returned is the new one, now carrying all the spans added above.
        return sb;
    }

    /**
     * 解析富文本数据。
     */
    public SpannableStringBuilder parse(String content) {
        // The cache lookup is keyed by Util.toCacheKey of the raw content string.
        String cacheKey = Util.toCacheKey(content);
        SpannableStringBuilder builder = SpannableParserHelper.getInstance().getCachedBuilder(cacheKey);
        // On a cache hit the cached builder is returned as is, and nothing below runs, including
        // the emoticon pass.
        if (builder == null) {
            builder = new SpannableStringBuilder();
            // Elements are appended in list order, so the output text follows the order that
            // parseElements returns.
            List<RichElement> elements = parseElements(content);
            for (RichElement element : elements) {
                // Unknown types fall to default and keep their content as plain text. post, feed
                // and group all share createLinkSpan, which chooses where to go from element.type
                // at tap time.
                switch (element.type) {
                    case "text":
                        builder.append(element.content);
                        break;
                    case "user":
                        builder.append(createUserSpan(element));
                        break;
                    case "topic":
                        builder.append(createTopicSpan(element));
                        break;
                    case "img":
                        builder.append(createImageSpan(element));
                        break;
                    case "link":
                    case "post":
                    case "feed":
                    case "group":
                        builder.append(createLinkSpan(element));
                        break;
                    default:
                        builder.append(element.content);
                        break;
                }
            }
            // 表情
            Matcher emoticonMatcher = Pattern.compile(EMOTICON_REGEX).matcher(builder);
            // Emoticons are marked only after assembly, because the scan runs over the built text.
            // This also means bracket text coming from user or topic content can get an emoticon
            // span.
            while (emoticonMatcher.find()) {
                int start = emoticonMatcher.start();
                int end = emoticonMatcher.end();
                String g = emoticonMatcher.group(0);
                String name = g.substring(1, g.length() - 1);
                String idx = EmoticonMappingHelper.getInstance().getEmoticonIndex(name);
                if (!TextUtils.isEmpty(idx)) {
                    builder.setSpan(new EmotionSpan(context, idx), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }

    /**
     * 解析富文本数据。
     * isOnlyHighLight 为 true 时，用户、话题、图片、链接等只以纯文本追加，不可点击。
     */
    public SpannableStringBuilder parseForDisplay(String content, boolean isOnlyHighLight) {
        // Uses the same content-keyed cache lookup as parse and returns any hit without
        // rebuilding.
        String cacheKey = Util.toCacheKey(content);
        SpannableStringBuilder builder = SpannableParserHelper.getInstance().getCachedBuilder(cacheKey);
        if (builder == null) {
            builder = new SpannableStringBuilder();
            List<RichElement> elements = parseElements(content);
            for (RichElement element : elements) {
                switch (element.type) {
                    case "text":
                        builder.append(element.content);
                        break;
                    case "user":
                        if (isOnlyHighLight)
                            builder.append(element.content);
                        else
                            builder.append(createUserSpan(element));
                        break;
                    case "topic":
                        if (isOnlyHighLight)
                            builder.append(element.content);
                        else
                            builder.append(createTopicSpan(element));
                        break;
                    // "[图片]" is a bracketed run of ideographs, so the emoticon pass below also
                    // tests it. It gets an EmotionSpan only if the mapping helper returns an index
                    // for the name inside the brackets.
                    case "img":
                        if (isOnlyHighLight)
                            builder.append("[图片]");
                        else
                            builder.append(createImageSpan(element));
                        break;
                    // Only web links are replaced by a fixed label in highlight-only mode. post,
                    // feed and group keep their own content, which then also goes through the
                    // emoticon pass.
                    case "link":
                        if (isOnlyHighLight)
                            builder.append("[网页链接]");
                        else
                            builder.append(createLinkSpan(element));
                        break;
                    case "post":
                    case "feed":
                    case "group":
                        if (isOnlyHighLight)
                            builder.append(element.content);
                        else
                            builder.append(createLinkSpan(element));
                        break;
                    default:
                        builder.append(element.content);
                        break;
                }
            }
            // 表情
            Matcher emoticonMatcher = Pattern.compile(EMOTICON_REGEX).matcher(builder);
            // This pass runs in both modes, so emoticons become images even when isOnlyHighLight
            // is true.
            while (emoticonMatcher.find()) {
                int start = emoticonMatcher.start();
                int end = emoticonMatcher.end();
                String g = emoticonMatcher.group(0);
                String name = g.substring(1, g.length() - 1);
                String idx = EmoticonMappingHelper.getInstance().getEmoticonIndex(name);
                if (!TextUtils.isEmpty(idx)) {
                    builder.setSpan(new EmotionSpan(context, idx), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }

    /**
     * Wraps the element's content in one click span from start to end. The element is captured so
     * the handler can read its userId when tapped.
     */
    private SpannableString createUserSpan(final RichElement element) {
        SpannableString sp = new SpannableString(element.content);
        sp.setSpan(new RichClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // super.onClick always runs first, whatever clickEnabled holds.
                if (clickEnabled) {
                    // Without a listener, opens the user's zone screen with element.userId and a
                    // fixed third argument of 3.
                    if (spanClickListener != null)
                        spanClickListener.onSpanClick(view, element);
                    else
                        ZoneActivity.start(context, element.userId, 3);
                }
            }
        }, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Follows the same pattern as createUserSpan, but opens the topic screen with element.topicId.
     */
    private SpannableString createTopicSpan(final RichElement element) {
        SpannableString sp = new SpannableString(element.content);
        sp.setSpan(new RichClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (clickEnabled) {
                    if (spanClickListener != null)
                        spanClickListener.onSpanClick(view, element);
                    else
                        TopicMainActivity.start(context, element.topicId);
                }
            }
        }, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * The text is the placeholder, a space, then the content. For content "abc" that is five
     * characters: the picture drawable covers [0,1) and the click span covers [0,5), so the icon
     * and the space are tappable too.
     */
    private SpannableString createImageSpan(final RichElement element) {
        SpannableString sp = new SpannableString(PLACEHOLDER_CHAR + " " + element.content);
        sp.setSpan(new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_pic)), 0, PLACEHOLDER_CHAR.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a listener, the preview opens at element.imageIndex within element.imageUrls.
        sp.setSpan(new RichClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (clickEnabled) {
                    if (spanClickListener != null)
                        spanClickListener.onSpanClick(view, element);
                    else
                        ImagePreviewActivity.start(context, element.imageUrls, element.imageIndex);
                }
            }
        }, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    private SpannableString createLinkSpan(final RichElement element) {
        // Uses the same placeholder, space and content layout as createImageSpan, but with the
        // link drawable.
        SpannableString sp = new SpannableString(PLACEHOLDER_CHAR + " " + element.content);
        sp.setSpan(new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_link)), 0, PLACEHOLDER_CHAR.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new RichClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (clickEnabled) {
                    if (spanClickListener != null)
                        spanClickListener.onSpanClick(v, element);
                    else {
                        // Reached only when no listener is set. element.type picks the target, and
                        // any type other than these four does nothing.
                        switch (element.type) {
                            case "post":
                                Yuba.openPostDetail(element.postId);
                                break;
                            case "feed":
                                DynamicDetailsActivity.start(context, element.feedId);
                                break;
                            case "group":
                                Yuba.openGroup(element.groupId, element.groupName);
                                break;
                            case "link":
                                // A non-null result starts a room lookup that answers through the
                                // listener below. A null result goes straight to the plain link
                                // handling in the else branch.
                                String re = RoomInfoModule.getRoomInf(element.url);
                                if (re != null) {
                                    // The listener is registered before requestRoomInfo is called,
                                    // so the reply has a handler waiting for it.
                                    RoomInfoModule.setGetInfoListener(new RoomInfoModule.GetInfoListener() {
                                        @Override
                                        public void getInfoListener(RoomInfo info) {
                                            // The loading dialog is hidden first on every reply,
                                            // whether or not room info came back.
                                            AlertUtil.getInstance().hideLoadingDialog();
                                            if (info != null) {
                                                // roomIsVertical must be a decimal integer string
                                                // here, since Integer.parseInt throws
                                                // NumberFormatException on anything else.
                                                Yuba.requestLiveVideoRoom(info.roomId, Integer.parseInt(info.roomIsVertical), element.url);
                                            } else {
                                                // A null reply falls back to the same handling as a
                                                // URL with no room result.
                                                if (element.linkType == 1) {
                                                    Yuba.linkJump(element.url);
                                                } else {
                                                    // Only the positive button follows the link, and
                                                    // every button dismisses the dialog.
                                                    DialogUtil.showDialog(context, hintText, webLinkText, continueText, cancelText, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                                Yuba.linkJump(element.url);
                                                            }
                                                            dialog.dismiss();
                                                        }
                                                    }, false);
                                                }
                                            }
                                        }
                                    });
                                    // The loading dialog is shown after the listener is set and
                                    // before the request, and the listener callback hides it.
                                    AlertUtil.getInstance().showLoadingDialog(context);
                                    RoomInfoModule.requestRoomInfo(re);
                                } else {
                                    // linkType 1 jumps at once. Any other value first shows a
                                    // confirmation dialog built from the strings resolved in the
                                    // constructor.
                                    if (element.linkType == 1) {
                                        Yuba.linkJump(element.url);
                                    } else {
                                        DialogUtil.showDialog(context, hintText, webLinkText, continueText, cancelText, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    Yuba.linkJump(element.url);
                                                }
                                                dialog.dismiss();
                                            }
                                        }, false);
                                    }
                                }
                                break;
                            default:
                                break;

                        }
                    }
                }
            }
        }, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }


    /**
     * Inserts text at the editor's cursor with its emoticons, mentions and topics marked as in
     * parseWithFlags (all flags), and leaves the cursor after it. Null or empty text inserts
     * nothing.
     */
    public void insertText(EditText editText, String content) {
        if (editText == null || TextUtils.isEmpty(content)) {
            return;
        }
        // getSelectionStart returns -1 when the editor has no selection, so the value is clamped
        // to 0 and the text goes in at the start.
        int cursor = Math.max(editText.getSelectionStart(), 0);
        // 0x1F is 0x1+0x2+0x4+0x8+0x10 = 31, which switches on every placeholder label in addition
        // to emoticons, mentions and topics.
        editText.getText().insert(cursor, parseWithFlags(content, 0x1F));
    }

    /**
     * Both parse and parseForDisplay build from this list, so the element types the helper
     * produces decide which switch branches run.
     */
    public List<RichElement> parseElements(String source) {
        return SpannableParserHelper.getInstance().parseElements(source);
    }

    /**
     * U+FFFC is the object replacement character, one char long, and the image spans draw over it.
     * That is why every PLACEHOLDER_CHAR.length() in this class equals 1.
     */
    public static final String PLACEHOLDER_CHAR = "\ufffc";
    /**
     * Each label is the placeholder followed by a fixed caption. parseWithFlags finds labels by
     * their exact text, so changing a caption changes what it recognises.
     */
    public static final String LINK_SPAN_TEXT = PLACEHOLDER_CHAR + "网页链接";
    public static final String PIC_SPAN_TEXT = PLACEHOLDER_CHAR + "查看图片";
    public static final String POST_SPAN_TEXT = PLACEHOLDER_CHAR + "帖子详情";
    public static final String FEED_SPAN_TEXT = PLACEHOLDER_CHAR + "动态详情";
    public static final String GROUP_SPAN_TEXT = PLACEHOLDER_CHAR + "小组详情";
    /**
     * Only ideographs in U+4E00 to U+9FA5 and digits may sit between the brackets, so "[]" or
     * "[ab]" never match.
     */
    private static final String EMOTICON_REGEX = "\\[[\\u4e00-\\u9fa5\\d]+?\\]";
    /**
     * In Java, \w without flags covers only ASCII letters, digits and underscore.
     */
    private static final String MENTION_REGEX = "@[\\u4e00-\\u9fa5\\w-]{2,30}";
    /**
     * At least one non-# character is required between the two # marks, so "##" is never a topic.
     */
    private static final String TOPIC_REGEX = "#[^#]+#";
}
