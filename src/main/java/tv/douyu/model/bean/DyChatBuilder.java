/*
 * Builds one chat line for a live room by adding icon, image and text elements, in call order, to
 * the ChatBuilder base class it extends. A caller usually starts from createForStyle, which sets
 * padding and background for a style type, then calls the append and add methods in the order the
 * pieces should read. Most image elements load from a URL at a fixed dp size with 5 dp spacing.
 * Icons and effects are looked up in shared singletons and in the global reward list. The same int
 * type chooses both the layout and the colours: types 2 and 3 switch text to lighter colours, and
 * any type other than 1 gets a text shadow. The show flags, owner id, user info, chat bean and
 * size arrays are only stored and returned here.
 */
package tv.douyu.model.bean;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.live.common.beans.FansMetalExtraParamBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.manager.MedalInfoManager;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.yuba.util.DisplayUtil;
import com.quamedor.easyapp.chatview.ChatBuilder;
import com.quamedor.easyapp.chatview.OnClickListener;
import com.quamedor.easyapp.chatview.element.ChatElement;
import com.quamedor.easyapp.chatview.element.DrawableElement;
import com.quamedor.easyapp.chatview.element.NetworkBitmapElement;
import com.quamedor.easyapp.chatview.element.TextElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.tribe.TribeConfigUtil;
import tv.douyu.business.tribe.TribeIconHelper;
import tv.douyu.business.tribe.TribeInfoBean;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.SharkKingConfigManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.webview.H5WebActivity;

public class DyChatBuilder extends ChatBuilder {

    private boolean showBadge = false;
    private boolean showNoble = false;
    private UserInfoBean userInfo;
    private boolean showMedal;
    private ChatBean chatBean;
    private boolean showTribe;
    /**
     * Starts as "0", so getOwnerId returns "0" until setOwnerId is called, and returns null only
     * if null is set.
     */
    private String ownerId = "0";
    private boolean showFansMedal = false;
    /**
     * Stored and returned as given, with the same reference kept. No method in this class reads
     * the entries, so it puts no rule on their length or order.
     */
    private int[] iconSizes;
    /**
     * Same as iconSizes: kept by reference and never read here, so this class sets no rule on its
     * length or order.
     */
    private int[] textSizes;
    private boolean roundedBackground;
    private boolean buttonMode;
    private String giftType;

