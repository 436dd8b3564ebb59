/*
 * Colours and handles taps on a stretch of text according to an integer type chosen at
 * construction. Type 1 opens a user page from a CommentInfo. Type 3 routes a ContentElement by its
 * linkStyle to a topic, post, question-answer or web page. Type 4 forwards the tap to a
 * ContentText.OnClickListener. updateDrawState and onClick branch on the same type codes, so the
 * constructor used must match the type: the data constructor for 1 and 3, the listener constructor
 * for 4. Web links whose safe value is "2" pass through a confirmation dialog before the web
 * activity opens.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evmeto.yuba.R;
import com.evtaria.content.ContentManager;
import com.evtaria.content.model.CommentInfo;
import com.evtaria.content.model.ContentElement;
import com.evmeto.yuba.util.DialogUtil;

/**
 * 可点击Span，包含了 Link
 * <p>
 * 点击后界面跳转。
 */

public class ClickSpan extends ClickableSpan {
    private Context context;
    private int type;
    private int index;
    private ContentText.OnClickListener listener;
    /**
     * Holds a CommentInfo for type 1 or a ContentElement for type 3. onClick and openWebPage cast
     * it without checks, so a type that does not match its payload throws ClassCastException when
     * tapped.
     */
    private Object data;

    /**
     * Payload constructor for types 1 and 3. The listener stays null, so a type 4 span must not be
     * built this way.
     */
    public ClickSpan(Context context, int type, Object data) {
        this.type = type;
        this.context = context;
        this.data = data;
    }

    /**
     * Listener constructor for type 4. The data field stays null, so types 1 and 3 built this way
     * fail when tapped.
     */
    public ClickSpan(Context context, int type, ContentText.OnClickListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the paint's link colour and underline first. The branches below
        // then override the colour, and any other type keeps the base link colour.
        super.updateDrawState(ds);

        if (type == 1) {//点击用户昵称
            ds.setColor(context.getResources().getColor(R.color.btn_follow));

        } else if (type == 3) {//点击link
            ds.setColor(context.getResources().getColor(R.color.orange_video_link));

        } else if (type == 4) {
            ds.setColor(context.getResources().getColor(R.color.dark_4b));
        }

        // Underline and background highlight are cleared for every type, so the span looks like
        // coloured plain text.
        ds.setUnderlineText(false);
        ds.bgColor = Color.TRANSPARENT;
    }

    @Override
    public void onClick(View widget) {
        if (type == 1) {//点击用户昵称

            Intent intent = new Intent();
            // The target activity class comes from ContentManager's registry. The uid is sent as a
            // String by concatenating it with an empty string.
            intent.setClass(context, ContentManager.getInstance().getActivityClass(1001));
            intent.putExtra("uid", "" + ((CommentInfo) data).uid);
            intent.putExtra("avatarUrl", ((CommentInfo) data).avatar);
            intent.putExtra("nicknameStr", ((CommentInfo) data).nickname);
            context.startActivity(intent);

        } else if (type == 3) {//点击link
            openElement((ContentElement) data);

        } else if (type == 4) {
            listener.onLinkClick();
        }
    }

    private void openElement(ContentElement data) {
        // linkStyle is compared as a string, and any value other than "0" to "3" does nothing. A
        // null linkStyle makes the switch throw NullPointerException.
        switch (data.linkStyle) {
            case "0":
                handleSafeLink(data.safe);
                break;
            case "1":
                Intent topicIntent = new Intent();
                topicIntent.setClass(context, ContentManager.getInstance().getActivityClass(1008));
                topicIntent.putExtra("topic_id", data.typeId);
                context.startActivity(topicIntent);
                break;
            case "2":
                Intent postIntent = new Intent();
                postIntent.setClass(context, ContentManager.getInstance().getActivityClass(1006));
                postIntent.putExtra("post_id", data.typeId);
                context.startActivity(postIntent);
                break;
            case "3":
                // qid_aid
                String[] token = data.typeId.split("_");
                Intent qaIntent = new Intent();
                qaIntent.setClass(context, ContentManager.getInstance().getActivityClass(1007));
                qaIntent.putExtra("qid", token[0]);
                qaIntent.putExtra("aid", Integer.parseInt(token[1]));
                context.startActivity(qaIntent);
                break;
            default:
                break;
        }
    }


    private void handleSafeLink(String safe) {
        // Only the safe value "2" asks first; any other value, null included, opens the page at
        // once. In the dialog only the positive button opens the page, and every button dismisses
        // the dialog.
        if ("2".equals(safe)) {
            DialogUtil.showDialog(context, context.getString(R.string.yuba_display_hint),
                    context.getString(R.string.yuba_display_web_for_inbound_link),
                    context.getString(R.string.yuba_display_continue_to_visit),
                    context.getString(R.string.yuba_display_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                openWebPage();
                            }
                            dialog.dismiss();
                        }
                    }, true);
        } else {
            openWebPage();
        }
    }


    /**
     * Reads url from the shared data field rather than from a parameter, so it works only when
     * data is a ContentElement.
     */
    private void openWebPage() {
        Intent intent = new Intent();
        intent.setClass(context, ContentManager.getInstance().getActivityClass(1003));
        intent.putExtra("url", ((ContentElement) data).url);
        context.startActivity(intent);
    }
}
