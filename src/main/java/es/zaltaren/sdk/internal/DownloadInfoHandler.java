/*
 * Wraps a string handler so that success always reports a fixed message and drops the downloaded
 * content, while failures pass through unchanged.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

public final class DownloadInfoHandler implements Handler<String>
{

    public final Handler<String> delegate;

    public DownloadInfoHandler(Handler<String> delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String downloadInfo)
    {
        delegate.onSuccess("Info downloaded correctly");
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error)
    {
        // A null error throws here and never reaches the delegate.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                error,
                "error"
        );
        delegate.onFailure(error);
    }

}
