/*
 * Base binding for a genre list screen that exposes its recycler view and root linear layout. Its
 * inflate helper builds the binding from the genre list layout under the given parent.
 */
package app.binding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import jp.co.bralavel.app.pinnar.R;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractGenreListBinding extends ViewDataBinding {
    public static final int NONE;
    public final RecyclerView genreRecyclerView;
    public final LinearLayout rootLayout;

    static {
        NONE = 0;
    }

    public AbstractGenreListBinding(Object obj, View view, RecyclerView recyclerView, LinearLayout linearLayout) {
        // Zero observed fields, so no observable value in the layout triggers a rebind.
        super(obj, view, 0);
        this.genreRecyclerView = recyclerView;
        this.rootLayout = linearLayout;
    }

    /** Inflates the main_video_genre_list_layout layout and returns its binding. */
    public static AbstractGenreListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.main_video_genre_list_layout, root, attachToRoot, null);
    }
}
