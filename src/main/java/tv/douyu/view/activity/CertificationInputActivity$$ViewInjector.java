/*
 * Binds the certification screen's views and click handlers onto a CertificationInputActivity, and
 * clears those fields again in reset. Both inject and reset call the base class's injector first,
 * so fields inherited from BaseCertificationActivity are handled before this class's own fields.
 * Each lookup uses findRequiredView, whose message string names the field or method that needs the
 * view. Clicks on the photo, the OK button and the rule text are forwarded to the activity through
 * debouncing listeners.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CertificationInputActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.CertificationInputActivity target, Object source) {
        // Base fields must be bound first; the subclass fields below are added on top of them.
        BaseCertificationActivity$$ViewInjector.inject(finder, target, source);
        target.main_layout = (RelativeLayout) finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
        target.user_name = (EditText) finder.findRequiredView(source, com.evmeto.bridge.R.id.user_name, "field 'user_name'");
        target.user_ident = (EditText) finder.findRequiredView(source, R.id.user_ident, "field 'user_ident'");
        View view;
        // One lookup serves two purposes: it fills the userImg field and attaches the chooseImage
        // click handler.
        view = finder.findRequiredView(source, R.id.userImg, "field 'userImg' and method 'chooseImage'");
        target.userImg = (ImageView) view;
        // ButterKnife's DebouncingOnClickListener drops a click that follows another too quickly,
        // so a fast double tap opens the picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseImage();
            }
        });
        target.input_layout = (LinearLayout) finder.findRequiredView(source, R.id.input_layout, "field 'input_layout'");
        target.mTvLinkmicTip = (TextView) finder.findRequiredView(source, R.id.tv_noble_linkmic_tip, "field 'mTvLinkmicTip'");
        // btn_ok has no field on the activity and is looked up only so its click can be wired to
        // getCertificationParams.
        view = finder.findRequiredView(source, R.id.btn_ok, "method 'getCertificationParams'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCertificationParams();
            }
        });
        view = finder.findRequiredView(source, R.id.cert_rule_tv, "method 'onClickCertRule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCertRule();
            }
        });
    }

    /**
     * Nulls only the fields that inject assigned. The OK button and rule text have no fields, so
     * their listeners stay attached to the views.
     */
    public static void reset(tv.douyu.view.activity.CertificationInputActivity target) {
        BaseCertificationActivity$$ViewInjector.reset(target);
        target.main_layout = null;
        target.user_name = null;
        target.user_ident = null;
        target.userImg = null;
        target.input_layout = null;
        target.mTvLinkmicTip = null;
    }
}
