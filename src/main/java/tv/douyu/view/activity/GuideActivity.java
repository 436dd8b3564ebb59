/*
 * Shows a one-page onboarding pager under a translucent status bar. onCreate inflates a single
 * page with a guide image and a visible action image, puts it in pageViews, and sets a ViewPager
 * whose adapter serves views from that list. Tapping the action image checks the set_custom_home
 * preference: the first time it stores true and opens CustomHomeSetupActivity, later it goes to
 * the game center or main screen. In both cases the guide finishes. Back exits the whole
 * application.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.helper.SpHelper;

public class GuideActivity extends Activity {


  private ViewPager viewPager;
  /**
   * Pages served by GuidePageAdapter, indexed by pager position; it is filled before the adapter
   * is set so getCount sees the page.
   */
  private ArrayList<View> pageViews;

  private ViewGroup pageContainer;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    applyTranslucentStatus();
    LayoutInflater inflater = getLayoutInflater();

    pageViews = new ArrayList<View>();

    View page = inflater.inflate(R.layout.guide_view_item, null);

    ImageView imgView = (ImageView) page.findViewById(R.id.guideView);
    imgView.setImageResource(R.drawable.bg_guide1);

    ImageView img_just_do = (ImageView) page.findViewById(R.id.img_just_do);
    img_just_do.setVisibility(View.VISIBLE);

    img_just_do.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        SpHelper spHelper = new SpHelper();
        // The preference acts as a first-run marker: it is set to true before the setup screen
        // opens, so this guide offers the setup only once.
        if (spHelper.getBoolean("set_custom_home")) {
          MainActivity.goToGameCenterOrMain(GuideActivity.this);
        } else {
          spHelper.putBoolean("set_custom_home", true);
          startActivity(new Intent(GuideActivity.this, CustomHomeSetupActivity.class));
        }
        // Finishing in both branches removes the guide from the back stack.
        finish();
      }
    });

    pageViews.add(page);

    pageContainer = (ViewGroup) inflater.inflate(
        R.layout.activity_guide, null);

    viewPager = (ViewPager) pageContainer.findViewById(com.evmeto.bridge.R.id.viewPager);
    setContentView(pageContainer);

    viewPager.setAdapter(new GuidePageAdapter());

  }

  @Override
  public void onBackPressed() {
    // Back exits the application through SoraApplication instead of the default finish of this
    // activity.
    SoraApplication.getInstance().exitApplication();
  }

  /**
   * instantiateItem adds the stored view and returns that same view as the page key, and
   * isViewFromObject compares by identity, so each page's key is its own view.
   */
  class GuidePageAdapter extends PagerAdapter {

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
      return pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      ((ViewPager) container).addView(pageViews.get(position));
      return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
      return super.getItemPosition(object);
    }

    /**
     * State saving is turned off: restoreState ignores its input and saveState returns null.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
      return null;
    }
  }


  /**
   * Runs only on KitKat (API 19) and later: sets the translucent status flag and tints the status
   * bar with a transparent color.
   */
  private void applyTranslucentStatus() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      setTranslucentFlag(true);
      SystemBarTintManager tintManager = new SystemBarTintManager(this);
      tintManager.setStatusBarTintEnabled(true);
      tintManager.setStatusBarTintResource(com.evmeto.scan.R.color.transparent);
    }
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void setTranslucentFlag(boolean on) {
    Window win = getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    // Sets or clears only the FLAG_TRANSLUCENT_STATUS bit, keeping the other window flags, then
    // reapplies the attributes.
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    if (on) {
      winParams.flags |= bits;
    } else {
      winParams.flags &= ~bits;
    }
    win.setAttributes(winParams);
  }
}
