/*
 * Supplies a RecyclerView adapter that subclasses extend to show rows from mData, with at most one
 * header view and one footer view around them. Header and footer count as extra rows. getItemCount
 * adds them, isHeaderView and isFooterView put them at the first and last positions, and
 * getItemViewType maps those positions to TYPE_HEADER and TYPE_FOOTER. onCreateViewHolder then
 * hands back the stored view for each. Each bound row is tagged with its adapter position, and a
 * ViewHolder click reports that tag to the listener given to setOnItemClickListener. When the
 * attached RecyclerView uses a GridLayoutManager, the header and footer each take a full row.
 */
package com.lorrera.lantian.Common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 基础RecycleView 适配器
 */

public class BaseRecycleApdater extends RecyclerView.Adapter<BaseRecycleApdater.ViewHolder> {

    /**
     * The rows come from this list. Null is allowed and counts as empty, and updateData swaps it
     * for another list.
     */
    public List<Object> mData;
    /**
     * Set on the first attach. While it is null, ifGridLayoutManager does nothing, so span setup
     * for a header or footer added before attach waits for onAttachedToRecyclerView.
     */
    public RecyclerView mRecyclerView;
    /**
     * Optional. While it is null, clicks are dropped.
     */
    ItemClickListener mItemClickListener;
    public Context mContext;
    //    列表类型
    public int TYPE_NORMAL = 1000;
    /**
     * getItemViewType returns these instance values and onCreateViewHolder compares against them,
     * so the three must stay distinct.
     */
    public int TYPE_HEADER = 1001;
    public int TYPE_FOOTER = 1002;
    //    头部View
    public View VIEW_HEADER;
    //    底部View
    public View VIEW_FOOTER;


    /**
     * Keeps the given list as is, with no header or footer. getLayout uses the context to inflate.
     */
    public BaseRecycleApdater(List<Object> mData, Context context) {
        this.mData = mData;
        this.mContext = context;
    }

    /**
     * Replaces the list and redraws every row. The header and footer are kept.
     */
    public void updateData(List<Object> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new ViewHolder(VIEW_HEADER);
        }
        if (viewType == TYPE_FOOTER) {
            return new ViewHolder(VIEW_FOOTER);
        }
        // Normal rows get an empty View here. Subclasses override this method to inflate real
        // cells.
        return new ViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(BaseRecycleApdater.ViewHolder holder, int position) {
        // The tag is the adapter position, header included, and ViewHolder.onClick reads it back.
        // With a header set, data item i sits at position i + 1.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Null data means an empty list. Header and footer each add one row to the count.
        return (mData == null ? 0 : mData.size()) + (haveHeaderView() ? 1 : 0) + (haveFooterView() ? 1 : 0);
    }


    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        }
        if (isFooterView(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // Keeps only the first RecyclerView this adapter is attached to. Span setup runs after
            // that, because a header or footer added before attach could not do it. Any exception
            // is printed and swallowed.
            if (mRecyclerView == null && mRecyclerView != recyclerView) {
                mRecyclerView = recyclerView;
            }
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按布局资源ID创建View
     */
    public View getLayout(int layoutResId) {
        // Inflates with no parent, so the layout root's own layout params are not applied.
        // addHeaderView and addFooterView set their own.
        return LayoutInflater.from(mContext).inflate(layoutResId, null);
    }

    /**
     * 添加头部View
     */
    public void addHeaderView(View header) {
        // Only one header is allowed. A second call throws before anything changes.
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
//            header宽度占满recyclerView，高度自适应
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            VIEW_HEADER = header;
//            B:如果于GridLayoutManager一起使用，则需要说明占多少行多少列
            ifGridLayoutManager();
            // The header takes position 0 and the item count grows by one.
            notifyItemInserted(0);
        }
    }

    /**
     * 底部
     */
    public void addFooterView(View footer) {
        // Only one footer is allowed. A second call throws before anything changes.
        if (haveFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        }
        //		footer宽度占满recyclerView，高度自适应
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        VIEW_FOOTER = footer;
        //			B:如果于GridLayoutManager一起使用，则需要说明占多少行多少列
        ifGridLayoutManager();
        // The footer is counted now, so this is its position, the last one.
        notifyItemInserted(getItemCount() - 1);
    }

    /*
         B:判断是否是GridLayoutManager，是的话需要做以下处理
         */
    public void ifGridLayoutManager() {
        // Before attach there is no layout manager to adjust.
        if (mRecyclerView == null) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.getSpanSizeLookup();
            // This replaces any span lookup set earlier on the manager. With a span count of 3,
            // the header and footer positions get 3 spans, a full row, and every other position
            // gets 1.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (isHeaderView(position) || isFooterView(position)) ?
                            gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /*
        判断是否有Header
         @return true 有Header， false 没有Header View
         */
    public boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }


    public boolean haveFooterView() {
        return VIEW_FOOTER != null;
    }

    //    判定当前position是否为header
    public boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    public boolean isFooterView(int position) {
        // With 3 items, a header and a footer, the count is 5, so the header is at 0, the footer
        // at 4 and the items at 1 to 3.
        return haveFooterView() && position == getItemCount() - 1;
    }

//  children  点击事件

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Same view as itemView. Subclasses reach their cell views through it.
         */
        public View item;


        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            // Every holder's view listens for clicks, the header and footer included.
            item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A view with no tag, such as one that was never bound, is ignored. The tag is unboxed
            // back to the position set when the row was bound.
            if (mItemClickListener != null && itemView.getTag() != null) {
                mItemClickListener.OnItemClick(v, (int) itemView.getTag());
            }
        }
    }

    public interface ItemClickListener {
        public void OnItemClick(View v, int position);
    }

    /**
     * Replaces any earlier listener. Null turns click reporting off.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
