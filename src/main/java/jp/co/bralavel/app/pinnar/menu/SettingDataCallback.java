/*
 * Delivers the blocked-member list fetched for the settings screen to its blocked-users view by
 * posting a task on that view. On failure it logs the error message and hides the loading
 * indicator.
 */
package jp.co.bralavel.app.pinnar.menu;

import api.callbacks.MovieApiClient;

import logging.Logger2;

import app.api.model.BaseResponse;
import app.api.model.BlockedMemberList;

/**
 * ブロックユーザーデータコールバック
 */
public final class SettingDataCallback implements MovieApiClient.VideoCallback<BlockedMemberList> {

    public final SettingActivity activity;

    public SettingDataCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusCode(int statusCode) {

    }

    @Override
    public void onSuccess(BaseResponse response) {
        final BlockedMemberList data = (BlockedMemberList) response;
        // View.post queues the task on the main thread.
        activity.blockedUsersView.post(new x6.UiResult(2, this, data));
    }

    @Override
    public void onError(BaseResponse error) {
        Logger2.log(error.message);
        activity.hideLoading();
    }
}
