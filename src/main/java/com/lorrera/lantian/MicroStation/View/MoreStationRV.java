/*
 * Shows the chosen stations as a three-column grid of name tiles, each with a corner delete icon,
 * followed by one "+" tile that opens a station picker. stationIDArray and stationNameArray are
 * parallel: entry i of one belongs with entry i of the other. The adapter is built from
 * stationNameArray and is handed that array again after each delete. Tapping "+" starts the picker
 * for a result in the activity that was current when this view was made. Deleting a tile removes
 * its index from both arrays, refreshes the grid and asks the hosting screen to reload.
 */
package com.lorrera.lantian.MicroStation.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.study.xuan.shapebuilder.shape.ShapeBuilder;
import com.lorrera.lantian.Common.BaseRecycleApdater;
import com.lorrera.lantian.Common.MicroStationListSelectAC;
import com.lorrera.lantian.MicroStation.AC.AssociationAnalysisAC;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.AC.TaskClassifyAC;
import com.lorrera.lantian.Tools.APPACManager;
import com.lorrera.lantian.Tools.Tool;

import java.util.List;

public class MoreStationRV extends RecyclerView {
    /**
     * Station IDs chosen so far; once this holds six or more, the add tile no longer opens the
     * picker.
     */
    public JSONArray stationIDArray = new JSONArray();
    public JSONArray stationNameArray = new JSONArray();
    /**
     * Passed to the picker as an Intent extra each time the add tile is tapped.
     */
    public JSONArray microStationArray = new JSONArray();

    public GridApdater gridApdater;
    /**
     * Captured once at construction, so later navigation does not change which activity launches
     * the picker or receives the reload calls.
     */
    Activity activity = APPACManager.getAppManager().currentActivity();

    public MoreStationRV(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        this.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        gridApdater = new GridApdater(stationNameArray, getContext());
        this.setAdapter(gridApdater);

        gridApdater.setOnItemClickListener(new BaseRecycleApdater.ItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // The add tile sits at index stationNameArray.size(), one past the last name,
                // because getItemCount counts one extra slot.
                if (position == stationNameArray.size()) {
                    // Caps the selection at six stations; with six already chosen, the tap does
                    // nothing.
                    if (stationIDArray.size() >= 6) {
                        return;
                    }
                    Intent intent = new Intent(activity, MicroStationListSelectAC.class);
                    intent.putExtra("microStationArray", microStationArray);
                    intent.putExtra("currentStationID", "请选择");
                    // Request code 2000 identifies this picker's result when it returns to the
                    // activity.
                    activity.startActivityForResult(intent, 2000);
                    activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
                }
            }
        });
    }

    public class GridApdater extends BaseRecycleApdater {
        public GridApdater(List<Object> mData, Context context) {
            super(mData, context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each created holder gets one rounded, white, gray-bordered background, used by
            // either the add tile or the name tile.
            GradientDrawable bgDrawable = ShapeBuilder.create()
                    .Solid(MoreStationRV.this.getResources().getColor(R.color.colorWhite))
                    .Stroke(Tool.dip2px(parent.getContext(), 1), MoreStationRV.this.getResources().getColor(R.color.Gray_ccc))
                    .Radius(Tool.dip2px(parent.getContext(), 5))
                    .build();

            // Every tile is 20dp tall and as wide as its grid cell, with a 10dp margin on each
            // side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Tool.dip2px(MoreStationRV.this.getContext(), 20));
            params.setMargins(Tool.dip2px(parent.getContext(), 10), Tool.dip2px(parent.getContext(), 10), Tool.dip2px(parent.getContext(), 10), Tool.dip2px(parent.getContext(), 10));

            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(VIEW_FOOTER);
            } else if (viewType == TYPE_HEADER) {
                return new ViewHolder(VIEW_HEADER);
            } else if (viewType == 1234) {
                TextView textView = new TextView(parent.getContext());
                textView.setTextSize(14f);
                textView.setText("+");
                textView.setTextColor(MoreStationRV.this.getResources().getColor(R.color.Text_darkGray));
                textView.setBackground(bgDrawable);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(params);
                return new ViewHolder(textView);
            } else {
                ImageFrameLayout layout = new ImageFrameLayout(MoreStationRV.this.getContext());
                layout.setBackground(bgDrawable);
                layout.setLayoutParams(params);
                return new ViewHolder(layout);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the number of names, to make room for the add tile; with no list, only
            // the add tile is counted.
            return mData != null ? mData.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderView(position)) {
                return TYPE_HEADER;
            }
            if (isFooterView(position)) {
                return TYPE_FOOTER;
            }
            // This is checked after the header and footer tests, so the index one past the last
            // name becomes the add tile, as onCreateViewHolder expects.
            if (position == mData.size()) {
                return 1234;
            }
            return TYPE_NORMAL;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Tells RecyclerView not to reuse this holder for another position.
            holder.setIsRecyclable(false);
            if (isHeaderView(position)) {
                return;
            }
            if (isFooterView(position)) {
                return;
            }
            if (position == mData.size()) {
                TextView textView = (TextView) holder.item;
                // The add tile only gets its position as a tag; its taps are handled by the item
                // click listener set in initViews.
                textView.setTag(position);
                return;
            }

            ImageFrameLayout layout = (ImageFrameLayout) holder.item;
            layout.setTag(position);
            layout.textView.setText(stationNameArray.getString(position));

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is removed from both arrays at the same index so they
                    // stay aligned, and the grid is then rebuilt from the shorter name list.
                    stationIDArray.remove(position);
                    stationNameArray.remove(position);
                    updateData(stationNameArray);
                    // These are exact class checks, so a subclass of either screen would not
                    // match. TaskClassifyAC is asked for its chart data twice, once with false and
                    // once with true, while AssociationAnalysisAC gets a single netRequest.
                    if (activity.getClass() == TaskClassifyAC.class) {
                        TaskClassifyAC ac = (TaskClassifyAC) activity;
                        ac.netRequestForChartDta(false);
                        ac.netRequestForChartDta(true);
                    }
                    if (activity.getClass() == AssociationAnalysisAC.class) {
                        AssociationAnalysisAC ac = (AssociationAnalysisAC) activity;
                        ac.netRequest();
                    }
                }
            };
            layout.deleteBtn.setOnClickListener(onClickListener);
        }
    }

    class ImageFrameLayout extends FrameLayout {
        public TextView textView;
        public ImageView deleteBtn;

        public ImageFrameLayout(Context context) {
            super(context);
            initChildView();
        }

        private void initChildView() {
            LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            textView = new TextView(getContext());
            textView.setTextSize(10f);
            textView.setTextColor(getResources().getColor(R.color.Text_darkGray));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(textLayoutParams);
            this.addView(textView);

            deleteBtn = new ImageView(getContext());
            // The delete icon is a fixed 10dp square.
            LayoutParams deleteLayoutParams = new LayoutParams(Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 10));
            // Combined with FrameLayout's default top placement, this pins the 10dp delete icon to
            // the top-right corner.
            deleteLayoutParams.gravity = Gravity.RIGHT;
            deleteBtn.setImageResource(R.drawable.delete);
            deleteBtn.setLayoutParams(deleteLayoutParams);
            this.addView(deleteBtn);
        }
    }
}
