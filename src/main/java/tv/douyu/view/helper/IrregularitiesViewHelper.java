/*
 * Shows the violation notices for a live room (anchor notice, pass button, visitor notice,
 * super-admin notice) by adding inflated views to one or two LinearLayouts. Callers post a MSG_
 * code through update or sendMessage, and the Handler adds the matching view from createView on
 * its own thread; MSG_CLEAR empties both containers. Views are inflated once, cached in fields and
 * reused by later messages. setMode(1) selects the layouts used in mode 1 and routes everything
 * into the main container.
 */
package tv.douyu.view.helper;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;

public class IrregularitiesViewHelper {

    private Context context;
    private LinearLayout container;
    private LinearLayout secondaryContainer;
    private View.OnClickListener clickListener ;
    /**
     * 1 selects the mode-1 layouts and puts the pass button in container. Any other value uses the
     * orientation-specific layouts and puts the pass button in secondaryContainer.
     */
    private int mode = 0 ;

    public IrregularitiesViewHelper(Context context, LinearLayout container , LinearLayout secondaryContainer , View.OnClickListener clickListener) {
        this.context = context;
        this.container = container;
        this.secondaryContainer = secondaryContainer ;
        this.clickListener = clickListener ;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * These are the message codes for update and sendMessage; the Handler's cases use the same
     * literal values.
     */
    public static int MSG_ANCHOR = 0x004 ;
    public static int MSG_PASS = 0x005 ;
    public static int MSG_VISITOR = 0x006 ;
    public static int MSG_SUPERTUBE = 0x007 ;
    public static int MSG_CLEAR = 0x008 ;

    /**
     * Created when the helper is created, so the Handler uses the Looper of that thread, and all
     * view changes happen there no matter which thread calls update.
     */
    private Handler handler =  new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // The tip in msg.obj becomes the notice text; null becomes "", which selects the
                // layout's own text. Both orientations add the same way here because createView
                // picks the layout by orientation.
                case 0x004 :
                    if(DYWindowUtils.isLandscape()) {
                        //横屏添加布局
                        container.addView(createView(1 , msg.obj == null ? "" : msg.obj.toString()));
                    } else {
                        //竖屏添加布局
                        container.addView(createView(1 , msg.obj == null ? "" : msg.obj.toString()));
                    }
                    break;
                case 0x005 :
                    // In mode 1 the pass button goes into the main container; otherwise it goes
                    // into secondaryContainer, which must then be non-null.
                    if(mode == 1){
                        container.addView(createView(2 , ""));
                    }else {
                        if(DYWindowUtils.isLandscape()) {
                            //横屏添加布局
                            secondaryContainer.addView(createView(2 , ""));
                        } else {
                            //竖屏添加布局
                            secondaryContainer.addView(createView(2 , ""));
                        }
                    }

                    break;
                case 0x006 :
                    if(DYWindowUtils.isLandscape()) {
                        container.addView(createView(3 , ""));
                    } else {
                        //竖屏添加布局
                        container.addView(createView(3 , ""));
                    }
                    break;
                case 0x007 :
                   if(DYWindowUtils.isLandscape()) {
                      container.addView(createView(4 , ""));
                   } else {
                       container.addView(createView(4, ""));
                   }
                   break;
                // The cached views stay attached until this runs. Adding one that still has a
                // parent throws IllegalStateException, so a notice of the same kind must be
                // cleared before it is shown again.
                case 0x008 :
                    container.removeAllViews();
                    if(secondaryContainer != null) {
                        secondaryContainer.removeAllViews();
                    }
                default:
                    break;
            }
        }
    };

    /** Sends the message what (one of the MSG_ codes) with its object (the anchor's tip for MSG_ANCHOR). */
    public void update(int what, Object obj) {
        if (obj == null) {
            handler.sendEmptyMessage(what);
        } else {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    /**
     * When msg is given, its own what is sent and the what argument is not used.
     */
    public void sendMessage(int what, Message msg) {
        if (msg == null) {
            handler.sendEmptyMessage(what);
        } else {
            handler.sendMessage(msg);
        }
    }

    /**
     * @param mode
     * 1.主播违规提示
     * 2.违规通过按钮
     * 3.游客
     * 4.超管
     * */
    private View createView(int mode, String obj) {
        // The mode parameter here is the notice kind (1 to 4) and is separate from the field
        // this.mode, which picks the layout family. Each kind reuses its cached view, so repeated
        // calls return the same View instance with fresh bindings.
        View args = null ;
        LayoutInflater ymlInflater = LayoutInflater.from(context);
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        switch (mode) {
            case 1:
                // The mode-1 anchor layout returns early and skips the orientation logic.
                if(this.mode == 1) {
                    if(anchorView == null) {
                        anchorView = ymlInflater.inflate(R.layout.layout_live_anchor_irregularities, null);
                    }
                    args = anchorView ;
                    bindAnchorTitle(args, obj);
                    args.setLayoutParams(layoutParams);
                    return args ;
                }
                // anchorView also caches the mode-1 layout, so whichever layout is inflated first
                // is reused for both paths; a helper keeps one mode for its lifetime.
                if (DYWindowUtils.isPortrait()) {
                    if(this.anchorView == null) {
                        this.anchorView = ymlInflater.inflate(R.layout.layout_anchor_irregularities_portrait, null);
                    }
                    args = this.anchorView ;
                    bindAnchorTitle(args, obj);
                } else {
                    if(this.anchorLandscapeView == null) {
                        this.anchorLandscapeView = ymlInflater.inflate(R.layout.layout_anchor_irregularities, null);
                    }
                    args = this.anchorLandscapeView ;
                    RelativeLayout layoutEmpty = (RelativeLayout)args.findViewById(R.id.layout_emptycontent);
                    RelativeLayout layoutFull = (RelativeLayout)args.findViewById(R.id.layout_fullcontent);
                    // An empty tip shows the layout's empty-content block; otherwise the
                    // full-content block shows the tip in red.
                    if(TextUtils.isEmpty(obj)) {
                        layoutEmpty.setVisibility(View.VISIBLE);
                        layoutFull.setVisibility(View.GONE);
                    } else {
                        layoutEmpty.setVisibility(View.GONE);
                        layoutFull.setVisibility(View.VISIBLE);
                        TextView tv = (TextView)args.findViewById(R.id.tv_title_irregularities);
                        tv.setTextColor(Color.parseColor("#ff3600"));
                        tv.setText(obj);
                    }
                }
                args.setLayoutParams(layoutParams);
                break;
            // No layout params are set for the pass views, so addView gives them the container's
            // defaults.
            case 2:
                if (DYWindowUtils.isPortrait()) {
                    if(this.passPortraitView == null) {
                        this.passPortraitView = ymlInflater.inflate(R.layout.layout_anchor_irregularities_pass_portrait, null);
                    }
                    args = this.passPortraitView ;
                    ImageButton btn = (ImageButton)args.findViewById(R.id.ib_anchor_irregularities_pass);
                    // The listener is set again on each call; the click handling lives entirely in
                    // the caller's listener.
                    btn.setOnClickListener(clickListener);

                } else {
                    if(this.passView == null) {
                        this.passView = ymlInflater.inflate(R.layout.layout_anchor_irregularities_pass, null);
                    }
                    args = this.passView ;
                    ImageButton btn = (ImageButton)args.findViewById(R.id.ib_anchor_irregularities_pass);
                    btn.setOnClickListener(clickListener);
                }

                break;
            case 3:
                // Mode 1 and landscape share visitorView because both use the same layout
                // resource. The mode-1 path also sets the background image each time.
                if(this.mode == 1) {
                    if(visitorView == null) {
                        visitorView = ymlInflater.inflate(R.layout.layout_visitor_irregularities, null);
                    }
                    ImageView iv = (ImageView)visitorView.findViewById(R.id.iv_youke_bg);
                    iv.setImageResource(R.drawable.live_guanzhong_weigui_icon);
                    args = visitorView ;
                    args.setLayoutParams(layoutParams);
                    return args ;
                }
                if(DYWindowUtils.isPortrait()) {
                    if(this.visitorPortraitView == null) {
                        this.visitorPortraitView = ymlInflater.inflate(R.layout.layout_visitor_irregularities_portrait, null);
                    }
                    args = this.visitorPortraitView ;
                } else {
                    if(this.visitorView == null) {
                        this.visitorView = ymlInflater.inflate(R.layout.layout_visitor_irregularities, null);
                    }
                    args = this.visitorView ;
                    // The 10dp margin applies only to the landscape visitor view; layoutParams is
                    // new on each call, so it does not carry over to other kinds.
                    int leftmargin = DYDensityUtils.dip2px(10);
                    layoutParams.setMargins(leftmargin, leftmargin, leftmargin, leftmargin);
                }
                args.setLayoutParams(layoutParams);
                break;
            case 4:
                // The 20dp top and bottom padding is set on the shared supertubePortraitView, so
                // it stays if the same view is later returned for portrait in another mode.
                if(this.mode == 1) {
                    if(supertubePortraitView == null) {
                        supertubePortraitView = ymlInflater.inflate(R.layout.layout_supertube_irregularities_portrait, null);
                    }
                    LinearLayout linearLayout = (LinearLayout)supertubePortraitView.findViewById(R.id.layout_supertube_portrait);
                    linearLayout.setPadding(0 , DYDensityUtils.dip2px(20) , 0 , DYDensityUtils.dip2px(20));
                    args = supertubePortraitView ;
                    args.setLayoutParams(layoutParams);
                    return args ;
                }
                if(DYWindowUtils.isPortrait()) {
                    if(this.supertubePortraitView == null) {
                        this.supertubePortraitView = ymlInflater.inflate(R.layout.layout_supertube_irregularities_portrait, null);
                    }
                    args = this.supertubePortraitView ;
                } else {
                    if(this.supertubeView == null) {
                        this.supertubeView = ymlInflater.inflate(R.layout.layout_supertube_irregularities, null);
                    }
                    args = this.supertubeView ;
                }
                args.setLayoutParams(layoutParams);
                break;
            // An unknown kind returns null; the Handler only asks for kinds 1 to 4.
            default:
                break;
        }
        return args;
    }

    /**
     * Lazily inflated views, one per layout variant. They are created on first use and never
     * released, which keeps each notice's state between messages.
     */
    View anchorLandscapeView;
    View passPortraitView ;
    View passView ;
    View visitorPortraitView;
    View anchorView;
    View visitorView;
    View supertubePortraitView ;
    View supertubeView;

    /**
     * Shows obj in red, or when it is empty the layout's own title with two red ranges. The
     * layout's title is kept in a tag so the spans are always built from it.
     */
    private void bindAnchorTitle(View view, String obj) {
        TextView tv = (TextView) view.findViewById(R.id.tv_title_irregularities);
        // The first call stores the layout's text, so later calls can rebuild from it even after
        // setText(obj) has replaced what is shown.
        if (tv.getTag(R.id.tv_title_irregularities) == null) {
            tv.setTag(R.id.tv_title_irregularities, tv.getText().toString());
        }
        if (TextUtils.isEmpty(obj)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tv.getTag(R.id.tv_title_irregularities).toString());
            // The layout text must be at least 52 characters long, or setSpan throws. Both ranges
            // end exclusively, so text typed at their edges is not coloured.
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 5, 18,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 43, 52,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(stringBuilder);
        } else {
            // This sets the whole text to red; the colour stays on the TextView for later calls.
            tv.setText(obj);
            tv.setTextColor(Color.parseColor("#ff3600"));
        }
    }
}
