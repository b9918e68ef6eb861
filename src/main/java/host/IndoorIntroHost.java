package host;

import app.coupon.list.IndoorCouponAdapter;

/**
 * The item listener that an indoor intro page gives its coupon adapter: it carries the page that
 * owns the list, so a row's save button (CouponClickListener) can reach the page's list, state and
 * activity. kind tells which page list the adapter serves.
 */
public final class IndoorIntroHost implements IndoorCouponAdapter.ItemActionListener {
    public final Object owner;
    public final int kind;

    public IndoorIntroHost(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
