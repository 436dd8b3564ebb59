/*
 * Shows a user's quiz records in a dialog, as two pages in a ViewPager under a two-segment control
 * that carries the quiz theme as its title and the quiz's two option names as segment labels.
 * newInstance packs the room id, user id and quiz bean into the arguments, and onViewCreated reads
 * them back and copies the bean. It then calls initViews before bindHeader, because bindHeader
 * writes into views that initViews looks up. The segment control and the pager keep each other in
 * step, and the starting page follows the bean's option value. The close icon empties the page
 * list and dismisses the dialog.
 */
package com.evmeto.module.enjoyplay.quiz.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.module.enjoyplay.quiz.R;
import com.evmeto.module.enjoyplay.quiz.data.RoomQuizBean;
import com.evmeto.module.enjoyplay.quiz.util.QuizUtils;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizBaseDialog;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

/**
 * des:默认显示投注记录（用户点击那一栏就默认显示那一栏）
 */
public class QuizUserBetBankerRecordDialog extends QuizBaseDialog implements View.OnClickListener {
    private static final String TAG = "QuizUserBetBankerRecordDialog";
    /**
     * Argument key for the quiz bean, shared by newInstance and onViewCreated.
     */
    private static final String betDataKey = "key_bet_data";
    private ViewPager viewPager;
    private SegmentControl segmentControl;
    private String roomId;
    private String userId;
    private View rootView;
    private Context context;
    private List<Fragment> fragments;
    private QuizUserBetBankerRecordFragment betFragment,bankerFragment;
    private TextView titleView;
    private ImageView closeView;
    private RoomQuizBean quizBean;
    private String quizOpt;
    /**
     * Set to "1" or "2" only when the bean's option matches one of them in initViews. Otherwise it
     * stays null and is passed as the type when closing.
     */
    private String selectedOption;

    /**
     * Values go into the arguments Bundle so onViewCreated can read them back. The bean must be
     * Serializable for putSerializable.
     */
    public static QuizUserBetBankerRecordDialog newInstance(String roomId, String userId, RoomQuizBean quizBean) {
        QuizUserBetBankerRecordDialog dialog = new QuizUserBetBankerRecordDialog();
        Bundle bundle = new Bundle();
        bundle.putString("room_id",roomId);
        bundle.putString("user_id",userId);
        bundle.putSerializable(betDataKey,quizBean);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap outside the dialog dismisses it.
        getDialog().setCanceledOnTouchOutside(true);
        rootView = view;
        context = getContext();
        roomId = getArguments().getString("room_id");
        userId = getArguments().getString("user_id");
        // A null bean skips the copy, leaving the header unset and the pager on its first page.
        quizBean = (RoomQuizBean) getArguments().getSerializable(betDataKey);
        if (quizBean != null){
            quizBean = quizBean.copy();
        }
        // Order matters: bindHeader uses titleView and segmentControl, which initViews assigns.
        initViews(rootView);
        bindHeader();
    }

    @Override
    public int getLayoutId(boolean isVertical) {
        // The base class supplies the orientation flag, and each orientation has its own layout,
        // both with the same view ids.
        return isVertical ? R.layout.quiz_user_bet_record_vertical : R.layout.quiz_user_bet_record_horizontal;
    }

    private void bindHeader(){
        if (quizBean != null){
            titleView.setText(quizBean.getQuizTheme());
            // Segment 0 gets the first option name and segment 1 the second, matching pager pages
            // 0 and 1.
            segmentControl.setText(quizBean.getFirstOptionName(),quizBean.getSecondOptionName());
        }
    }

    private void initViews(View rootView) {
        titleView = rootView.findViewById(R.id.top_title);
        closeView = rootView.findViewById(R.id.close_iv);
        viewPager = rootView.findViewById(R.id.quiz_user_record_vp);
        segmentControl = rootView.findViewById(R.id.quiz_user_record_control);
        closeView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        viewPager.setOnClickListener(this);
        segmentControl.setOnClickListener(this);
        // A segment click moves the pager to the same index, which fires onPageSelected below and
        // selects that segment again.
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        fragments = new ArrayList<>();
        // Page 0 gets type "1" (bet list) and page 1 type "2" (banker list). Each page gets the
        // host context because its showLoading and hideLoading check it before touching the
        // loader.
        betFragment = QuizUserBetBankerRecordFragment.newInstance(roomId,userId,quizBean,"1");
        betFragment.setHostContext(context);
        bankerFragment = QuizUserBetBankerRecordFragment.newInstance(roomId,userId,quizBean,"2");
        bankerFragment.setHostContext(context);
        fragments.add(betFragment);
        fragments.add(bankerFragment);
        // The child fragment manager is used because the pages live inside this dialog fragment.
        viewPager.setAdapter(new QuizBetBankerRecordViewPagerAdapter(getChildFragmentManager(),fragments));
        // Example: quizOpt "2" opens page 1 with segment 1 selected. Any value other than "1" or
        // "2" leaves the pager on page 0 and selectedOption null.
        if (quizBean != null){
            quizOpt = quizBean.getQuizOpt();
            if (TextUtils.equals(quizOpt,"1")){
                selectedOption = "1";
                viewPager.setCurrentItem(0);
                segmentControl.setSelectedIndex(0);
            }else if (TextUtils.equals(quizOpt,"2")){
                selectedOption = "2";
                viewPager.setCurrentItem(1);
                segmentControl.setSelectedIndex(1);
            }
        }
        // This listener is added after the initial setCurrentItem, which is why that branch also
        // sets the segment index directly.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                segmentControl.setSelectedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing when called before initViews has created the list.
     */
    public void clearFragments(){
        if (fragments != null){
            fragments.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // The title, pager and segment control also route clicks here, but only the close icon
        // acts.
        if (v.getId() == R.id.close_iv) {
            // Closing is skipped when QuizUtils reports the activity as invalid.
            if (!QuizUtils.isContextInvalid(getActivity())){
                clearFragments();
                QuizUserBetBankerRecordFragment fragment = QuizUserBetBankerRecordFragment.newInstance(roomId,userId,quizBean,selectedOption);
                fragment.clearLists();
                dismissDialog();
            }
        }
    }


}
