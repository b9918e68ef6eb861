/*
 * Holds one search history entry as a text and a type string that defaults to empty; clear blanks
 * both, and clone returns a shallow copy through Object.clone, with the String fields shared.
 */
package jp.co.bralavel.app.pinnar.map.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SearchHistoryData implements Cloneable, Serializable {

    public String text;
    public String type = "";

    public SearchHistoryData(String text) {
        this.text = text;
    }

    public SearchHistoryData(String text, String type) {
        this.text = text;
        this.type = type;
    }

    public void clear() {
        text = "";
        type = "";
    }

    @Override
    public SearchHistoryData clone() {
        try {
            return (SearchHistoryData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
