/*
 * Starts activities and external apps from activities and fragments. Most helpers open the target
 * with a slide-in-from-right enter and slide-out-from-left exit animation, applied right after the
 * start call. The no-anim helper, gotoHome, startActivityWithTransition and the external-app
 * methods do not use that animation. Methods that open a URI or an image picker catch the failure
 * and return false or show a toast instead of throwing.
 */
package tv.douyu.misc.util;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.StartZmCertActivity;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * 页面跳转统一类
 */

public class SwitchUtil {
    /**
     * overridePendingTransition is called right after startActivity so that it applies to this
     * switch.
     */
    public static void startActivityWithSlide(Activity activity, Class<? extends Activity> c) {
        activity.startActivity(new Intent(activity, c));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    public static void startActivityWithBundle(Activity activity, Class<? extends Activity> c, Bundle bundle) {
        activity.startActivity(new Intent(activity, c).putExtras(bundle));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    /**
     * Same as startActivityWithBundle, but keeps the system default transition.
     */
    public static void startActivityWithBundleNoAnim(Activity activity, Class<? extends Activity> c, Bundle bundle) {
        activity.startActivity(new Intent(activity, c).putExtras(bundle));
    }

    /**
     * For intents the caller has already filled with flags or extras; the slide animation is still
     * applied.
     */
    public static void startActivityWithIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    /**
     * Back to the home tabs: MainActivity comes to the front and the screens above it close.
     */
    public static void gotoHome(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Uses the fixed request code 6, so the caller's onActivityResult must match on that value.
     */
    public static void startActivityForResultDefault(Activity activity, Class<? extends Activity> c, Bundle bundle) {
        SwitchUtil.startActivityForResult(activity, c, bundle, 6);
    }

    /**
     * bundle may be null; extras are added only when it is present.
     */
    public static void startActivityForResult(Activity activity, Class<? extends Activity> c, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    /**
     * The fragment must be attached, since both the intent and the animation use getActivity().
     */
    public static void startFragmentActivity(Fragment fragment, Class<? extends Activity> c) {
        fragment.startActivity(new Intent(fragment.getActivity(), c));
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    public static void startFragmentActivityWithBundle(Fragment fragment, Class<? extends Activity> c, Bundle bundle) {
        fragment.startActivity(new Intent(fragment.getActivity(), c).putExtras(bundle));
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    /**
     * 指定intent的任意转场动画
     *
     * @param activity
     * @param c
     * @param bundle
     * @param enterAnim
     * @param outAnim
     */
    public static void startActivityWithTransition(Activity activity, Class<? extends Activity> c, Bundle bundle, int enterAnim, int outAnim) {
        // bundle may be null here; enterAnim and outAnim replace the default slide pair.
        Intent intent = new Intent(activity, c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(enterAnim, outAnim);
    }

    /**
     * key is used as a full URI and opened with ACTION_VIEW. Any failure, such as no app handling
     * it, shows a toast and is otherwise swallowed.
     */
    public static void joinQqGroup(Context context, String key) {
        try {
            MasterLog.info("wen", "startJoinQQGroup uri = " + key);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(key);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show((CharSequence) "操作失败");
        }

    }

    /**
     * Builds a chat URI with the help account number from AppConfig. Returns false instead of
     * throwing when no app can open it.
     */
    public static boolean openQqChat(Context context) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppConfig.getInstance().getHelpQq();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same pattern as openQqChat, opening a profile card for uin.
     */
    private static boolean openQqCard(Context context, String uin) {
        try {
            String url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + uin + "&card_type=person&source=qrcode";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void startIdentityVerify(Context context) {
        // An H5Ident value of "0" selects the native StartZmCertActivity; any other value,
        // including null, opens the IDENT web page.
        if (TextUtils.equals("0", AppConfig.getInstance().getH5Ident())) {
            StartZmCertActivity.show(context);
        } else {
            H5WebActivity.start(context, WebPageType.IDENT);
        }
    }

    /**
     * requestCode reaches only the native path; the web page is started exactly as in
     * startIdentityVerify.
     */
    public static void startIdentityVerifyForResult(Context context, int requestCode) {
        if (TextUtils.equals("0", AppConfig.getInstance().getH5Ident())) {
            StartZmCertActivity.show(context, requestCode);
        } else {
            H5WebActivity.start(context, WebPageType.IDENT);
        }
    }


    /**
     * 通过包名启动应用
     *
     * @param context
     * @param packageName 目标应用包名，例如：微信：com.tencent.mm
     * @return 如果应用未安装返回false，反之返回true
     */
    public static boolean launchAppByPackage(Context context, String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, which makes this return false.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    //选择图片
    public static boolean pickImage(Activity activity, int requestCode) {
        // Picks from external image media; returns false when no app can handle the pick.
        final Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean getContentImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Wrapped in a chooser so the user picks the source app each time; false when no app can
        // handle it.
        intent = Intent.createChooser(intent, null);
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
