package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;

public final class LanguageUtils {

  public static final Lock lock = new Lock();

  public static final class Lock { }

  /**
   * Returns the language set in the SDK configuration.
   *
   * @return the configured language, or null if none is set.
   */
  public static final String currentLanguage() {
    // Returns the configured language, or null when it is null or empty.
    String configuredLanguage = ZaltarenSdk.configuration().getLanguage();
    // True when no language is configured, i.e. the value is null or empty.
    boolean userDefinedLanguage = configuredLanguage == null || configuredLanguage.length() == 0;

    String language = null;
    if (!userDefinedLanguage) { // Is a user defined value
      language = ZaltarenSdk.configuration().getLanguage();
    }
    return language;
  }
}