    /**
     * Returns the same userInfo field as getUserInfo, with no other effect.
     */
    public UserInfoBean commitLine() {
        return userInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public boolean isShowNoble() {
        return showNoble;
    }

    public void setShowNoble(boolean showNoble) {
        this.showNoble = showNoble;
    }

    public void setShowMedal(boolean showMedal) {
        this.showMedal = showMedal;
    }

    public boolean isShowMedal() {
        return showMedal;
    }

    public ChatBean getChatBean() {
        return chatBean;
    }

    public void setChatBean(ChatBean chatBean) {
        this.chatBean = chatBean;
    }

    public boolean isShowTribe() {
        return showTribe;
    }

    public void setShowTribe(boolean showTribe) {
        this.showTribe = showTribe;
    }

    public boolean isShowFansMedal() {
        return showFansMedal;
    }

    public void setShowFansMedal(boolean showFansMedal) {
        this.showFansMedal = showFansMedal;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Type 2 gets 6 dp of horizontal and 5 dp of vertical padding, and type 3 gets 6 dp on every
     * side. Both take the chat_mobile_list_item_bg background. Any other type only has centering
     * turned off and keeps the other ChatBuilder settings as they are.
     */
    public static DyChatBuilder createForStyle(Context context, int type)
    {
        DyChatBuilder builder = new DyChatBuilder();
        builder.setCentered(false);
        if (type == 2)
        {
            builder.setPadding(
                    DisplayUtil.dip2px(context, 6),
                    DisplayUtil.dip2px(context, 5),
                    DisplayUtil.dip2px(context, 6),
                    DisplayUtil.dip2px(context, 5));
            builder.setBackground(context.getResources().getDrawable(R.drawable.chat_mobile_list_item_bg));
        }
        else if (type == 3)
        {
            builder.setPaddingAll(DisplayUtil.dip2px(context, 6));
            builder.setBackground(context.getResources().getDrawable(R.drawable.chat_mobile_list_item_bg));
        }

        return builder;
    }

    /**
     * Role type "2" or "4" picks icon_fg, and "5" picks icon_zb. An sType of "5" overrides either
     * choice with icon_cg, so type "2" with sType "5" adds icon_cg. When nothing matches, iconRes
     * stays -1 and no element is added. A matching icon is drawn at 28x14 dp.
     */
    public void appendRoleIcon(Context context, String type, String sType) {
        int iconRes = -1;
        if ("2".equals(type) || "4".equals(type)) {
            iconRes = R.drawable.icon_fg;
        } else if ("5".equals(type)) {
            iconRes = R.drawable.icon_zb;
        }

        if ("5".equals(sType)) {
            iconRes = R.drawable.icon_cg;
        }
        if (iconRes != -1) {
            addElement(new DrawableElement()
                    .setDrawable(context, iconRes)
                    .setDrawableSize(DYDensityUtils.dip2px(28), DYDensityUtils.dip2px(14))
                    .setSpacing(DYDensityUtils.dip2px(5)));
        }
    }

    /**
     * Resolves the noble code through NobleManager. A null symbol adds nothing. Otherwise the
     * symbol's first picture URL is drawn at 47x20 dp, with icon_noble_no_symbol set as the
     * placeholder.
     */
    public void appendNobleIcon(Context context, String noble) {
        NobleSymbolBean bigSymbol = NobleManager.getInstance().getNobleSymbol(noble);
        if (bigSymbol != null) {
            int height = DYDensityUtils.dip2px(22);
            addElement(new NetworkBitmapElement()
                    .setUrl(bigSymbol.getSymbolPic1())
                    .setPlaceholder(context, R.drawable.icon_noble_no_symbol)
                    .setBitmapSize(DYDensityUtils.dip2px(47),
                            DYDensityUtils.dip2px(20)
                    )
                    .setSpacing(DYDensityUtils.dip2px(5)));
        }
    }

    /**
     * Same size, placeholder and spacing as appendNobleIcon, but it takes the URL directly and
     * adds the element every time, even for an empty URL.
     */
    public void appendNobleSymbol(Context context, String imageUrl) {

        addElement(new NetworkBitmapElement()
                .setUrl(imageUrl)
                .setPlaceholder(context, R.drawable.icon_noble_no_symbol)
                .setBitmapSize(DYDensityUtils.dip2px(47),
                        DYDensityUtils.dip2px(20)
                )
                .setSpacing(DYDensityUtils.dip2px(5)));
    }


    /**
     * Returns true when any effect has eid "1500000004", whatever its etp. For each etp "1"
     * effect, every reward whose id equals the eid adds one icon, so duplicate ids add duplicate
     * icons. If the reward list is null, etp "1" effects add no icon.
     */
    public boolean appendEffectMedals(Context context, ArrayList<EffectBean> effects) {
        boolean hasSTE = false;
        if (effects != null) {
            for (EffectBean effect : effects) {
                // This check runs before the etp test, so the eid sets the result whatever the
                // effect type is.
                if ("1500000004".equals(effect.getEid())) {
                    hasSTE = true;
                }

                if (TextUtils.equals(effect.getEtp(), "1")) {
                    if (SoraApplication.getInstance().getGlobalVaries().getRewardList() == null) {
                        continue;
                    }
                    // Every reward is compared, not just the first match. An effect eid that
                    // appears in two rewards therefore adds two icons.
                    for (RewardBean gift : SoraApplication.getInstance().getGlobalVaries().getRewardList()) {
                        if (TextUtils.equals(effect.getEid(), gift.getId())) {
                            // These three reward ids take the fixed first_6_rmb_bg_icon drawable
                            // instead of their medal image. For example, an etp "1" effect with
                            // eid "1500000160" adds that drawable once for each matching reward.
                            if (!gift.getId().equals("1500010485") && !gift.getId().equals("1600021886")
                                    && !gift.getId().equals("1500000160")) {
                                // Eid "1500000172", and any reward with an empty medal image, add
                                // nothing. Other matches add the medal image at 18x18 dp.
                                if (!"1500000172".equals(effect.getEid())
                                        && !DYStrUtils.isEmpty(gift.getM_medal_img())) {
                                    int width = DYDensityUtils.dip2px(18);
                                    int height = DYDensityUtils.dip2px(18);
                                    appendImage(context, gift.getM_medal_img(), width, height);
                                }
                            } else {
                                addDrawableIcon(context, R.drawable.first_6_rmb_bg_icon);
                            }
                        }
                    }
                }
            }
        }
        return hasSTE;
    }

    /**
     * Returns without adding anything when either the configured shark danmu list or the effects
     * list is null or empty. Each image is drawn at 64x40 dp and has no spacing set, unlike most
     * images here.
     */
    public void appendEffectIcon(final Context context, ArrayList<EffectBean> effects, final int iconType) {
        List<SharkKingDanmu> sharkDmkList = SharkKingConfigManager.getInstance().getDanmuList();
        if (sharkDmkList == null || sharkDmkList.size() == 0 || effects == null || effects.size() == 0) {
            return;
        }
        // Loops over effects first and then over the configured list, so images follow the order
        // of the effects. Two configured entries with the same eid add two images for one effect.
        for (EffectBean eBean : effects) {
            for (final SharkKingDanmu danmu : sharkDmkList) {
                if (TextUtils.equals(danmu.getEid(), eBean.getEid())) {
                    int width = DYDensityUtils.dip2px(64);
                    int height = DYDensityUtils.dip2px(40);
                    addElement(new NetworkBitmapElement().setUrl(danmu.getSharkImg())
                            .setBitmapSize(width, height)
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(ChatElement element) {
                                    // iconType is captured by the listener. Type 3 makes the image
                                    // ignore clicks, and a click on any other type does nothing
                                    // when sharkUrl is empty.
                                    if (iconType != 3) {
                                        String sharkUrl = danmu.getSharkUrl();
                                        if (!TextUtils.isEmpty(sharkUrl)) {
                                            H5WebActivity.start(context, sharkUrl);
                                            // The dot is logged only after the page opens.
                                            // iconType 1 logs the "_l" event name and every other
                                            // type except 3 logs the "_p" name. Both send the pair
                                            // pet_id set to the danmu's eid.
                                            if (iconType == 1) {
                                                PointManager.getInstance().addDot("click_msg_pet|page_studio_l", DotUtil.toJsonPairs(new String[]{"pet_id", danmu.getEid()}));
                                            } else {
                                                PointManager.getInstance().addDot("click_pmsg_pet|page_studio_p", DotUtil.toJsonPairs(new String[]{"pet_id", danmu.getEid()}));
                                            }
                                        }
                                    }
                                }
                            }));
                }
            }
        }
    }


