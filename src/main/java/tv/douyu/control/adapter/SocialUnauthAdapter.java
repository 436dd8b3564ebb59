/*
 * Shows an authorisation state as a plain list of bulleted permission names. Each row is a
 * TextView built and styled in code rather than inflated from a layout. A null state or scope
 * leaves the list empty.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.AuthStateBean;
import tv.douyu.view.activity.SocialAuthActivity;

/**
 * The third-party authorisation page before the user authorises: one row per permission the app asks for (the
 * bean's scope list, already cut to the shown ones by the page).
 */
public class SocialUnauthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null when the state or its scope was null; getItemCount then reports 0, so onBindViewHolder
     * is never reached.
     */
    protected List<AuthStateBean.Scope.ListEntity> data;

    protected Context context;

    public SocialUnauthAdapter(SocialAuthActivity activity, AuthStateBean authState) {
        this.context = activity;
        // Keeps the scope's list itself rather than a copy, so the adapter shows whatever that
        // list holds when it binds.
        this.data = authState == null || authState.getScope() == null ? null : authState.getScope().getList();
    }

    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // 16dp in pixels, e.g. 48 px at density 3. The vertical padding is half of that, 24 px.
        int pad = (int) (16 * parent.getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setTextColor(Color.parseColor("#666666"));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    /**
     * Prefixes each scope name with a bullet, e.g. "• " followed by the name.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText("\u2022 " + data.get(position).getName());
    }
}
