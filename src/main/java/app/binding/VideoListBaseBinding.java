/*
 * Gives the video list screen typed access to twelve views: a header, a swipe refresh layout, a
 * recycler view, an image button, three image views and five text views. A subclass finds them by
 * id and passes them in once, and the fields stay final afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;

public abstract class VideoListBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final TextView emptyText;
    public final HeaderView headerView;
    public final ImageView emptyImage;
    public final TextView locVideoText;
    public final TextView moviehint;
    public final ImageButton moviePostButton;
    public final ImageView mypageImage;
    public final TextView newVideoText;
    public final TextView recVideoText;
    public final RecyclerView recyclerView;
    public final ImageView searchBoxImage;
    public final SwipeRefreshLayout swipeRefresh;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The parameter names follow layout ids: imageViewEmpty becomes emptyImage, swipeContainer
     * becomes swipeRefresh, and locVid, newVid and recVid become the Text fields. Change both
     * lists together.
     */
    public VideoListBaseBinding(Object bindingComponent, View view, TextView emptyText, HeaderView headerview, ImageView imageViewEmpty, TextView locVid, TextView moviehint, ImageButton moviepost, ImageView mypage, TextView newVid, TextView recVid, RecyclerView recyclerview, ImageView searchBox, SwipeRefreshLayout swipeContainer) {
        // No observable fields are registered with the library.
        super(bindingComponent, view, 0);
        this.emptyText = emptyText;
        this.headerView = headerview;
        this.emptyImage = imageViewEmpty;
        this.locVideoText = locVid;
        this.moviehint = moviehint;
        this.moviePostButton = moviepost;
        this.mypageImage = mypage;
        this.newVideoText = newVid;
        this.recVideoText = recVid;
        this.recyclerView = recyclerview;
        this.searchBoxImage = searchBox;
        this.swipeRefresh = swipeContainer;
    }
}
