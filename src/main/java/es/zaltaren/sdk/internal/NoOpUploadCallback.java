/*
 * EventSink that discards every event. Its only work is Kotlin's null checks, so a null building
 * identifier or message still throws.
 */
package es.zaltaren.sdk.internal;

public final class NoOpUploadCallback implements EventSink
{

    @Override
    public void onTimedEvent(long timestamp, String buildingIdentifierToUpload)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                buildingIdentifierToUpload,
                "buildingIdentifierToUpload"
        );
    }

    @Override
    public void onEvent(String message)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                message,
                "message"
            );
    }

    @Override
    public void onClear()
    {

    }
}
