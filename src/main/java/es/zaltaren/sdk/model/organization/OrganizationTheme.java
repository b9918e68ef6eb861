/*
 * Holds an organization's theme (its name, identifier, color set and logo) as a Resource built
 * through a nested fluent Builder. Builder setters fill the four public fields, and build() passes
 * the builder to the constructor, which reads each value back through the static accessors. The
 * Builder copy constructor reads an existing theme through the static getters, so a theme can be
 * edited and rebuilt. equals and hashCode use the same four fields, so equal themes hash alike.
 */
package es.zaltaren.sdk.model.organization;

import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;

public class OrganizationTheme extends Resource {
  public String organizationName;
  public String organizationUuid;
  public ThemeColors themeColors;
  public URL logo;

  /**
   * Each field is set only when the builder's value is non-null, so a null in the builder leaves
   * the field null. identifierOf, createdAtOf, updatedAtOf and customFieldsOf return
   * organizationName, organizationUuid, themeColors and logo respectively.
   */
  public OrganizationTheme(Builder builder) {
    super(builder);
    if (Builder.identifierOf(builder) != null) {
      organizationName = Builder.identifierOf(builder);
    }
    if (Builder.createdAtOf(builder) != null) {
      organizationUuid = Builder.createdAtOf(builder);
    }
    if (Builder.updatedAtOf(builder) != null) {
      themeColors = Builder.updatedAtOf(builder);
    }
    if (Builder.customFieldsOf(builder) != null) {
      logo = Builder.customFieldsOf(builder);
    }
  }

  public static String organizationNameOf(OrganizationTheme organizationTheme) {
    return organizationTheme.organizationName;
  }

  public static String organizationUuidOf(OrganizationTheme organizationTheme) {
    return organizationTheme.organizationUuid;
  }

  public static ThemeColors themeColorsOf(OrganizationTheme organizationTheme) {
    return organizationTheme.themeColors;
  }

  public static URL logoOf(OrganizationTheme organizationTheme) {
    return organizationTheme.logo;
  }

  /**
   * Compares only the four theme fields, null-safely, and requires the exact same runtime class;
   * state held by Resource is not consulted.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    OrganizationTheme that = (OrganizationTheme) o;
    if (organizationName != null ? !organizationName.equals(that.organizationName)
      : that.organizationName != null) {
      return false;
    }
    if (organizationUuid != null ? !organizationUuid.equals(that.organizationUuid)
      : that.organizationUuid != null) {
      return false;
    }
    if (themeColors != null ? !themeColors.equals(that.themeColors) : that.themeColors != null) {
      return false;
    }
    return logo != null ? logo.equals(that.logo) : that.logo == null;
  }

  public URL getLogo() {
    return logo;
  }

  public String getOrganizationName() {
    return organizationName;
  }
  public String getOrganizationUuid() {
    return organizationUuid;
  }
  public ThemeColors getThemeColors() {
    return themeColors;
  }

  /**
   * Combines the same fields as equals with the multiply-by-31 scheme, nulls counting as 0; with
   * only organizationName "a" (hash 97) set, the result is 97 × 29791 = 2889727.
   */
  @Override
  public int hashCode() {
    int result = organizationName != null ? organizationName.hashCode() : 0;
    result = 31 * result + (organizationUuid != null ? organizationUuid.hashCode() : 0);
    result = 31 * result + (themeColors != null ? themeColors.hashCode() : 0);
    result = 31 * result + (logo != null ? logo.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OrganizationTheme{" +
      "organizationName='" + organizationName + '\'' +
      ", organizationUuid='" + organizationUuid + '\'' +
      ", themeColors=" + themeColors +
      ", logo=" + logo +
      '}';
  }

  /**
   * Sets the fields directly and hands Resource an empty Builder, so Resource gets whatever a
   * fresh Builder carries.
   */
  public OrganizationTheme(
    String organizationName, String organizationUuid, ThemeColors themeColors,
    URL logo) {
    super(new Builder());
    this.organizationName = organizationName;
    this.organizationUuid = organizationUuid;
    this.themeColors = themeColors;
    this.logo = logo;
  }

  public static class Builder extends Resource.Builder<Builder> {
    public String organizationName;
    public String organizationUuid;
    public ThemeColors themeColors;
    public URL logo;

    /**
     * Seeds a builder from an existing theme, so callers can change a few values and call build();
     * the theme is also passed to Resource.Builder.
     */
    public Builder(OrganizationTheme organizationTheme) {
      super(organizationTheme);
      organizationName = OrganizationTheme.organizationNameOf(organizationTheme);
      organizationUuid = OrganizationTheme.organizationUuidOf(organizationTheme);
      themeColors = OrganizationTheme.themeColorsOf(organizationTheme);
      logo = OrganizationTheme.logoOf(organizationTheme);
    }

    public static String identifierOf(Builder builder) {
      return builder.organizationName;
    }

    public static String createdAtOf(Builder builder) {
      return builder.organizationUuid;
    }

    public static ThemeColors updatedAtOf(Builder builder) {
      return builder.themeColors;
    }

    public static URL customFieldsOf(Builder builder) {
      return builder.logo;
    }
    public OrganizationTheme build() {
      return new OrganizationTheme(this);
    }

    public Builder() {
    }

    /**
     * Setters return this so calls chain, as in new Builder().organizationName(n).logo(u).build().
     */
    public Builder logo(URL logo) {
      this.logo = logo;
      return this;
    }

    public Builder organizationName(String organizationName) {
      this.organizationName = organizationName;
      return this;
    }

    public Builder organizationUuid(String organizationUuid) {
      this.organizationUuid = organizationUuid;
      return this;
    }

    public Builder themeColors(ThemeColors themeColors) {
      this.themeColors = themeColors;
      return this;
    }
  }
}
