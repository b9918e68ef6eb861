/*
 * Routes a tap to one of two outer listeners, chosen by the integer mode, with target and payload
 * cast to whatever types that mode expects. Mode 0 treats them as an image adapter and a photo
 * item and reports the photo's title. Every other mode treats them as a ShopContentView and a Shop
 * and reports a tel URI; in both branches nothing happens when the outer listener is null.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.net.Uri;
import android.view.View;

import app.api.model.Shop;

/**
 * アクションのClickListener
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int mode;

    public ActionClickListener(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 0:
                PlaceImageViewPager.ImageAdapter adapter = (PlaceImageViewPager.ImageAdapter) target;
                PlaceImageViewPager.PhotoItem item = (PlaceImageViewPager.PhotoItem) payload;
                if (adapter.outer.listener != null) {
                    adapter.outer.listener.onImageTapped(item.title);
                }
                break;
            default:
                ShopContentView outer = (ShopContentView) target;
                Shop shop = (Shop) payload;
                if (outer.listener != null) {
                    // Hyphens are removed before parsing, so a shop number such as 03-1234-5678
                    // becomes tel:0312345678.
                    outer.listener.onUrlClicked(Uri.parse("tel:" + shop.shopTel.replace("-", "")));
                }
                break;
        }
    }
}
