/*
 * Lets many views share one click handler on a binding, which tells the clicks apart by the source
 * id each listener stores.
 */
package id;

import android.view.View;

/**
 * Click listener that a binding sets on its views: each instance carries the id of its source view
 * and hands every click, with that id, to the binding, which then calls its handler.
 */
public final class OnClickDispatcher implements View.OnClickListener {
    final ClickDispatchTarget mListener;
    final int mSourceId;

    public OnClickDispatcher(ClickDispatchTarget listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        // The clicked view is passed along with the id, so the target learns both which slot fired
        // and which view was tapped.
        mListener.dispatchClick(mSourceId, callbackArg_0);
    }

    /** Implemented by bindings that route clicks of several views by source id. */
    public interface ClickDispatchTarget {
        void dispatchClick(int sourceId, View callbackArg_0);
    }
}
