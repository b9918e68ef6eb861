/*
 * Keeps the building downloader handed to it at construction and adds nothing else, so every
 * remote configuration fetch goes through that downloader.
 */
package es.zaltaren.sdk.internal;

/**
 * Provides the remote configuration of the account, fetched from the dashboard through the
 * building downloader.
 */
public final class RemoteConfigProvider {

    public final BuildingDownloader buildingDownloader;

    public RemoteConfigProvider(BuildingDownloader buildingDownloader) {
        this.buildingDownloader = buildingDownloader;
    }
}
