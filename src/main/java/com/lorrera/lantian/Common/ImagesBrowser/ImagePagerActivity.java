/*
 * Shows a swipeable pager of full-screen photos loaded by Picasso, with an "n/total" indicator.
 * The adapter creates a fresh ImageView for each page and removes it when the pager drops the
 * page. A page-change listener keeps the indicator current, and the starting page is then set from
 * the intent.
 */
package com.lorrera.lantian.Common.ImagesBrowser;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorrera.lantian.Common.BaseActivity;
import com.lorrera.lantian.R;

import java.util.ArrayList;

/**
 * Full-screen photos: one page per URL of "image_urls", opened at "image_index", with "n/total"
 * beneath.
 */
public class ImagePagerActivity extends BaseActivity {
    ViewPager pager;
    TextView indicator;
    ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // "image_urls" must be present, because getCount and the indicator both read its size.
        urls = getIntent().getStringArrayListExtra("image_urls");
        indicator = (TextView) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object returned by instantiateItem is the ImageView itself, so an
                // identity test is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The mehead drawable is shown while the photo loads and stays if the load fails.
                Picasso.get().load(urls.get(position)).placeholder(R.drawable.mehead).error(R.drawable.mehead).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        // setCurrentItem reports no page change when the index is already 0, so the indicator is
        // also written here. For example, image_index 2 with five URLs shows 3/5.
        indicator.setText((index + 1) + "/" + urls.size());
    }
}
