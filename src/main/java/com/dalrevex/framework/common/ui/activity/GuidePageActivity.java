/*
 * Shows a first-run guide as a three-page ViewPager: two full-screen images and a final panel
 * inflated from a layout. findWidgets records the guide flag through SessionUtils.putGuide when
 * the page opens. startbutton goes to MainActivity, and onClick goes to LoginActivity with
 * loginFrom set to "first". Each of them finishes the guide, so Back does not return to it.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.ui.adapter.CommonPagerAdapter;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

import java.util.ArrayList;

public class GuidePageActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_guide_page);
    }

    @Override
    protected void findWidgets() {
        SessionUtils.putGuide("guide");
        mViewPager = findViewById(R.id.vp_guidepage_play);
    }

    /**
     * Public with a single View parameter, which is the signature an android:onClick attribute in
     * a layout needs.
     */
    public void startbutton(View v){
        IntentUtils.startAty(this,MainActivity.class);
        finish();
    }

    @Override
    protected void initComponent() {
        ImageView img1 = new ImageView(this);
        ImageView img2 = new ImageView(this);
        img1.setImageResource(R.drawable.guide_page_1);
        img2.setImageResource(R.drawable.guide_page_2);
        // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
        img1.setScaleType(ImageView.ScaleType.FIT_XY);
        img2.setScaleType(ImageView.ScaleType.FIT_XY);
        ArrayList<View> views = new ArrayList<>();
        views.add(img1);
        views.add(img2);
        views.add(getLayoutInflater().inflate(R.layout.pannel_guide_page_end,null));
        mViewPager.setAdapter(new CommonPagerAdapter(views));
    }

    @Override
    public void onClick(View v) {
        IntentUtils.startAtyWithSingleParam(this, LoginActivity.class, "loginFrom", "first");
        finish();
    }
}
