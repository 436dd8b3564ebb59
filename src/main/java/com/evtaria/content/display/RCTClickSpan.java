/*
 * Two constructors build two kinds of span: one carries a ContentElement whose fields go into the
 * click event, the other carries only a colour for drawing. The same type number decides both the
 * draw colour in updateDrawState and the event's type name in onClick. A click does nothing unless
 * the span has a group and its context is a ReactContext.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evmeto.yuba.R;
import com.evtaria.content.DetailGroup;
import com.evtaria.content.model.ContentElement;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * A clickable span of React Native rich content. A click sends a "link" event to the JS side of
 * the group, with linkData describing the link: type "link" (3, a video or web link), "view"
 * (4, plain text between links), "action" (5) or "secondary" (6).
 */
public class RCTClickSpan extends ClickableSpan {
    private final Context context;
    private final int type;
    private final ContentElement element;
    private final int color;
    private final ReadableMap props;
    private final DetailGroup group;

    /**
     * Span for a link target; color stays 0 and the element's fields are sent on click.
     */
    public RCTClickSpan(Context context, int type, ContentElement element, ReadableMap props, DetailGroup group) {
        this.context = context;
        this.type = type;
        this.element = element;
        this.color = 0;
        this.props = props;
        this.group = group;
    }

    /**
     * Span with no link target, such as type 4 text drawn in the given colour; its click event
     * holds only the type.
     */
    public RCTClickSpan(Context context, int type, int color, ReadableMap props, DetailGroup group) {
        this.context = context;
        this.type = type;
        this.element = null;
        this.color = color;
        this.props = props;
        this.group = group;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Type 3 takes the video-link colour, type 4 its own colour, and every other type the
        // default highlight colour.
        if (type == 3) {
            ds.setColor(ContextCompat.getColor(context, R.color.orange_video_link));
        } else if (type == 4) {
            ds.setColor(color);
        } else {
            ds.setColor(ContextCompat.getColor(context, R.color.yb_span_highlight_default));
        }
        // Underline off and a transparent background, so the span draws as plain coloured text
        // rather than the default link look.
        ds.setUnderlineText(false);
        ds.bgColor = Color.TRANSPARENT;
    }

    /**
     * Any type other than 3, 5 and 6, including 4, maps to "view"; for example 7 gives "view".
     */
    static String typeName(int type) {
        switch (type) {
            case 3:
                return "link";
            case 5:
                return "action";
            case 6:
                return "secondary";
            default:
                return "view";
        }
    }

    @Override
    public void onClick(View widget) {
        // The group's id is the event target, and only a ReactContext can reach the JS event
        // emitter, so without either the click is dropped.
        if (group == null || !(context instanceof ReactContext)) {
            return;
        }
        WritableMap linkData = Arguments.createMap();
        linkData.putString("type", typeName(type));
        // Only link spans fill these fields; colour-only spans send the type alone.
        if (element != null) {
            linkData.putString("title", element.title);
            linkData.putString("url", element.url);
            linkData.putString("safe", element.safe);
            linkData.putString("linkStyle", element.linkStyle);
            linkData.putString("typeId", element.typeId);
            linkData.putString("argsId", element.argsId);
        }
        // JS reads the link data under the "linkData" key of a "link" event aimed at the group's
        // view id.
        WritableMap event = Arguments.createMap();
        event.putMap("linkData", linkData);
        ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(group.getId(), "link", event);
    }
}
