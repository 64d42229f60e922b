/*
 * Feeds the XListView's pull-to-refresh and load-more gestures into PaymentDialog. It changes the
 * page counter shared on the dialog, then reloads through loadList with the same view and adapter.
 */
package com.cytatec.game.pay;

import com.cytatec.game.adapter.PayAdapter;
import com.cytatec.game.view.xlistview.XListView;

final class ListRefreshListener implements XListView.IXListViewListener {
    final PaymentDialog paymentDialog;
    final XListView listView;
    final PayAdapter adapter;

    ListRefreshListener(PaymentDialog paymentDialog, XListView listView, PayAdapter adapter) {
        this.paymentDialog = paymentDialog;
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public final void onRefresh() {
        // Resetting to 1 makes a refresh start again from the first page.
        this.paymentDialog.page = 1;
        this.paymentDialog.loadList(this.listView, this.adapter);
    }

    @Override
    public final void onLoadMore() {
        // The page is raised before loadList runs, so that call asks for the page after the last
        // one loaded.
        this.paymentDialog.page++;
        this.paymentDialog.loadList(this.listView, this.adapter);
    }
}
