/*
 * Puts any adapter inside WrapperAdapter, which adds an optional header row before the adapter's
 * rows and, while a page loads, a "正在加载..." footer after them. A scroll listener starts a load
 * when the user scrolls down and the wrapper's last row is visible. It sets loadingMore, refreshes
 * so the footer appears, then calls the listener. The caller ends each load with notifyMoreFinish,
 * which clears loadingMore, drops the footer and decides whether later scrolls may load again.
 * Positions passed to the notify methods are inner adapter positions.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑到底部自动加载更多的 RecyclerView：加载时在列表尾部显示“正在加载...”，可加一个头部布局
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * The inner adapter must not use either of these two values as a view type, or its rows would
     * be treated as header or footer.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public LoadMoreListener loadMoreListener;
    public boolean autoLoadMore = false;
    /**
     * True from the start of a load until notifyMoreFinish; while true it blocks another load and
     * makes footerCount return 1.
     */
    public boolean loadingMore = false;
    public boolean headerEnable = false;
    /**
     * Layout resource id of the header; 0 means none, and the header shows only when headerEnable
     * is also true.
     */
    public int headerLayout = 0;
    public WrapperAdapter wrapperAdapter;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. Example: 20 inner rows and no header give 20
                // wrapper rows, so a load starts once row 19 is visible.
                if (dy > 0 && autoLoadMore && !loadingMore && loadMoreListener != null
                        && wrapperAdapter != null && lastVisiblePosition() >= wrapperAdapter.getItemCount() - 1) {
                    // Set before the refresh so footerCount is already 1 and the loading row
                    // appears; it also stops later scroll events from starting a second load.
                    loadingMore = true;
                    wrapperAdapter.notifyDataSetChanged();
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids pass this test; any other
        // manager yields -1, which meets the end test only when the wrapper has no rows.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        return -1;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Null clears both the wrapper and the adapter.
        wrapperAdapter = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 是否还有更多数据：true 时滑到底部会加载下一页
     */
    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMore = enable;
    }

    /**
     * 一页加载完成；hasMore 为 true 时还可以继续加载
     */
    public void notifyMoreFinish(boolean hasMore) {
        // With hasMore false, later scrolls start nothing until setAutoLoadMoreEnable(true) is
        // called.
        autoLoadMore = hasMore;
        loadingMore = false;
        // The full refresh removes the footer row, since footerCount is now 0.
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int position) {
        if (wrapperAdapter != null) {
            // Goes through the inner adapter so its observer adds the header offset: with a header
            // shown, inner position 3 becomes wrapper position 4.
            wrapperAdapter.inner.notifyItemChanged(position);
        }
    }

    public void notifyItemRemoved(int position) {
        if (wrapperAdapter != null) {
            // Same offset path; the caller's data must already lack the item when this is called.
            wrapperAdapter.inner.notifyItemRemoved(position);
        }
    }

    public void setHeaderEnable(boolean enable) {
        headerEnable = enable;
        notifyDataChanged();
    }

    public void addHeaderView(int layoutRes) {
        // A layout alone does not show the header; setHeaderEnable(true) is needed too, and either
        // call may come first.
        headerLayout = layoutRes;
        notifyDataChanged();
    }

    /**
     * 包住使用者的 Adapter，在前后加上头部和加载中的尾部
     */
    public class WrapperAdapter extends Adapter<ViewHolder> {

        public Adapter inner;

        public WrapperAdapter(Adapter inner) {
            this.inner = inner;
            // Shifts each reported range by headerCount so it lines up with the wrapper's rows.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headerCount(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headerCount(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headerCount(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    // A move is reported as a full refresh rather than as a shifted move.
                    notifyDataSetChanged();
                }
            });
        }

        public int headerCount() {
            // There is at most one header row.
            return headerEnable && headerLayout != 0 ? 1 : 0;
        }

        public int footerCount() {
            return loadingMore ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // Example: header shown, 10 inner rows, loading gives 1 + 10 + 1 = 12 rows. Position 0
            // is the header, 1 to 10 are inner rows, 11 is the footer.
            return headerCount() + inner.getItemCount() + footerCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            if (position >= headerCount() + inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - headerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // ViewHolder is abstract, so an empty anonymous subclass holds the header and
                // footer views.
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(headerLayout, parent, false)) {
                };
            }
            if (viewType == TYPE_FOOTER) {
                TextView footer = new TextView(parent.getContext());
                footer.setText("正在加载...");
                footer.setGravity(Gravity.CENTER);
                // Padding is in pixels.
                footer.setPadding(0, 24, 0, 24);
                footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // The header and footer have nothing to bind; inner rows get their position minus the
            // header row.
            if (type != TYPE_HEADER && type != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position - headerCount());
            }
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Makes the header and footer fill a whole grid row: with 3 spans the footer gets 3 and
        // each inner row gets 1. wrapperAdapter is read at lookup time, so setAdapter may come
        // before or after this call.
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = wrapperAdapter == null ? 0 : wrapperAdapter.getItemViewType(position);
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setLayoutManager(layout);
    }
}
