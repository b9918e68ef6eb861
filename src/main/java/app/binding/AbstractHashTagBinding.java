/*
 * Base binding for a hashtag search screen holding a result view, a header, an input field and a
 * status text.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagResultView;

public abstract class AbstractHashTagBinding extends ViewDataBinding {
    public static final int NONE;
    public final HashTagResultView hashTagResultView;
    public final HeaderView headerView;
    public final EditText editText;
    /**
     * Set from the same constructor argument as tagText, so both fields refer to one TextView and
     * a change made through either shows on the same widget.
     */
    public final TextView statusText;
    /** The status text under the name the search watcher reads it by; it is hidden while the input is empty. */
    public final TextView tagText;

    static {
        NONE = 0;
    }

    public AbstractHashTagBinding(Object obj, View view, HashTagResultView hashTagResultView, HeaderView headerView, EditText editText, TextView textView) {
        super(obj, view, 0);
        this.hashTagResultView = hashTagResultView;
        this.headerView = headerView;
        this.editText = editText;
        this.statusText = textView;
        this.tagText = textView;
    }
}
