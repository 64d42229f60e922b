/*
 * A clickable span that behaves like ArticleLinkSpan but opens a different fixed article page.
 * Taps that no activity can handle are ignored. The link text is drawn with the same named color
 * resource.
 */
package com.cytatec.game.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class SecondArticleLinkSpan extends ClickableSpan {
    final PaymentDialog paymentDialog;

    public SecondArticleLinkSpan(PaymentDialog dialog) {
        paymentDialog = dialog;
    }

    @Override
    public final void onClick(View widget) {
        try {
            paymentDialog.context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://portal.example/article/detail/70")));
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color is looked up by resource name each time the span is drawn, through the
        // PaymentDialog's context.
        ds.setColor(paymentDialog.context.getResources().getColor(ResourceUtil.getResourceId("color", "bg_procotol")));
    }
}
