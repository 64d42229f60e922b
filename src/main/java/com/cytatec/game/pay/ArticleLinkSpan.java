/*
 * A clickable text span that opens a fixed article page in an outside viewer when tapped. It draws
 * its text in a color resource looked up by name through the owning PaymentDialog's context.
 */
package com.cytatec.game.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class ArticleLinkSpan extends ClickableSpan {
    final PaymentDialog paymentDialog;

    ArticleLinkSpan(PaymentDialog dialog) {
        paymentDialog = dialog;
    }

    @Override
    public final void onClick(View widget) {
        // If no installed activity can handle the view intent, the exception is swallowed and the
        // tap does nothing.
        try {
            paymentDialog.context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://portal.example/article/detail/68")));
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(paymentDialog.context.getResources().getColor(ResourceUtil.getResourceId("color", "bg_procotol")));
    }
}
