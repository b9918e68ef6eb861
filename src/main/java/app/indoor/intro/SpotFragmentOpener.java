/*
 * When MyPageActivity reports a result, requests the user's favorites through PinnarApiHelper with
 * the stored position and the fixed value 20. The response is routed to an ItemApiCallback for the
 * same fragment and position.
 */
package app.indoor.intro;

import androidx.fragment.app.Fragment;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

import app.mypage.list.ItemApiCallback;
import app.mypage.list.ItemListFragment;

public final class SpotFragmentOpener implements MyPageActivity.ResultCallback {

    public final Fragment fragment;
    public final int position;

    public SpotFragmentOpener(int position, ItemListFragment fragment) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onResult(Object result) {
        // The field is typed Fragment, but the constructor accepts only an ItemListFragment, so
        // this cast holds.
        ItemListFragment frg = (ItemListFragment) fragment;

        int position = this.position;

        PinnarApiHelper.fetchUserFavorites(
                "TAG_SPOT_FRAGMENT_EXTRA",
                position,
                20,
                new ItemApiCallback(frg, position));
    }
}
