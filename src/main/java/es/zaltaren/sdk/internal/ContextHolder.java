package es.zaltaren.sdk.internal;

import android.content.Context;

/**
 * Stores an Android Context so it can be passed along to other code.
 */
public class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