    /**
     * An empty id or the id "0" adds nothing, and so does an id for which MedalInfoManager returns
     * an empty URL. Otherwise the medal is drawn at 18x18 dp.
     */
    public void appendUserTitle(Context context, String mastMedalId) {
        if (!TextUtils.isEmpty(mastMedalId) && !TextUtils.equals("0", mastMedalId)) {
            String url = MedalInfoManager.getInstance().getMedalUrl(mastMedalId);

            if (!TextUtils.isEmpty(url)) {
                int width = DYDensityUtils.dip2px(18);
                int height = DYDensityUtils.dip2px(18);
                appendImage(context, url, width, height);
            }
        }
    }

    /**
     * Turns the rank string into an icon URL through RankInfoManager and draws it at 28x14 dp. An
     * empty rank, or a rank with no URL, adds nothing.
     */
    public void appendUserLevel(Context context, String rank) {
        if (!TextUtils.isEmpty(rank)) {
            String url = RankInfoManager.getInstance(context).getLevelIconUrl(rank);
            if (!TextUtils.isEmpty(url)) {
                int width = DYDensityUtils.dip2px(28);
                int height = DYDensityUtils.dip2px(14);
                appendImage(context, url, width, height);
            }
        }
    }

    /**
     * Converts the level to its decimal string, so level 12 looks up rank "12". String.valueOf
     * never gives an empty string, so only an empty URL lookup can skip the icon.
     */
    public void appendUserLevel(Context context, int level) {
        appendUserLevel(context, String.valueOf(level));
    }

