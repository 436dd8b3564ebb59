package com.evmeto.module.payment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.module.payment.adapter.DropDownIdAdapter;
import com.evmeto.module.payment.bean.QueriedIdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the id of the user to recharge for. Earlier looked-up users are offered while typing.
 * The confirm button hands the text to the IdChecker and leaves the dialog open: the page closes it
 * once the user is found, or shows the error in it.
 */
public class IdInputDialog extends DialogFragment {

    /** Checks an entered id. */
    public interface IdChecker {
        void onCheckId(CharSequence idStr);
    }

    private List<QueriedIdBean> queriedIds = new ArrayList<>();
    private IdChecker idChecker;
    private AutoCompleteTextView idInput;
    private TextView errorText;

    public static IdInputDialog newInstance() {
        return new IdInputDialog();
    }

    public void setQueriedIds(List<QueriedIdBean> ids) {
        queriedIds = ids != null ? ids : new ArrayList<QueriedIdBean>();
    }

    public void setIdChecker(IdChecker checker) {
        this.idChecker = checker;
    }

    /** Shows the error under the input; ignored before the dialog is shown. */
    public void showError(String error) {
        if (errorText != null) {
            errorText.setText(error);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, 0);
        idInput = new AutoCompleteTextView(getActivity());
        idInput.setInputType(InputType.TYPE_CLASS_TEXT);
        idInput.setAdapter(new DropDownIdAdapter(queriedIds, com.evmeto.module.payment.data.QueryIdHistoryManager.MAX_COUNT));
        content.addView(idInput);
        errorText = new TextView(getActivity());
        errorText.setVisibility(View.GONE);
        content.addView(errorText);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(new android.content.DialogInterface.OnShowListener() {
            @Override
            public void onShow(android.content.DialogInterface d) {
                Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorText.setVisibility(View.GONE);
                        if (idChecker != null) {
                            idChecker.onCheckId(idInput.getText());
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
