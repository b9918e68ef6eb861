/*
 * Holds the settings MapView reads to build its viewer URL and pick the navigation library.
 * Builder.build() calls the constructor only when the viewer domain is a valid URL and at least
 * one of the remote and building identifiers is non-empty. The base-URL and
 * configuration-identifier names alias the viewer-domain and remote-identifier values. Their
 * builder setters write the same fields, so the later call wins, and the constructor copies each
 * value under both names.
 */
package es.zaltaren.sdk.wayfinding;

import android.webkit.URLUtil;

public final class MapViewConfiguration {

  public String buildingIdentifier;
  public String viewerDomain;
  public String baseUrl;
  public String configurationIdentifier;
  public String remoteIdentifier;
  public Boolean useViewerNavigation;
  public String language;

  public MapViewConfiguration(Builder builder) {
    this.buildingIdentifier = builder.getBuildingIdentifier();
    this.viewerDomain = builder.getViewerDomain();
    // baseUrl starts equal to viewerDomain, as configurationIdentifier does to remoteIdentifier
    // below.
    this.baseUrl = builder.getViewerDomain();
    this.configurationIdentifier = builder.getRemoteIdentifier();
    this.remoteIdentifier = builder.getRemoteIdentifier();
    this.useViewerNavigation = builder.getUseViewerNavigation();
    this.language = builder.getLanguage();
  }

  public final String getBaseUrl() {
    return baseUrl;
  }

  public final String getBuildingIdentifier() {
    return buildingIdentifier;
  }

  public final String getConfigurationIdentifier() {
    return configurationIdentifier;
  }

  public final String getLanguage() {
    return language;
  }

  public final String getRemoteIdentifier() {
    return remoteIdentifier;
  }

  public final String getViewerDomain() {
    return viewerDomain;
  }

  public final Boolean getUseViewerNavigation() {
    return useViewerNavigation;
  }

  public static final class Builder {

    /**
     * Empty identifiers make build() fail until one is set; useViewerNavigation and language stay
     * null unless set.
     */
    public String buildingIdentifier = "";
    public String viewerDomain = "https://map-viewer.example";
    public String remoteIdentifier = "";
    public Boolean useViewerNavigation;
    public String language;

    public final Builder setBuildingIdentifier(String buildingIdentifier) {
      this.buildingIdentifier = buildingIdentifier;
      return this;
    }

    public final Builder setViewerDomain(String viewerDomain) {
      this.viewerDomain = viewerDomain;
      return this;
    }

    public final Builder setRemoteIdentifier(String remoteIdentifier) {
      this.remoteIdentifier = remoteIdentifier;
      return this;
    }

    public final Builder setBaseUrl(String baseUrl) {
      // Writes viewerDomain, so setViewerDomain(A) followed by setBaseUrl(B) builds with B.
      this.viewerDomain = baseUrl;
      return this;
    }

    public final Builder setConfigurationIdentifier(String configurationIdentifier) {
      // Writes remoteIdentifier, so this and setRemoteIdentifier overwrite each other.
      this.remoteIdentifier = configurationIdentifier;
      return this;
    }

    public final Builder setLanguage(String language) {
      this.language = language;
      return this;
    }

    public final Builder setUseViewerNavigation(boolean useViewerNavigation) {
      // Once set, the Boolean is non-null, so MapView posts a navigation-library setting on every
      // notifyMapViewLoad.
      this.useViewerNavigation = useViewerNavigation;
      return this;
    }

    public final String getViewerDomain() {
      return viewerDomain;
    }

    public final String getBuildingIdentifier() {
      return buildingIdentifier;
    }

    public final String getRemoteIdentifier() {
      return remoteIdentifier;
    }

    public final Boolean getUseViewerNavigation() {
      return useViewerNavigation;
    }

    public final String getLanguage() {
      return language;
    }

    private boolean isValid() {
      // URLUtil.isValidUrl accepts only recognised schemes such as http and https; a null
      // identifier reaching length() throws NullPointerException instead of failing validation.
      boolean validURL = URLUtil.isValidUrl(viewerDomain);
      boolean builtWithId = remoteIdentifier.length() > 0;
      boolean builtWithIdentifier = buildingIdentifier.length() > 0;
      return validURL && (builtWithId || builtWithIdentifier);
    }

    public final MapViewConfiguration build() {
      if (isValid()) {
        return new MapViewConfiguration(this);
      } else {
        throw new IllegalArgumentException("Some of the configuration parameters where not valid");
      }
    }
  }
}
