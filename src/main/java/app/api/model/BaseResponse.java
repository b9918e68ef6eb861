/*
 * Holds the status and message read from an API reply's top-level JSON and supplies copy(), a
 * shallow Object.clone that subclasses extend to replace their own mutable fields; clone()
 * delegates to copy().
 */
package app.api.model;

import static app.util2.JsonUtils.getString;

import android.text.TextUtils;

import java.io.Serializable;

import android.content.Context;
import jp.co.bralavel.app.pinnar.R;

import org.json.JSONObject;

public class BaseResponse implements Cloneable, Serializable {
    public final String status;
    public final String message;

    public BaseResponse(JSONObject jo) {
        status = getString("status", jo);
        message = getString("message", jo);
    }

    public BaseResponse copy() {
        try {
            return (BaseResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * エラーメッセージ
     */
    public final String getErrorMessage(Context caller) {
        // A null or empty message yields the messagedialog_unknown_error string from the caller's
        // resources instead.
        return TextUtils.isEmpty(message) ? caller.getString(R.string.messagedialog_unknown_error) : message;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
