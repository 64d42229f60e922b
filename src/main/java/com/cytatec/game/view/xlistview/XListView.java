/*
 * A ListView with a tappable header row that calls onRefresh and a footer row that calls
 * onLoadMore on the listener set by setXListViewListener. Both rows are added as non-selectable,
 * so they never count as list item clicks. Taps made before a listener is set do nothing.
 */
package com.cytatec.game.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a "refresh" row at its top and a "load more" row at its bottom; tapping them calls
 * the listener.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;

    /**
     * Only the inflation constructor exists, so this list must come from a layout.
     */
    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeaderView(row(context, "刷新", false), null, false);
        addFooterView(row(context, "加载更多", true), null, false);
    }

    /**
     * more chooses between the footer and header action; the padding is 16 raw pixels, not dip.
     */
    private TextView row(Context context, String text, final boolean more) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 16, 0, 16);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (more) {
                    listener.onLoadMore();
                } else {
                    listener.onRefresh();
                }
            }
        });
        return row;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }
}
