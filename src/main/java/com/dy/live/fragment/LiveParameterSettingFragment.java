/*
 * Builds the definition picker in code, with one radio button per entry of DEFINITIONS and the
 * stored definition checked when the view is made. The save tap maps the checked button back to
 * its definition and writes it through AppConfigManager. Only then does it pass the definition to
 * the listener, so the listener always sees a value that is already stored.
 */
package com.dy.live.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dy.live.common.AppConfigManager;
import com.dy.live.common.LiveDefinition;

/**
 * Live parameter panel before a camera live: the anchor picks the definition (超清/高清/普清), which
 * is stored in AppConfigManager and handed to the listener on save.
 */
public class LiveParameterSettingFragment extends Fragment {

    private static final String KEY_TYPE = "type";
    /**
     * DEFINITIONS and NAMES are parallel arrays: index i of one labels index i of the other, so
     * both must keep the same length and order.
     */
    private static final LiveDefinition[] DEFINITIONS = {LiveDefinition.SUPER, LiveDefinition.HIGH, LiveDefinition.NORMAL};
    private static final String[] NAMES = {"超清", "高清", "普清"};

    private LiveParamListener listener;

    /** type 0: landscape camera live. */
    public static LiveParameterSettingFragment newInstance(int type) {
        LiveParameterSettingFragment fragment = new LiveParameterSettingFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(LiveParamListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xCC000000);
        // Clickable so that taps on the dimmed background stop here instead of reaching the views
        // behind the panel.
        root.setClickable(true);
        TextView title = new TextView(getActivity());
        title.setText("清晰度");
        title.setTextColor(Color.WHITE);
        root.addView(title);
        final RadioGroup group = new RadioGroup(getActivity());
        group.setOrientation(RadioGroup.HORIZONTAL);
        LiveDefinition current = AppConfigManager.getInstance().getLiveDefinition();
        for (int i = 0; i < DEFINITIONS.length; i++) {
            RadioButton button = new RadioButton(getActivity());
            // Ids start at 1, so button id k stands for DEFINITIONS[k - 1]; the save handler
            // relies on this mapping and treats an id not above 0 as no choice. For example, the
            // second button, HIGH, gets id 2.
            button.setId(i + 1);
            button.setText(NAMES[i]);
            button.setTextColor(Color.WHITE);
            group.addView(button);
            // If the stored definition is none of the three, no button is checked.
            if (DEFINITIONS[i] == current) {
                group.check(i + 1);
            }
        }
        root.addView(group);
        TextView save = new TextView(getActivity());
        save.setText("保存");
        save.setTextColor(Color.WHITE);
        save.setPadding(40, 30, 40, 30);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = group.getCheckedRadioButtonId();
                // With nothing checked, RadioGroup returns -1, so the stored definition is saved
                // again unchanged.
                LiveDefinition definition = checked > 0 ? DEFINITIONS[checked - 1] : AppConfigManager.getInstance().getLiveDefinition();
                AppConfigManager.getInstance().setLiveDefinitionChoice(definition);
                if (listener != null) {
                    listener.onSaveOptions(definition);
                }
            }
        });
        root.addView(save);
        return root;
    }

    public interface LiveParamListener {
        void onSaveOptions(LiveDefinition defn);
    }
}
