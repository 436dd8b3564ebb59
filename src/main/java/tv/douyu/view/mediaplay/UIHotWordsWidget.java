/*
 * Shows the hot words for a category in a ListView. Each constructor inflates the layout and binds
 * an ArrayAdapter to the hotWords list. initShow stores the category, refills that list from
 * PlayerHotWords and makes the panel visible. Clicking a row sends the chosen word to the listener
 * set through setOnHotWordListItemClick, with event code 102.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.hotwords.PlayerHotWords;

public class UIHotWordsWidget extends FrameLayout {

    private Context context;
    /**
     * This list backs hotWordAdapter. loadData changes it in place. If the field were replaced
     * with a new list, the adapter would keep showing the old one.
     */
    List<String> hotWords;
    ListView hotWordListView;

    ArrayAdapter<String> hotWordAdapter;

    private String category;
    private UIEventListener eventListener;

    public UIHotWordsWidget(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    public UIHotWordsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews();
    }

    public UIHotWordsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupViews();
    }


    private void setupViews() {
        View shortcutDanmakuview = LayoutInflater.from(context).inflate(R.layout.view_shortcut_danmaku, this);
        hotWords = new ArrayList<>();
        hotWordListView = (ListView) shortcutDanmakuview.findViewById(R.id.grid_hotWord);

        hotWordAdapter = new ArrayAdapter<>(context, R.layout.view_hotword_item, R.id.tv_hotword, hotWords);
        hotWordListView.setAdapter(hotWordAdapter);

        hotWordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored until a listener has been set.
                if(eventListener != null){
                    eventListener.onEvent(102,hotWordAdapter.getItem(position).toString(),0,0);
                }
            }
        });
    }

    public void initShow(String category){
        this.category = category;
        loadData(category);
        setVisibility(VISIBLE);
    }

    public void setOnHotWordListItemClick(UIEventListener eventListener){
        this.eventListener  = eventListener;
    }

    public void loadData(String category){
        // The list is cleared and refilled on the same instance, then notifyDataSetChanged makes
        // the ListView redraw. Calling loadData again replaces the words instead of adding to
        // them.
        hotWords.clear();
        hotWords.addAll(PlayerHotWords.getHotWords(category));
        hotWordAdapter.notifyDataSetChanged();
    }

}
