package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;

/**
 * This base class holds the video list screen: header controls, three list selectors, a
 * pull-to-refresh list, a post button and empty-state views.
 */
public abstract class VideoListBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final TextView emptyText;
    public final HeaderView headerview;
    public final ImageView imageViewEmpty;
    public final TextView locVid;
    public final TextView moviehint;
    public final ImageButton moviepost;
    public final ImageView mypage;
    public final TextView newVid;
    public final TextView recVid;
    public final RecyclerView recyclerview;
    public final ImageView searchBox;
    public final SwipeRefreshLayout swipeContainer;

    static {
        DEFAULT_VALUE = 0;
    }

    public VideoListBaseBinding(Object bindingComponent, View view, TextView emptyText, HeaderView headerview, ImageView imageViewEmpty, TextView locVid, TextView moviehint, ImageButton moviepost, ImageView mypage, TextView newVid, TextView recVid, RecyclerView recyclerview, ImageView searchBox, SwipeRefreshLayout swipeContainer) {
        // The 0 passed here means there are no observable fields to track.
        super(bindingComponent, view, 0);
        this.emptyText = emptyText;
        this.headerview = headerview;
        this.imageViewEmpty = imageViewEmpty;
        this.locVid = locVid;
        this.moviehint = moviehint;
        this.moviepost = moviepost;
        this.mypage = mypage;
        this.newVid = newVid;
        this.recVid = recVid;
        this.recyclerview = recyclerview;
        this.searchBox = searchBox;
        this.swipeContainer = swipeContainer;
    }
}
