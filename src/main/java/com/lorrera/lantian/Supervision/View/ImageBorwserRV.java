/*
 * A RecyclerView that shows image URLs from a fastjson array as a three-column grid of rounded
 * thumbnails loaded with Picasso. imageArray is the shared source: the adapter binds from it, and
 * a tap copies it into a list and opens ImagePagerActivity at the tapped position. Thumbnail
 * height is worked out from the screen width of the activity that was current when this view was
 * constructed. Callers that change images should update both imageArray and gridApdater, as
 * CaseFallowItem does.
 */
package com.lorrera.lantian.Supervision.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.squareup.picasso.Picasso;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.ImagesBrowser.ImagePagerActivity;
import com.lorrera.lantian.Common.RoundImageView;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.Tool;

import java.util.ArrayList;
import java.util.List;

// RV图片浏览
public class ImageBorwserRV extends RecyclerView {
    /**
     * The adapter is built around this initial empty array, while binding and taps always read the
     * field itself.
     */
    public JSONArray imageArray = new JSONArray();//图片数据源
    public GridApdater gridApdater; // 图片适配器
    Activity activity;

    public ImageBorwserRV(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The activity is captured once here and used later to measure the screen width for the
        // thumbnail height.
        activity = APPACManager.getAppManager().currentActivity();
        initViews();
    }

    // 视图初始化
    private void initViews() {
        gridApdater = new GridApdater(imageArray, getContext());
        // Three columns, which matches the divide-by-three in the thumbnail height.
        setLayoutManager(new GridLayoutManager(getContext(), 3));
        setAdapter(gridApdater);
        gridApdater.setOnItemClickListener(new BaseRecycleApdater.ItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // The current imageArray entries are copied into a new list so the whole set can
                // be passed to the pager as an Intent extra.
                ArrayList images = new ArrayList<>();
                for (int i = 0; i < imageArray.size(); i++) {
                    images.add(imageArray.get(i));
                }
                imageBrower(position, images);
            }
        });
    }

    // 图片浏览
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(getContext(), ImagePagerActivity.class);
        // The pager receives every URL plus the index to start from, so it opens on the tapped
        // image.
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        getContext().startActivity(intent);
    }

    //图片适配器
    public class GridApdater extends BaseRecycleApdater {

        public GridApdater(List<Object> objects, Context context) {
            super(objects, context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer positions reuse the base adapter's views instead of creating a
            // thumbnail.
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(VIEW_FOOTER);
            } else if (viewType == TYPE_HEADER) {
                return new ViewHolder(VIEW_HEADER);
            }
            // The height is (screen width − 100dp) / 3; for example, a 1080px screen where 100dp
            // is 300px gives (1080 − 300) / 3 = 260px per thumbnail.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (Tool.getScreenWidth(activity.getWindowManager())-Tool.dip2px(parent.getContext(), 100))/3);
            lp.setMargins(Tool.dip2px(parent.getContext(), 10), Tool.dip2px(parent.getContext(), 5), Tool.dip2px(parent.getContext(), 5), Tool.dip2px(parent.getContext(), 5));
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            // Thumbnails have corners rounded by 15dp.
            RoundImageView imageView = new RoundImageView(ImageBorwserRV.this.getContext(), Tool.dip2px(ImageBorwserRV.this.getContext(),15));
            imageView.setLayoutParams(lp);

            return new ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Holders are never recycled, so a slow Picasso load cannot land on a view that has
            // been reused for a different position.
            holder.setIsRecyclable(false);
            if (isHeaderView(position) || isFooterView(position)) {
                return;
            }

            RoundImageView imageView = (RoundImageView) holder.item;
            imageView.setTag(position);
            // The adapter position is used directly as the index into imageArray; the mehead
            // drawable is shown while loading and if the load fails.
            Picasso.get().load(imageArray.get(position).toString()).placeholder(R.drawable.mehead).error(R.drawable.mehead).into(imageView);
        }
    }
}
