/*
 * Binds IndoorInfoDialogFragment's dialog listener interface to one main fragment and its
 * activity. Both are kept as non-null final references and given no behaviour of their own here.
 */
package app.indoor.intro;

import androidx.annotation.NonNull;

import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

public final class IndoorPagerCallback implements IndoorInfoDialogFragment.OnDialogListener {

    @SuppressWarnings("InstanceVariableOfConcreteClass")
    public final IndoorIntroMainFragment fragment;
    public final IndoorIntroMainActivity activity;

    public IndoorPagerCallback(@NonNull IndoorIntroMainFragment argFragment, @NonNull IndoorIntroMainActivity argActivity) {
        fragment = argFragment;
        activity = argActivity;
    }
}
