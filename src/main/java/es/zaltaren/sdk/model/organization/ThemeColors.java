/*
 * Holds an immutable set of seven named color strings for an organization theme, fixed at
 * construction since every field is final. Equality and hashing cover all seven fields, so two
 * instances holding the same strings compare equal and hash alike.
 */
package es.zaltaren.sdk.model.organization;

public class ThemeColors {

  public final String primary;
  public final String secondary;
  public final String success;
  public final String warning;
  public final String danger;
  public final String info;
  public final String defaultColor;

  /**
   * Arguments map positionally to primary, secondary, success, warning, danger, info and
   * defaultColor. Any of them may be null, and equals, hashCode and toString all handle null.
   */
  public ThemeColors(String primary, String secondary, String success, String warning, String danger, String info, String defaultColor) {
    this.primary = primary;
    this.secondary = secondary;
    this.success = success;
    this.warning = warning;
    this.danger = danger;
    this.info = info;
    this.defaultColor = defaultColor;
  }

  /**
   * Compares all seven colors field by field, null-safely, and returns false at the first
   * mismatch.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ThemeColors colors = (ThemeColors) o;

    if (primary != null ? !primary.equals(colors.primary) : colors.primary != null) return false;
    if (secondary != null ? !secondary.equals(colors.secondary) : colors.secondary != null)
      return false;
    if (success != null ? !success.equals(colors.success) : colors.success != null) return false;
    if (warning != null ? !warning.equals(colors.warning) : colors.warning != null) return false;
    if (danger != null ? !danger.equals(colors.danger) : colors.danger != null) return false;
    if (info != null ? !info.equals(colors.info) : colors.info != null) return false;
    return defaultColor != null ? defaultColor.equals(colors.defaultColor) : colors.defaultColor == null;
  }

  public String getDanger() {
    return danger;
  }
  public String getDefault() {
    return defaultColor;
  }
  public String getInfo() {
    return info;
  }

  public String getPrimary() {
    return primary;
  }
  public String getSecondary() {
    return secondary;
  }
  public String getSuccess() {
    return success;
  }
  public String getWarning() {
    return warning;
  }

  /**
   * Folds the seven fields in declaration order as result = 31 × result + hash, with nulls
   * contributing 0. These are exactly the fields equals compares, so equal instances hash alike.
   */
  @Override
  public int hashCode() {
    int result = primary != null ? primary.hashCode() : 0;
    result = 31 * result + (secondary != null ? secondary.hashCode() : 0);
    result = 31 * result + (success != null ? success.hashCode() : 0);
    result = 31 * result + (warning != null ? warning.hashCode() : 0);
    result = 31 * result + (danger != null ? danger.hashCode() : 0);
    result = 31 * result + (info != null ? info.hashCode() : 0);
    result = 31 * result + (defaultColor != null ? defaultColor.hashCode() : 0);
    return result;
  }

  /**
   * Prints under the label Colors and shows defaultColor under the key default_.
   */
  @Override
  public String toString() {
    return "Colors{" +
      "primary='" + primary + '\'' +
      ", secondary='" + secondary + '\'' +
      ", success='" + success + '\'' +
      ", warning='" + warning + '\'' +
      ", danger='" + danger + '\'' +
      ", info='" + info + '\'' +
      ", default_='" + defaultColor + '\'' +
      '}';
  }
}
