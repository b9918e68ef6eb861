/*
 * Takes a paged stamp-list reply for ItemListFragment and posts the follow-up work to its
 * RecyclerView so it runs on the UI thread. On success, the stored index goes with the result to
 * StampPageTask.
 */
package app.mypage.list;

import app.api.model.BaseResponse;
import app.api.model.StampResult;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import paging.StampPageTask;

public final class ItemApiCallback implements PinnarApiHelper.ApiCallback {
    public final ItemListFragment fragment;
    public final int index;

    public ItemApiCallback(ItemListFragment aFragment, int aFindLastVisibleItemPode) {
        fragment = aFragment;
        index = aFindLastVisibleItemPode;
    }

    @Override
    public final void onError(BaseResponse error) {
        // Errors are only logged, through ReportErrorTask with selector 1.
        fragment.recyclerView.post(new ReportErrorTask(error, 1));
    }

    @Override
    public final void onSuccess(Object obj) {
        final StampResult result = (StampResult) obj;
        fragment.recyclerView.post(new StampPageTask(ItemApiCallback.this, index, result));
    }
}
