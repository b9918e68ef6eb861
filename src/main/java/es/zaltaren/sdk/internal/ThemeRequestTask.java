package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

public class ThemeRequestTask implements NetworkCallbacks.StringCallback {
    public final Handler handler;

    public ThemeRequestTask(BuildingDownloader buildingDownloader, Handler handler2) {
        this.handler = handler2;
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast requires the network layer to deliver a String; any other type throws
        // ClassCastException.
        String str = (String) obj;
        this.handler.onSuccess(str);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        this.handler.onFailure(error);
    }
}
