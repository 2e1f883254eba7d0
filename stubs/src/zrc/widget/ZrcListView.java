// Stand-in for the ZrcListView library (zrc.widget.ZrcListView), written for this project.
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh and load-more. The refresh header sits in a list header row
 * that is 0 px high unless a pull or a refresh shows it; the load-more footer sits in a list
 * footer row. Item clicks report positions without that header row.
 */
public class ZrcListView extends ListView {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    private final FrameLayout headBox, footBox;
    private SimpleHeader header;
    private SimpleFooter footer;
    private OnStartListener refreshListener, loadMoreListener;
    private boolean refreshing, pulling, loadMoreOn, loadingMore;
    private float lastY, startY;

    private final Runnable collapse = new Runnable() {
        @Override
        public void run() {
            if (!refreshing && !pulling) setHeaderHeight(0, null);
        }
    };

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headBox = new FrameLayout(context);
        headBox.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headBox, null, false);
        footBox = new FrameLayout(context);
        addFooterView(footBox, null, false);
        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
    }

    public void setHeadable(SimpleHeader h) {
        header = h;
        headBox.removeAllViews();
        headBox.addView(h, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setHeaderHeight(refreshing ? fullHeight() : 0, null);
    }

    public void setFootable(SimpleFooter f) {
        footer = f;
        footBox.removeAllViews();
        footBox.addView(f);
        showFooter();
    }

    /** The footer shows while load-more is on, and only for a list that can load more. */
    private void showFooter() {
        if (footer != null) footer.setVisibility(loadMoreOn && loadMoreListener != null ? VISIBLE : GONE);
    }

    public void setOnRefreshStartListener(OnStartListener l) {
        refreshListener = l;
    }

    public void setOnLoadMoreStartListener(OnStartListener l) {
        loadMoreListener = l;
        showFooter();
    }

    public void setOnItemClickListener(final OnItemClickListener l) {
        super.setOnItemClickListener(l == null ? null : (parent, view, position, id) ->
                l.onItemClick(ZrcListView.this, view, position - 1, id));
    }

    /** Shows the header with its spinner and calls the refresh listener, unless a refresh runs. */
    public void refresh() {
        if (refreshing) return;
        refreshing = true;
        removeCallbacks(collapse);
        setHeaderHeight(fullHeight(), "");
        setSelection(0);
        if (refreshListener != null) refreshListener.onStart();
    }

    public void setRefreshSuccess() {
        endRefresh(null);
    }

    public void setRefreshSuccess(String message) {
        endRefresh(message);
    }

    public void setRefreshFail() {
        endRefresh(null);
    }

    public void setRefreshFail(String message) {
        endRefresh(message);
    }

    /** Ends a refresh: the header shows the message for a moment, or goes at once without one. */
    private void endRefresh(String message) {
        refreshing = false;
        if (message == null || message.length() == 0 || header == null) {
            collapse.run();
        } else {
            header.show(false, message);
            postDelayed(collapse, 800);
        }
        checkLoadMore();
    }

    /** Turns load-more on: the footer shows and the listener runs once the last row is on screen. */
    public void startLoadMore() {
        loadMoreOn = true;
        showFooter();
        checkLoadMore();
    }

    /** Ends the current load; load-more stays on. */
    public void setLoadMoreSuccess() {
        loadingMore = false;
        checkLoadMore();
    }

    /** Turns load-more off and hides the footer. */
    public void stopLoadMore() {
        loadMoreOn = false;
        loadingMore = false;
        showFooter();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkLoadMore();
    }

    private void checkLoadMore() {
        int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (loadMoreOn && !loadingMore && !refreshing && loadMoreListener != null && rows > 0
                && getChildCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
            loadingMore = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadingMore && loadMoreListener != null) loadMoreListener.onStart();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !refreshing && header != null && y > lastY && atTop()) {
                    pulling = true;
                    startY = lastY;
                    removeCallbacks(collapse);
                }
                if (pulling) {
                    lastY = y;
                    int h = (int) ((y - startY) / 2);
                    if (h > 0) {
                        setHeaderHeight(h, null);
                        return true;
                    }
                    pulling = false;
                    setHeaderHeight(0, null);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (e.getActionMasked() == MotionEvent.ACTION_UP
                            && headBox.getLayoutParams().height >= fullHeight()) {
                        refresh();
                    } else {
                        setHeaderHeight(0, null);
                    }
                    return true;
                }
                break;
        }
        lastY = y;
        return super.onTouchEvent(e);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    private int fullHeight() {
        if (header == null) return 0;
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return header.getMeasuredHeight();
    }

    /** Sets the header row's height (0 hides it); while pulling the text says whether a release refreshes. */
    private void setHeaderHeight(int height, String loading) {
        if (header != null) {
            header.setVisibility(height > 0 ? VISIBLE : GONE);
            if (loading != null) header.show(true, loading);
            else header.show(false, height >= fullHeight() ? "Release to refresh" : "Pull to refresh");
        }
        headBox.getLayoutParams().height = height;
        headBox.requestLayout();
    }
}
