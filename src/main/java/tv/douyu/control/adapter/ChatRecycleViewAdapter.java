package tv.douyu.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quamedor.easyapp.chatview.ChatView;

import java.util.List;

import tv.douyu.model.bean.DyChatBuilder;

/**
 * The chat list of a room and of broadcasting: one row per DyChatBuilder, drawn by a ChatView with the
 * builder's coloured text, icons and badges (the builder carries the style of its screen). The show type
 * (LPDanmuWidget's COMMON or MOBILE, 3 for the screen broadcast) and the mode are kept as set.
 */
public class ChatRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List data;

    protected Context context;

    private int showType;

    private int mode;

    public ChatRecycleViewAdapter() {
    }

    public ChatRecycleViewAdapter(Context context, List<DyChatBuilder> chatList) {
        this.context = context;
        this.data = chatList;
    }

    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatView row = new ChatView(parent.getContext(), null);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChatView) holder.itemView).setChatBuilder((DyChatBuilder) getItem(position));
    }

    public void setShowType(int type) {
        showType = type;
    }

    public void setMode(int value) {
        mode = value;
    }
}
