/*
 * Callback for ItemListFragment's first stamp-list load. The StampResult on success, or the error
 * on failure, goes to a Runnable posted to the fragment's RecyclerView.
 */
package app.mypage.list;

import app.api.model.BaseResponse;
import app.api.model.StampResult;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import loaders.StampListTask;

public final class ListApiCallback implements PinnarApiHelper.ApiCallback {
    public final ItemListFragment fragment;

    public ListApiCallback(ItemListFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void onError(BaseResponse error) {
        // Errors are only logged, through ReportErrorTask.
        fragment.recyclerView.post(new ReportErrorTask(error, 4));
    }

    @Override
    public final void onSuccess(Object obj) {
        final StampResult result = (StampResult) obj;
        fragment.recyclerView.post(new StampListTask(6, this, result));
    }
}
