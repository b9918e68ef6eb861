package es.zaltaren.sdk.internal;

/**
 * Event sink that drops every event; it only rejects null arguments.
 */
public final class NoOpUploadCallback implements EventSink
{

    @Override
    public void onTimedEvent(long timestamp, String buildingIdentifierToUpload)
    {
        Checks.Assertions.checkNotNull(
                buildingIdentifierToUpload,
                "buildingIdentifierToUpload"
        );
    }

    @Override
    public void onEvent(String message)
    {
        Checks.Assertions.checkNotNull(
                message,
                "message"
            );
    }

    @Override
    public void onClear()
    {

    }
}
