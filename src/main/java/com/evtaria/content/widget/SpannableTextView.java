/*
 * Displays rich text in a TextView: content strings become spans through the RichParser from
 * ContentManager, prefixed with optional badge icons or clickable user names, and are set through
 * super.setText. Plain string content is looked up in a parse cache first; on a miss the raw
 * string is shown while a background ParserTask parses it. Before each draw, onPreDraw cuts text
 * that runs past the line limit and appends an ellipsis and an optional "全文" label. Taps go
 * through a custom touch listener. After dealSpanClickSelf, span clicks are routed by element type
 * to screens, image preview, or a link flow that may first fetch room info.
 */
package com.evtaria.content.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeto.localbridge.utils.AlertUtil;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.bean.RoomInfo;
import com.evmeto.yuba.module.RoomInfoModule;
import com.evmeto.yuba.util.DialogUtil;
import com.evmeto.yuba.views.DynamicDetailsActivity;
import com.evmeto.yuba.views.ImagePreviewActivity;
import com.evmeto.yuba.views.TopicMainActivity;
import com.evmeto.yuba.views.ZoneActivity;
import com.evtaria.content.ContentManager;
import com.evtaria.content.display.SingleImageSpan;
import com.evtaria.content.model.ReplyUser;
import com.evtaria.content.model.RichElement;
import com.evtaria.content.parser.RichParser;
import com.evtaria.content.utils.SpannableParserHelper;
import com.evtaria.content.utils.Util;

import java.lang.ref.WeakReference;

/**
 * 支持富文本的TextView
 */
public class SpannableTextView extends AppCompatTextView {
    private final static String ellipsisText = "…";
    private final static String replyLabel = " 回复 ";
    private final static String fullTextLabel = "全文";
    private RichParser parser;
    /**
     * Most recent background parse started by setContent(String), kept so the next call can cancel
     * it.
     */
    private ParserTask parserTask;
    /**
     * Line limit recorded by setMaxLines. onPreDraw uses the smaller of this and getMaxLines(),
     * and Integer.MAX_VALUE means no limit.
     */
    private int maxLinesLimit = Integer.MAX_VALUE;
    /**
     * Badge flags are read by getLogoBuilder, so they only affect content set after they change.
     * ellipsisTagEnabled is read by onPreDraw on every draw.
     */
    private boolean ellipsisTagEnabled, digestTagEnabled, luckyDrawTagEnabled, voteTagEnabled, stickTagEnabled;
    /**
     * Dialog strings loaded once in initViews and reused by the link confirmation dialog.
     */
    private String hintTitle, inboundLinkHint, continueVisitText, cancelText;

    public SpannableTextView(Context context) {
        super(context);
        initViews();
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        parser = ContentManager.getInstance().getRichParser(getContext());
        setHighlightColor(ContextCompat.getColor(getContext(), R.color.yb_span_highlight_in_touch_text));
        // The view itself is not clickable. Taps on spans go through touchListener instead, whose
        // return value decides whether the event is consumed.
        setClickable(false);
        setOnTouchListener(touchListener); /// 重写富文本点击的处理事件
        hintTitle = getContext().getString(R.string.yuba_display_hint);
        inboundLinkHint = getContext().getString(R.string.yuba_display_web_for_inbound_link);
        continueVisitText = getContext().getString(R.string.yuba_display_continue_to_visit);
        cancelText = getContext().getString(R.string.yuba_display_cancel);
    }

