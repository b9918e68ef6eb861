/*
 * A mutable, serializable pair of strings, from and to, that both start empty and can be reset or
 * copied.
 */
package jp.co.bralavel.app.pinnar.scantext.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

@Keep
public class LangPair implements Cloneable, Serializable {
    public String from = "";
    public String to = "";

    public LangPair() {}

    public LangPair(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public void clear() {
        from = "";
        to = "";
    }

    @NonNull
    @Override
    public LangPair clone() {
        try {
            // Object.clone makes a shallow field copy, and both fields are immutable Strings, so
            // the copy is independent of this pair.
            return (LangPair) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
