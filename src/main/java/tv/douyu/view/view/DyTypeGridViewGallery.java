/*
 * Turns a TypeViewPagerModle into a list of pages, each a list of second categories. It shows one
 * GridView per page inside the ViewPager built in the constructor. Each initData call refills the
 * shared pages list and sets a new adapter, whose grids each hold the list of their own page. A
 * tap on a cell builds a Game from the category bean and sends it to one of two launch paths,
 * chosen by the vertical flag.
 */
package tv.douyu.view.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.module.base.model.Game;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.ReconmmendChildCateBean;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.nf.core.bean.LiveTypePageModle;
import tv.douyu.nf.core.bean.TypeViewPagerModle;
import tv.douyu.nf.utils.LaunchUtils;

/**
 * The second categories of one first category, in pages of a grid (the model's pages, or one page
 * of all its categories). A tap opens the category: vertical ones in the face-score list, the
 * others in the category page.
 */
public class DyTypeGridViewGallery extends LinearLayout {
    /**
     * Every page grid has four cells per row. The number of rows depends on the size of each page
     * list from the model.
     */
    private static final int COLUMNS = 4;
    private final ViewPager viewPager;
    /**
     * Filled only by initData. The adapter made there reads it by position on every call, so the
     * page count is the number of lists kept.
     */
    private final List<List<ReconmmendChildCateBean>> pages = new ArrayList<>();

    public DyTypeGridViewGallery(Context context) {
        this(context, null);
    }

    public DyTypeGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initData(TypeViewPagerModle model) {
        pages.clear();
        // The paged list is used when it has at least one entry. Pages whose category list is null
        // are dropped, so there can be fewer pages than the model has. Only when the paged list is
        // null or empty does the flat list become a single page; with a null model both branches
        // are skipped and the pager has zero pages.
        if (model != null && model.getAllPageList() != null && !model.getAllPageList().isEmpty()) {
            for (LiveTypePageModle page : model.getAllPageList()) {
                if (page.getCateList() != null) {
                    pages.add(page.getCateList());
                }
            }
        } else if (model != null && model.getCateList() != null) {
            pages.add(model.getCateList());
        }
        // A new adapter on each call makes the pager build every page from the new list instead of
        // reusing grids made for old data.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the GridView itself, returned by instantiateItem and removed
                // by destroyItem, so comparing identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = createPage(pages.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View createPage(final List<ReconmmendChildCateBean> cates) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new ArrayAdapter<ReconmmendChildCateBean>(getContext(), android.R.layout.simple_list_item_1, cates) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                ReconmmendChildCateBean cate = getItem(position);
                // The short name is used when present; a null or empty short name falls back to
                // the full name. For example, short name "" and name "Outdoor" shows "Outdoor".
                view.setText(TextUtils.isEmpty(cate.getCate2ShortName()) ? cate.getCate2Name() : cate.getCate2ShortName());
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cates is the same list given to the grid's adapter, so the position matches the
                // bean in the tapped cell.
                openCate(cates.get(position));
            }
        });
        return grid;
    }

    private void openCate(ReconmmendChildCateBean cate) {
        // Launching needs an Activity. When the view's context is not one, a tap does nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        Game game = new Game();
        game.setTag_id(cate.getCate2Id());
        game.setTag_name(cate.getCate2Name());
        game.setShort_name(cate.getCate2ShortName());
        game.setIcon_url(cate.getIconUrl());
        game.setPush_nearby(cate.getPushNearby());
        game.setPush_vertical_screen(cate.getIsVertical());
        // Only the exact string "1" counts as vertical; null or any other value opens
        // LiveSecondaryActivity. The vertical path also passes the name, id and nearby flag on
        // their own, besides the Game.
        if (TextUtils.equals("1", cate.getIsVertical())) {
            LaunchUtils.openMZSecondLevel(activity, cate.getCate2Name(), cate.getCate2Id(), cate.getPushNearby(), true, game);
        } else {
            LiveSecondaryActivity.launch(activity, game);
        }
    }
}
