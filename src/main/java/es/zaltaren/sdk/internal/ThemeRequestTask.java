/*
 * Adapts a string network callback to a Handler by passing success text and failures through
 * unchanged; the BuildingDownloader argument is not kept.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

public class ThemeRequestTask implements NetworkCallbacks.StringCallback {
    public final Handler handler;

    public ThemeRequestTask(BuildingDownloader buildingDownloader, Handler handler2) {
        this.handler = handler2;
    }

    @Override
    public void onSuccess(String str) {
        this.handler.onSuccess(str);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        this.handler.onFailure(error);
    }
}