    /**
     * Draws an already resolved level icon URL at 28x14 dp. An empty URL adds nothing.
     */
    public void appendLevelIcon(Context context, String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            appendImage(context, iconUrl, DYDensityUtils.dip2px(28), DYDensityUtils.dip2px(14));
        }
    }

    /**
     * Checks nothing, so an empty iconUrl still adds a clickable element at 28x14 dp.
     */
    public void appendAnchorLevel(Context context, String iconUrl, OnClickListener l) {
        addClickableImage(context, iconUrl, DYDensityUtils.dip2px(28), DYDensityUtils.dip2px(14), l);
    }

    /**
     * Same lookup and 28x14 dp size as appendUserLevel, and it also skips on an empty rank or URL.
     * The difference is that the image passes clicks to l.
     */
    public void appendLevelBadge(Context context, String rank, OnClickListener l) {
        if (!TextUtils.isEmpty(rank)) {
            String url = RankInfoManager.getInstance(context).getLevelIconUrl(rank);
            if (!TextUtils.isEmpty(url)) {
                int width = DYDensityUtils.dip2px(28);
                int height = DYDensityUtils.dip2px(14);
                addClickableImage(context, url, width, height, l);
            }
        }
    }

    /**
     * Unlike appendUserLevel, this does not check the URL, so an empty rankImage still adds an
     * element.
     */
    public void appendAnchorLevelIcon(Context context, String rankImage) {
        int width = DYDensityUtils.dip2px(28);
        int height = DYDensityUtils.dip2px(14);
        addElement(new NetworkBitmapElement()
                .setUrl(rankImage)
                .setBitmapSize(width, height)
                .setSpacing(DYDensityUtils.dip2px(5)));
    }

    /**
     * Sets no fixed size and leaves sizing to the scale factor given to the element.
     */
    public void addScaledImage(Context context, String imageUrl, float scale) {
        addElement(new NetworkBitmapElement()
                .setUrl(imageUrl)
                .setScale(scale)
                .setSpacing(DYDensityUtils.dip2px(5)));
    }

    /**
     * Shared by the medal, title and level methods above. It adds one image at the given pixel
     * size, not dp, with 5 dp spacing, and does not check the URL.
     */
    public void appendImage(Context context, String imageUrl, int width, int height) {
        addElement(new NetworkBitmapElement()
                .setUrl(imageUrl)
                .setBitmapSize(width, height)
                .setSpacing(DYDensityUtils.dip2px(5)));
    }

    /**
     * Same as appendImage, with l attached as the click listener.
     */
    public void addClickableImage(Context context, String imageUrl, int width, int height, OnClickListener l) {
        addElement(new NetworkBitmapElement()
                .setUrl(imageUrl)
                .setBitmapSize(width, height)
                .setSpacing(DYDensityUtils.dip2px(5))
                .setOnClickListener(l));
    }

    /**
     * Draws the gift as a 20x20 dp square.
     */
    public void appendGiftImage(Context context, String imageUrl) {
        int length = DYDensityUtils.dip2px(20);
        addElement(new NetworkBitmapElement()
                .setUrl(imageUrl)
                .setBitmapSize(length, length)
                .setSpacing(DYDensityUtils.dip2px(5)));
    }

    /**
     * Sets no size, so the element's own sizing applies.
     */
    public void addUnsizedImage(Context context, String imageUrl) {
        addElement(new NetworkBitmapElement()
                .setUrl(imageUrl)
                .setSpacing(DYDensityUtils.dip2px(5)));
    }

    public void addClickableUnsizedImage(Context context, String imageUrl, OnClickListener l) {
        addElement(new NetworkBitmapElement()
                .setUrl(imageUrl)
                .setSpacing(DYDensityUtils.dip2px(5))
                .setOnClickListener(l));
    }

    /**
     * Uses a drawable resource with no size set, unlike addSizedDrawableIcon, which takes pixel
     * sizes.
     */
    public void addDrawableIcon(Context context, int icon) {
        addElement(new DrawableElement()
                .setDrawable(context, icon)
                .setSpacing(DYDensityUtils.dip2px(5)));
    }

    public void addSizedDrawableIcon(Context context, int icon, int width, int height) {
        addElement(new DrawableElement()
                .setDrawable(context, icon)
                .setDrawableSize(width, height)
                .setSpacing(DYDensityUtils.dip2px(5)));
    }

    /**
     * Unlike the other drawable methods, this one sets no spacing.
     */
    public void appendClickableIcon(Context context, int icon, OnClickListener l) {
        addElement(new DrawableElement().setDrawable(context, icon).setOnClickListener(l));
    }

    /**
     * Draws the face drawable as a 22x22 dp square.
     */
    public void appendFace(Context context, Drawable icon) {
        int iconSize = DYDensityUtils.dip2px(22);
        addElement(new DrawableElement()
                .setDrawable(icon)
                .setDrawableSize(iconSize, iconSize)
                .setSpacing(DYDensityUtils.dip2px(5)));
    }

    public void appendDrawableIcon(Context context, Drawable icon) {
        addElement(new DrawableElement()
                .setDrawable(icon)
                .setSpacing(DYDensityUtils.dip2px(5)));
    }

    /**
     * Null or empty text adds nothing. The shadow follows createTextElement, so only type 1 has no
     * shadow.
     */
    public void appendText(Context context, String text, int size, int color, int type) {
        if (!TextUtils.isEmpty(text)) {
            addElement(createTextElement(context, type).setText(text).setTextSize(size).setTextColor(color));
        }
    }

    /**
     * The colour is dark grey #4c525c for most types and white for types 2 and 3.
     */
    public void appendSystemText(Context context, String text, int size, int type) {
        int color = Color.parseColor("#4c525c");
        if (type == 2 || type == 3) {
            color = Color.parseColor("#ffffff");
        }

        // The element is created before the text check, so for empty text it is simply dropped and
        // nothing is added.
        TextElement textElement = createTextElement(context, type);
        if (!TextUtils.isEmpty(text)) {
            addElement(textElement.setText(text).setTextSize(size).setTextColor(color));
        }
    }

    /**
     * Same colours and empty-text rule as the other appendSystemText, with l attached.
     */
    public void appendSystemText(Context context, String text, int size, int type, OnClickListener l) {
        int color = Color.parseColor("#4c525c");
        if (type == 2 || type == 3) {
            color = Color.parseColor("#ffffff");
        }

        TextElement textElement = createTextElement(context, type);
        if (!TextUtils.isEmpty(text)) {
            addElement(textElement.setText(text).setTextSize(size).setTextColor(color).setOnClickListener(l));
        }
    }

    /**
     * The colour is #ff5500 for every type. appendHighlightText, by contrast, switches to yellow
     * on types 2 and 3.
     */
    public void appendEmphasisText(Context context, String text, int size, int type, OnClickListener l) {
        if (!TextUtils.isEmpty(text)) {
            addElement(createTextElement(context, type).setText(text).setTextSize(size).setTextColor(Color.parseColor("#ff5500")).setOnClickListener(l));
        }
    }

    public void appendEmphasisText(Context context, String text, int size, int type) {
        TextElement textElement = createTextElement(context, type);
        if (!TextUtils.isEmpty(text)) {
            addElement(textElement.setText(text).setTextSize(size).setTextColor(Color.parseColor("#ff5500")));
        }
    }

    /**
     * Same as the five-argument appendText, with l attached.
     */
    public void appendText(Context context, String text, int size, int color, int type, OnClickListener l) {
        if (!TextUtils.isEmpty(text)) {
            addElement(createTextElement(context, type).setText(text).setTextSize(size).setTextColor(color).setOnClickListener(l));
        }
    }

    /**
     * Builds the element directly instead of through createTextElement. The shadow is always on,
     * but no size or colour is set for it.
     */
    public void appendText(String text, int size, int color, OnClickListener l) {
        if (!TextUtils.isEmpty(text)) {
            TextElement textElement = new TextElement();
            textElement.setShadowEnabled(true);
            addElement(textElement.setText(text).setTextSize(size).setTextColor(color).setOnClickListener(l));
        }
    }

    /**
     * Type 1 gets plain text. Every other type turns the shadow on at 2 dp with colour #4D000000,
     * which is black at 77/255, about 30% alpha.
     */
    public TextElement createTextElement(Context context, int type) {
        TextElement textElement = new TextElement();
        if (type != 1) {
            textElement.setShadowEnabled(true);
            textElement.setShadow(DYDensityUtils.dip2px(2), Color.parseColor("#4D000000"));
        }
        return textElement;
    }

    /**
     * The colour is #90949c by default, #CCcccccc for type 2 and #CCececec for type 3, both at CC,
     * about 80% alpha. A space is added after the name, so "Tom" becomes "Tom ". Empty text adds
     * nothing.
     */
    public void appendNameText(Context context, String text, int size, int type, OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(text)) {
            TextElement textElement = createTextElement(context, type);
            int color = Color.parseColor("#90949c");
            if (type == 2) {
                color = Color.parseColor("#CCcccccc");
            } else if (type == 3) {
                color = Color.parseColor("#CCececec");

            }
            addElement(textElement.setText(text + " ").setTextSize(size).setTextColor(color).setOnClickListener(onClickListener));
        }
    }

    /**
     * Same colours and trailing space as the other appendNameText, with no click listener.
     */
    public void appendNameText(Context context, String text, int size, int type) {
        if (!TextUtils.isEmpty(text)) {
            TextElement textElement = createTextElement(context, type);
            int color = Color.parseColor("#90949c");
            if (type == 2) {
                color = Color.parseColor("#CCcccccc");
            } else if (type == 3) {
                color = Color.parseColor("#CCececec");

            }
            addElement(textElement.setText(text + " ").setTextSize(size).setTextColor(color));
        }
    }

    /**
     * Type 2 or 3 turns the text #ffff33, and other types keep #ff5500. Unlike the plain appendHighlightText, this
     * appends a trailing space.
     */
    public void appendHighlightText(Context context, String text, int size, int type, OnClickListener l) {
        if (!TextUtils.isEmpty(text)) {
            int color = Color.parseColor("#ff5500");
            TextElement textElement = createTextElement(context, type);
            if (type == 2 || type == 3) {
                color = Color.parseColor("#ffff33");
            }
            addElement(textElement.setText(text + " ").setTextSize(size).setTextColor(color).setOnClickListener(l));
        }
    }

    /**
     * Same colours as the five-argument version, but the text is added as given, with no space
     * after it.
     */
    public void appendHighlightText(Context context, String text, int size, int type) {
        if (!TextUtils.isEmpty(text)) {
            int color = Color.parseColor("#ff5500");
            TextElement textElement = createTextElement(context, type);
            if (type == 2 || type == 3) {
                color = Color.parseColor("#ffff33");
            }
            addElement(textElement.setText(text).setTextSize(size).setTextColor(color));
        }
    }

    /**
     * The colour is cyan #00D2FF for every type, and the type only controls the shadow.
     */
    public void addClickableCyanText(Context context, String text, int size, int type, OnClickListener l) {
        if (!TextUtils.isEmpty(text)) {
            int color = Color.parseColor("#00D2FF");
            TextElement textElement = createTextElement(context, type);
            addElement(textElement.setText(text).setTextSize(size).setTextColor(color).setOnClickListener(l));
        }
    }

    /**
     * Returns at once when the tail danmu map or the effects list is null or empty. Each effect is
     * looked up by eid in the map, and an eid with no entry is skipped.
     */
    public void appendEffectText(final Context context, ArrayList<EffectBean> effects, final int iconType) {
        HashMap<String, TailDanmuBean> tailDmkList = SharkKingConfigManager.getInstance().getTailDanmuMap();
        if (tailDmkList == null || tailDmkList.size() == 0 || effects == null || effects.size() == 0) {
            return;
        }
        for (EffectBean effect : effects) {
            // A null eid ends the whole method, so effects after it add nothing. For the list [A,
            // null eid, B], at most A's tail is added.
            if (effect.getEid() != null) {
                final TailDanmuBean tail = tailDmkList.get(effect.getEid());
                if (tail != null) {

                    // iconType 2 uses the small tail image and any other type uses the big one.
                    // Both get 5 dp padding and no fixed size.
                    addElement(new NetworkBitmapElement()
                            .setUrl(iconType == 2 ? tail.getTailImg() : tail.getTailBigImg())
                            .setPadding(DYDensityUtils.dip2px(5))
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(ChatElement element) {
                                    // Type 3 makes the tail ignore clicks. Other types open
                                    // tailUrl only when it is not empty.
                                    if (iconType != 3) {
                                        String tailUrl = tail.getTailUrl();
                                        if (!TextUtils.isEmpty(tailUrl)) {
                                            H5WebActivity.start(context, tailUrl);
                                        }
                                    }
                                }
                            }));
                }
            } else {
                return;
            }
        }
    }

    /**
     * The width is 47 dp, or 72 dp when showMedal is true, and the height is always 20 dp. The
     * parameter showMedal hides the field of the same name, and only the parameter is read and
     * passed to FansMetalManager through FansMetalExtraParamBean.
     */
    public void appendFansMedal(Context context, String nickName, String anchorName, String fansLevel, boolean showMedal) {
        int width = DYDensityUtils.dip2px(47);
        if (showMedal) {
            width = DYDensityUtils.dip2px(72);
        }
        int height = DYDensityUtils.dip2px(20);
        addElement(new DrawableElement()
                .setDrawable(FansMetalManager.getInstance().getFansMetalBagWithParams(context, nickName, anchorName, fansLevel, new FansMetalExtraParamBean(showMedal)))
                .setDrawableSize(width, height)
                .setSpacing(DYDensityUtils.dip2px(5)));
    }


    /**
     * Both the drawable and the tribe info are looked up once, when this is called. A null
     * drawable adds nothing. The 16x16 dp icon opens the team home by the info's cid on click, but
     * only if the info was found.
     */
    public void appendClubIcon(Context context, final String flagKey) {
        int width = DYDensityUtils.dip2px(16);
        int height = DYDensityUtils.dip2px(16);
        Drawable iconDraw = TribeIconHelper.getInstance().getFlagDrawable(context, flagKey);

        final TribeInfoBean info = TribeConfigUtil.getInfoByKey(flagKey);

        if (iconDraw != null) {
            addElement(new DrawableElement()
                    .setDrawable(iconDraw)
                    .setDrawableSize(width, height)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(ChatElement element) {
                            if (info != null) {
                                TribeIconHelper.openTeamHome(info.getCid());
                            }
                        }
                    })
                    .setSpacing(DYDensityUtils.dip2px(5)));
        }
    }

    public int[] getIconSizes() {
        return iconSizes;
    }

    public void setIconSizes(int[] iconSizes) {
        this.iconSizes = iconSizes;
    }

    public int[] getTextSizes() {
        return textSizes;
    }

    public void setTextSizes(int[] textSizes) {
        this.textSizes = textSizes;
    }

    /**
     * Stored and returned only; no method in this class reads it.
     */
    public boolean isRoundedBackground() {
        return roundedBackground;
    }

    public void setRoundedBackground(boolean roundedBackground) {
        this.roundedBackground = roundedBackground;
    }

    public boolean isButtonMode() {
        return buttonMode;
    }

    public void setButtonMode(boolean buttonMode) {
        this.buttonMode = buttonMode;
    }

    /**
     * Stored and returned only; no method in this class reads giftType.
     */
    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }
}
