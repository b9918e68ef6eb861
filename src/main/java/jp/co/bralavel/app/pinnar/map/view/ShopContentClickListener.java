/*
 * On click, hands the shop's siteUrl, captured when the listener was built, to the content view's
 * listener through onPhoneCalled. Nothing happens while that listener is null.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.view.View;

import app.api.model.Shop;

public final class ShopContentClickListener implements View.OnClickListener {
    public final ShopContentView view;
    public final Shop item;

    public ShopContentClickListener(ShopContentView view, Shop item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // this.view is the ShopContentView field; the parameter named view is the clicked view and
        // is not used.
        if (this.view.listener != null) {
            this.view.listener.onPhoneCalled(this.item.siteUrl);
        }
    }
}
