/*
 * Wraps one string in a final field; EMPTY is a shared instance holding "".
 */
package es.zaltaren.sdk.internal;

public class Label {

    public static final Label EMPTY = new Label("");


    public final String value;

    public Label(String value) {
        this.value = value;
    }
}
