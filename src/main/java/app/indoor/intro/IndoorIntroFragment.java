/*
 * Common base of the indoor intro pages, giving them a typed, null-checked way to reach the
 * hosting IndoorIntroMainActivity.
 */
package app.indoor.intro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

/**
 * Base of the pages shown by IndoorIntroMainActivity (main, shop, video and coupon list). The
 * pages reach their host through {@link #getIndoorActivity()}, which is null while the page is
 * detached, so late callbacks can tell that there is nothing left to update.
 */
public class IndoorIntroFragment extends Fragment {

    public IndoorIntroFragment() {
    }

    /**
     * The host activity, or null when the page is not attached to an IndoorIntroMainActivity.
     */
    public final IndoorIntroMainActivity getIndoorActivity() {
        FragmentActivity activity = getActivity();
        // instanceof is false for null, so a detached page and one hosted by any other activity
        // both get null instead of a ClassCastException.
        if (activity instanceof IndoorIntroMainActivity) {
            return (IndoorIntroMainActivity) activity;
        }
        return null;
    }
}
