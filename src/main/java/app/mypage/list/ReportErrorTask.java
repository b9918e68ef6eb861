/*
 * A Runnable posted by several callbacks to log an API error message on the thread that runs it.
 */
package app.mypage.list;

import app.api.model.BaseResponse;

import logging.Logger2;

public final class ReportErrorTask implements Runnable {
    public final int kind;
    public final BaseResponse error;

    public ReportErrorTask(BaseResponse aError, int aDispatchIndex) {
        kind = aDispatchIndex;
        error = aError;
    }

    @Override
    public final void run() {
        // Both branches log error.message, so the result is the same for every kind value.
        switch (kind) {
            case 0:
                Logger2.log(error.message);
                return;
            default:
                Logger2.log(error.message);
                return;
        }
    }
}