    @Override
    public boolean onPreDraw() {
        // A value of 0 or less passed to setMaxLines has already become Integer.MAX_VALUE, so an
        // unset limit never triggers cutting.
        int maxLines = Math.min(getMaxLines(), maxLinesLimit);
        int lineCount = getLineCount();
        Layout layout = getLayout();
        SpannableString fullText = new SpannableString(fullTextLabel);
        // Label coloured with the default highlight colour; it is appended only when
        // ellipsisTagEnabled is set.
        fullText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yb_span_highlight_default)), 0, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ellipsizeBuilder = new SpannableStringBuilder();
        // Only text with more lines than the limit, not yet cut, is cut and set again.
        String appliedSuffix = ellipsisTagEnabled ? ellipsisText + fullTextLabel : ellipsisText;
        if (lineCount > maxLines && !getText().toString().endsWith(appliedSuffix)) {
            CharSequence sequence = getText();
            int lineStart = layout.getLineStart(maxLines - 1);
            int lineEnd = layout.getLineEnd(maxLines - 1);
            int lineLength = lineEnd - lineStart;
            /// 为省略号和“全文”留出位置
            if (lineLength > 8) {
                // Example: a last line spanning offsets 40 to 60 has length 20, so lineEnd becomes
                // 53 and the text is cut to 53 characters. A 7-character line loses 5, and a line
                // of 5 or fewer keeps its full length.
                lineEnd -= 7;
            } else if (lineLength > 5) {
                lineEnd -= 5;
            }
            sequence = sequence.subSequence(0, lineEnd);
            String str = sequence.toString();
            // A trailing newline is dropped so the ellipsis stays on the same line as the text
            // instead of starting a new line.
            if (str.endsWith("\n")) {
                sequence = sequence.subSequence(0, sequence.length() - "\n".length());
            }
            ellipsizeBuilder.append(sequence).append(ellipsisText);
            if (ellipsisTagEnabled) {
                ellipsizeBuilder.append(fullText);
            }
            // After this, the new text ends with the applied suffix, so the endsWith check stops
            // the same text from being cut again on later draws.
            super.setText(ellipsizeBuilder);
        }
        return super.onPreDraw();
    }

    /**
     * Prepends the badge icons and shows the given spans unchanged. A null builder leaves the
     * current text as it is.
     */
    public void setContent(SpannableStringBuilder spanBuilder) {
        if (spanBuilder != null) {
            SpannableStringBuilder builder = getLogoBuilder();
            builder.append(spanBuilder);
            super.setText(builder);
        }
    }

    /**
     * The label is parsed as rich text, but spanBuilder is appended as already built. If either
     * argument is null, nothing changes.
     */
    public void setContent(String labelText, SpannableStringBuilder spanBuilder) {
        if (labelText != null && spanBuilder != null) {
            SpannableStringBuilder builder = getLogoBuilder();
            builder.append(parser.parse(labelText));
            builder.append(spanBuilder);
            super.setText(builder);
        }
    }

    /**
     * 置顶、加精等Logo处理
     */
    @NonNull
    private SpannableStringBuilder getLogoBuilder() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // When one of digest/stick and one of lucky draw/vote are set, two placeholders get icons.
        // Digest wins over stick for the first and lucky draw wins over vote for the second; for
        // example, digest plus vote gives the digest icon, then the vote icon.
        if ((digestTagEnabled || stickTagEnabled) && (luckyDrawTagEnabled || voteTagEnabled)) {
            builder.append("\uFFFC\uFFFC");
            int resId = digestTagEnabled ? R.drawable.yb_post_digest : R.drawable.yb_icon_top;
            builder.setSpan(new SingleImageSpan(getContext(), resId), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resId = luckyDrawTagEnabled ? R.drawable.yb_icon_lucky_draw_blank : R.drawable.yb_icon_vote_blank;
            builder.setSpan(new SingleImageSpan(getContext(), resId), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Otherwise at most one icon is shown, chosen in the order digest, stick, lucky draw,
            // vote. With no flag set, the builder stays empty.
            if (digestTagEnabled) {
                builder.append("\uFFFC");
                builder.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_post_digest), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (stickTagEnabled) {
                builder.append("\uFFFC");
                builder.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_icon_top), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (luckyDrawTagEnabled) {
                builder.append("\uFFFC");
                builder.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_icon_lucky_draw_blank), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (voteTagEnabled) {
                builder.append("\uFFFC");
                builder.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_icon_vote_blank), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public void setContent(String content) {
        if (content != null) {
            SpannableStringBuilder builder = getLogoBuilder();
            // The same cleaned key is used when ParserTask stores its result, so a parse cached by
            // one call is found by later calls with the same content.
            String cleanedText = Util.toCacheKey(content);
            SpannableStringBuilder spanBuilder = SpannableParserHelper.getInstance().getCachedBuilder(cleanedText);
            // The cancel runs on both paths, so an older parse finishing later cannot overwrite a
            // cached result shown now.
            if (parserTask != null) parserTask.cancel(true); /// 打断之前的正在异步解析的Task
            if (spanBuilder != null) {
                builder.append(spanBuilder);
                super.setText(builder);
            } else {
                // The raw string is shown at once so the view is not empty while parsing. The task
                // later replaces it with the badge builder plus the parsed spans.
                super.setText(content);
                // The badge builder is handed to the task, which appends the parse result to it
                // off the main thread.
                parserTask = new ParserTask(parser, this, builder);
                parserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, content);
            }
        }
    }

    public void setContent(ReplyUser fromUser, ReplyUser toUser, String content) {
        // A null toUser selects the single-name form. A null fromUser or null content leaves the
        // text unchanged.
        if (fromUser != null && content != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (toUser == null) {
                // Example with a host sender: the text becomes icon, space, nickname, "：". The
                // click span starts at 1, after the icon, so the icon itself is not clickable.
                int start = 0;
                /// 楼主标签
                if (fromUser.isHost) {
                    builder.append("\uFFFC");
                    builder.setSpan(createImageSpan(R.drawable.yb_icon_host_gray), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = builder.length();
                    builder.append(" ");
                }
                /// 用户昵称
                builder.append(fromUser.nickName).append("：");
                builder.setSpan(createUserClickSpan(fromUser.uid, fromUser.nameColor), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                int nickStart = 0;
                if (fromUser.isHost) { /// 楼主标签
                    builder.append("\uFFFC");
                    builder.setSpan(createImageSpan(R.drawable.yb_icon_host_gray), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nickStart = builder.length();
                    builder.append(" ");
                }
                /// 主用户昵称
                builder.append(fromUser.nickName);
                // In the reply form the sender's span ends at the nickname, so the reply label
                // between the two names is not clickable. The receiver's span below does include
                // the trailing "：".
                builder.setSpan(createUserClickSpan(fromUser.uid, fromUser.nameColor), nickStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(replyLabel); /// 回复标签
                int start = builder.length();
                if (toUser.isHost) { /// 楼主标签
                    builder.append("\uFFFC");
                    builder.setSpan(createImageSpan(R.drawable.yb_icon_host_gray), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = builder.length();
                    builder.append(" ");
                }
                /// 被回复用户昵称
                builder.append(toUser.nickName).append("：");
                builder.setSpan(createUserClickSpan(toUser.uid, toUser.nameColor), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(parser.parse(content));
            super.setText(builder);
        }
    }

    public void setContent(DynamicCommentBean reply, String content) {
        if (reply != null && content != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(reply.nickName);
            builder.append("：");
            // Name and "：" share one click span in a fixed grey, rgb(75, 75, 75), rather than a
            // per-user colour. The content after it is parsed as rich text.
            builder.setSpan(createUserClickSpan(reply.uid, Color.rgb(75, 75, 75)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(parser.parse(content));
            super.setText(builder);
        }
    }

    /**
     * Same name prefix as the string overload, but the given spans are appended without parsing.
     */
    public void setContent(DynamicCommentBean reply, SpannableStringBuilder spanBuilder) {
        if (reply != null && spanBuilder != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(reply.nickName);
            builder.append("：");
            builder.setSpan(createUserClickSpan(reply.uid, Color.rgb(75, 75, 75)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spanBuilder);
            super.setText(builder);
        }
    }

    public void setLiveComment(ReplyUser fromUser, String content) {
        if (fromUser != null && content != null) {
            String labelText = fromUser.nickName + ": ";
            RichClickSpan nickNameClickSpan = new RichClickSpan(fromUser.nameColor) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    // The name click only reaches a listener set through dealSpanClickSelf.
                    // Without one, nothing further happens here.
                    if (spanClickListener != null) spanClickListener.onUsernameClick();
                }
            };
            // Label and content are parsed together, and the name span is then laid over the first
            // labelText.length() characters.
            SpannableStringBuilder builder = parser.parse(labelText + content);
            builder.setSpan(nickNameClickSpan, 0, labelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only content beyond 140 characters after the label is cut. Example: a 5-character
            // label with 200 parsed characters keeps the first 145, then "...全部" is appended, and
            // the click span covers its last 2 characters, which is fullTextLabel's length.
            if (builder.length() > labelText.length() + 140) { /// 长文本处理
                CharSequence sequence = builder.subSequence(0, labelText.length() + 140);
                builder.clear();
                builder.append(sequence);
                builder.append("...全部");
                RichClickSpan fullTextSpan = new RichClickSpan(ContextCompat.getColor(getContext(), R.color.yb_span_highlight_default)) {
                    @Override
                    public void onClick(View widget) {
                        super.onClick(widget);
                        if (spanClickListener != null) spanClickListener.onFullTextClick();
                    }
                };
                builder.setSpan(fullTextSpan, builder.length() - fullTextLabel.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            super.setText(builder);
        }
    }

    public void setReplyContent(ReplyUser toUser, String content) {
        if (toUser != null && content != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            int start = 0;
            // The "回复 " prefix has no span. The optional host icon and the receiver's name with
            // "：" follow it, as in setContent.
            builder.append("回复 ");
            start = builder.length();
            if (toUser.isHost) { /// 楼主标签
                builder.append("\uFFFC");
                builder.setSpan(createImageSpan(R.drawable.yb_icon_host_gray), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = builder.length();
                builder.append(" ");
            }
            /// 被回复用户昵称
            builder.append(toUser.nickName).append("：");
            builder.setSpan(createUserClickSpan(toUser.uid, toUser.nameColor), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(parser.parse(content));
            super.setText(builder);
        }
    }

    private SingleImageSpan createImageSpan(int res) {
        return new SingleImageSpan(getContext(), res);
    }

    private RichClickSpan createClickSpan(int color) {
        return new RichClickSpan(color);
    }

    /**
     * Span that runs the base span's click handling, then opens ZoneActivity for userId.
     */
    private RichClickSpan createUserClickSpan(final String userId, int highlightColor) {
        return new RichClickSpan(highlightColor) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                ZoneActivity.start(getContext(), userId, 3);
            }
        };
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // One ClickableTextViewMentionLinkOnTouchListener is created along with this listener and
        // receives every touch event on the view.
        ClickableTextViewMentionLinkOnTouchListener mentionLinkTouchListener = new ClickableTextViewMentionLinkOnTouchListener();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mentionLinkTouchListener.onTouch(v, event);
        }
    };

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
    }

    public void setTextSize(int size) {
        // Size is in density-independent pixels, so unlike the default sp unit it does not follow
        // the user's font scale.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setMaxLines(int maxlines) {
        // 0 or less means unlimited. For example, setMaxLines(0) stores Integer.MAX_VALUE in both
        // maxLinesLimit and the TextView, so onPreDraw never cuts.
        if (maxlines <= 0) {
            maxlines = Integer.MAX_VALUE;
        }
        maxLinesLimit = maxlines;
        super.setMaxLines(maxlines);
    }

    public void setEllipsisTagEnable(boolean enable) {
        // Checked in onPreDraw on each draw to choose "…" or "…全文" as the suffix.
        ellipsisTagEnabled = enable;
    }

    public void setDigestTagEnable(boolean enable) {
        // Read by getLogoBuilder, so it must be set before the setContent call whose badge it
        // should affect.
        digestTagEnabled = enable;
    }

    public void setLuckyDrawTagEnable(boolean enable) {
        luckyDrawTagEnabled = enable;
    }

    public void setVoteTagEnable(boolean enable) {
        voteTagEnabled = enable;
    }

    public void setStickTagEnable(boolean enable) {
        stickTagEnabled = enable;
    }

    public void setSpanClickEnable(boolean enable) {
        // Passes the flag on to the parser, which decides whether the spans it builds respond to
        // clicks.
        parser.setClickEnabled(enable);
    }

    /**
     * 自行处理链接点击事件
     */
    public void dealSpanClickSelf(OnSpanClickInterruptListener listener) {
        // Installs richSpanClickListener on the parser. The listener may be null: then images open
        // ImagePreviewActivity, and full-text and name clicks do nothing.
        parser.setSpanClickListener(richSpanClickListener);
        this.spanClickListener = listener;
    }

    /**
     * 用于需要自行处理点击事件的情况
     */
    public interface OnSpanClickInterruptListener {

        //长文本点击事件
        void onFullTextClick();

        /**
         * 预览图片
         *
         * @param urls     图片地址列表
         * @param position 默认显示的位置
         */
        void onImagePreview(String[] urls, int position);

        //用户名文本点击事件
        void onUsernameClick();
    }

    /**
     * Optional receiver for full-text, image and name clicks. It is null until dealSpanClickSelf
     * is called with a listener.
     */
    private OnSpanClickInterruptListener spanClickListener;

    private OnRichSpanClickListener richSpanClickListener = new OnRichSpanClickListener() {
        @Override
        public void onSpanClick(View view, final RichElement element) {
            // Each element type opens its own destination. Types not listed here are ignored.
            switch (element.type) {
                case "user":
                    ZoneActivity.start(getContext(), element.userId, 3);
                    break;
                case "topic":
                    TopicMainActivity.start(getContext(), element.topicId);
                    break;
                case "post":
                    Yuba.openPostDetail(element.postId);
                    break;
                case "feed":
                    DynamicDetailsActivity.start(getContext(), element.feedId);
                    break;
                case "group":
                    Yuba.openGroup(element.groupId, element.groupName);
                    break;
                case "img":
                    // A listener set through dealSpanClickSelf takes over the preview. Without
                    // one, ImagePreviewActivity opens.
                    if (spanClickListener != null) {
                        spanClickListener.onImagePreview(element.imageUrls, element.imageIndex);
                    } else {
                        ImagePreviewActivity.start(getContext(), element.imageUrls, element.imageIndex);
                    }
                    break;
                case "link":
                    // A non-null id means the URL is recognized as a room link, and room info is
                    // fetched before deciding where to go.
                    String rid = RoomInfoModule.getRoomInf(element.url);
                    if (rid != null) {
                        // The listener is registered before requestRoomInfo so the reply has
                        // somewhere to go. It hides the loading dialog first, whatever the result.
                        RoomInfoModule.setGetInfoListener(new RoomInfoModule.GetInfoListener() {
                            @Override
                            public void getInfoListener(RoomInfo roomInfo) {
                                AlertUtil.getInstance().hideLoadingDialog();
                                if (roomInfo != null) {
                                    // roomIsVertical is a numeric string; Integer.parseInt throws
                                    // NumberFormatException if it holds anything else.
                                    Yuba.requestLiveVideoRoom(roomInfo.roomId, Integer.parseInt(roomInfo.roomIsVertical), element.url);
                                } else {
                                    // Without room info, the plain-link rule applies: linkType 1
                                    // jumps directly, and other types ask for confirmation first.
                                    if (element.linkType == 1) {
                                        Yuba.linkJump(element.url);
                                    } else {
                                        DialogUtil.showDialog(getContext(), hintTitle, inboundLinkHint, continueVisitText, cancelText, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only the positive button follows the link. Any
                                                // button dismisses the dialog.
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
                        // The loading dialog stays up until getInfoListener hides it.
                        AlertUtil.getInstance().showLoadingDialog(getContext());
                        RoomInfoModule.requestRoomInfo(rid);
                    } else {
                        // linkType 1 jumps straight away. Any other type first shows the
                        // confirmation dialog built from the strings loaded in initViews.
                        if (element.linkType == 1) {
                            Yuba.linkJump(element.url);
                        } else {
                            DialogUtil.showDialog(getContext(), hintTitle, inboundLinkHint, continueVisitText, cancelText, new DialogInterface.OnClickListener() {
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
            }
        }
    };

    /**
     * Holds the parser and the view weakly, so a pending parse does not keep a discarded view
     * alive. The task owns the builder it receives, and parsed spans are appended to it.
     */
    static class ParserTask extends AsyncTask<String, SpannableStringBuilder, Boolean> {
        WeakReference<RichParser> parserRef;
        WeakReference<TextView> viewRef;
        SpannableStringBuilder spannableBuilder;

        ParserTask(RichParser parser, TextView view, SpannableStringBuilder builder) {
            parserRef = new WeakReference<>(parser);
            viewRef = new WeakReference<>(view);
            spannableBuilder = builder;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The result is false when the parser or view has been collected or the input is
            // empty. The parsed text itself is delivered through publishProgress, not through this
            // result.
            Boolean success = null;
            RichParser parser = parserRef.get();
            TextView view = viewRef.get();
            if (parser == null || view == null) {
                success = false;
            } else if (!TextUtils.isEmpty(strings[0])) { /// 文本不为空，则尝试开始解析
                SpannableStringBuilder builder = parser.parse(strings[0]);
                String cleanedText = Util.toCacheKey(strings[0]);
                // Cached under the key that setContent(String) looks up, so the next call with the
                // same content is set without a new task.
                SpannableParserHelper.getInstance().putCache(cleanedText, builder);
                spannableBuilder.append(builder);
                // publishProgress hands the builder to onProgressUpdate, which runs on the main
                // thread where views may be changed.
                publishProgress(spannableBuilder);
            } else {
                success = false;
            }
            return success;
        }

        @Override
        protected void onProgressUpdate(SpannableStringBuilder... values) {
            super.onProgressUpdate(values);
            TextView view = viewRef.get();
            // isCancelled() skips results from a task replaced by a newer setContent call. A view
            // that was already collected is skipped too.
            if (view != null && values != null && !isCancelled()) {
                try {
                    // Replaces whatever is shown, including the raw text set while parsing.
                    if (values.length > 0) view.setText(values[0]);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }
}
