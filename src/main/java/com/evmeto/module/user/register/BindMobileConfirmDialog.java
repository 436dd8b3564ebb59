/*
 * Shows a confirmation dialog that displays a mobile number with the number highlighted, using
 * either register or bind-mobile wording chosen by type. Callers open it with showBindDialog,
 * which places mobile and type in the arguments. onCreate reads them back, and initView builds the
 * text and buttons from them. Cancel only dismisses, while confirm runs the caller's listener and
 * then dismisses; both record a statistics event whose key depends on type.
 */
package com.evmeto.module.user.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.SoraDialogFragment;
import com.evmeto.module.user.R;

public class BindMobileConfirmDialog extends SoraDialogFragment {
    /**
     * Any other type value selects the bind-mobile texts and statistics keys.
     */
    public static final int TYPE_REGISTER = 1;

    private String mobile;
    private TextView contentView;
    private TextView confirmButton;
    /**
     * Held only in this field and not in the arguments, so it exists only on the instance that
     * showBindDialog was called on. When it is null, initView attaches no handler to the confirm
     * button.
     */
    private android.view.View.OnClickListener confirmListener;

    private int type;

    /**
     * Mobile and type go into the arguments before show, so that a dialog the system recreates
     * still has them when initView builds the view.
     */
    public void showBindDialog(FragmentManager fm, String tag, String mobile, final int type,
                               View.OnClickListener confirmListener) {
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putInt("type", type);
        setArguments(args);
        this.confirmListener = confirmListener;
        super.show(fm, tag);
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.m_user_style_dialog_bind);
        // Expects the arguments set by showBindDialog; a dialog shown without them has nothing to
        // read here.
        mobile = getArguments().getString("mobile");
        type = getArguments().getInt("type");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView2(inflater, container, null, R.layout.m_user_dialog_bind_mobile_confirm);
    }

    @Override
    protected void initView() {
        super.initView();

        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);

        String content;
        if (type == TYPE_REGISTER) {
            content = getString(R.string.m_user_dialog_register_title, mobile);
            confirmButton.setText(R.string.m_user_dialog_register_btn);
        } else {
            content = getString(R.string.m_user_dialog_bind_mobile_title, mobile);
            confirmButton.setText(R.string.m_user_dialog_bind_mobile_btn);
        }
        SpannableString spannableString = new SpannableString(content);
        // Colors the first occurrence of the mobile number, so the formatted string must contain
        // it. For example, content "Bind 138 now" with mobile "138" gives indexOf 5 and a span
        // from 5 to 8.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fc_09)),
                content.indexOf(mobile), content.indexOf(mobile) + mobile.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);


        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (type == TYPE_REGISTER) {
                    PointManager.getInstance().dot("click_sign_poccupy_cancel|com_module");
                } else {
                    PointManager.getInstance().dot("click_newphone_cancel|page_phch");
                }
            }
        });
        if (confirmListener != null) {
            rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, while the dialog is still showing.
                    confirmListener.onClick(v);
                    dismiss();
                    if (type == TYPE_REGISTER) {
                        PointManager.getInstance().dot("click_sign_poccupy_con|com_module");
                    } else {
                        PointManager.getInstance().dot("click_newphone_con|page_phch");
                    }
                }
            });
        }
    }

    @Override
    protected String getPageClsName() {
        return null;
    }
}
