/*
 * Shows a swipeable set of full-screen guide images, using the Chinese or English set depending on
 * the language setting. The enter button appears only when the last page is selected. The enter
 * and skip buttons both call enterMain, which stores the current version code under
 * "is_fast_app_version_code" and then opens MainActivity.
 */
package com.zallaro.bitan.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dzq.util.CommonUtils;
import com.zallaro.bitan.R;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.SharedPreferencesUtil;

/**
 * 引导页: 当前版本首次启动时显示, 离开时记下版本号, 之后的启动直接进入主页面
 */
public class GuidePageActivity extends Activity {

    /**
     * Each array is one complete guide sequence. The page count and the last-page test both read
     * the chosen array's length, so adding a page only means adding its drawable here.
     */
    private static final int[] PAGES_CN = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    private static final int[] PAGES_EN = {R.mipmap.guide_1_en, R.mipmap.guide_2_en, R.mipmap.guide_3_en};

    /**
     * Kept as a field so the page-change listener can toggle it. That listener fires only when the
     * page changes, so before the first swipe the button's visibility comes from the layout.
     */
    private View tvEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        // The set is chosen once at creation and captured by the adapter and the listener, so a
        // language change takes effect only the next time the screen is created.
        final int[] pages = CommonUtil2.langSettingIsChinese() ? PAGES_CN : PAGES_EN;
        ViewPager vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        tvEnter = findViewById(R.id.tv_enter);
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView that instantiateItem returns, so identity
                // comparison matches a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Every page is a fresh ImageView, and CENTER_CROP fills the pager by cropping
                // overflow instead of leaving bars.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(pages[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem added for this page.
                container.removeView((View) object);
            }
        });
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 最后一页显示进入按钮
                tvEnter.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        });
        findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        });
    }

    /**
     * Both buttons go through this method, so skipping also marks the guide as seen for the
     * current version.
     */
    private void enterMain() {
        // 记下当前版本, 下次启动不再显示引导页
        SharedPreferencesUtil.getInstance().putInt("is_fast_app_version_code", CommonUtil2.getVersionCode());
        CommonUtils.startActivity(this, MainActivity.class, null, true);
    }
}
