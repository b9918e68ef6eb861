/*
 * A Runnable dispatched on an integer kind like BackgroundWork: run casts target and data for that
 * kind and rejects unknown kinds with IllegalArgumentException. Kind 2 changes an adapter and view
 * visibility, which is why it has to run where views may be touched.
 */
package x6;

import android.view.View;

import java.util.ArrayList;

import adapter.BlockedUserAdapter;

import app.api.model.BlockedMemberList;
import app.api.model.MemberSummary;
import app.listeners.NavigationClickListener;

import jp.co.bralavel.app.pinnar.menu.SettingActivity;
import jp.co.bralavel.app.pinnar.menu.SettingDataCallback;

/**
 * Applies a result on the UI thread; kind selects what target and data are:
 * 2: SettingDataCallback got the blocked members; SettingActivity lists them (a tap on a row asks
 * whether to unblock), or hides the section when there are none.
 */
public final class UiResult implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    public UiResult(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                SettingDataCallback callback = (SettingDataCallback) target;
                SettingActivity activity = callback.activity;
                ArrayList<MemberSummary> members = new ArrayList<>();
                // Each element is cast to MemberSummary, so any other type throws
                // ClassCastException. A null blockMembers throws NullPointerException here.
                for (Object member : ((BlockedMemberList) data).blockMembers) {
                    members.add((MemberSummary) member);
                }
                activity.hideLoading();
                // The activity and the adapter share this one list, so a change made through
                // either is seen by both.
                activity.blockedUsers = members;
                BlockedUserAdapter adapter = activity.blockedUsersAdapter;
                adapter.items = members;
                // A new listener is created on each run and replaces the one from an earlier
                // result.
                adapter.clickListener = new NavigationClickListener(callback, 7);
                activity.blockedUsersView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // An empty list hides the title and the list alike; one member or more shows both.
                int visibility = members.isEmpty() ? View.GONE : View.VISIBLE;
                activity.binding.blockUserListText.setVisibility(visibility);
                activity.binding.blockUserRecyclerView.setVisibility(visibility);
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown result kind " + kind);
        }
    }
}
