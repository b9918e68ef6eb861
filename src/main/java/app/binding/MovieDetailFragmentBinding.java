/*
 * Binds the movie detail layout to MovieDetailBinding and routes its clicks. mapBindings fills 27
 * slots, slots 12 to 26 by id and the rest by their binding tags. The constructor passes the slots
 * to the superclass, clears the tags it used and builds eight OnClickDispatcher objects, each of
 * which calls back dispatchClick with its own id. executeBindings reads three dirty bits (1 for
 * the item, 2 for the view model, 4 for the first pass). It attaches the listeners on the first
 * pass and copies the item's caption and member name into three text views; dispatchClick turns
 * three of the ids into view-model actions.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import app.api.model.MemberProfile;
import app.api.model.Video;
import id.OnClickDispatcher;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.movie.utils.hashtap.AutoLinkTextView;
import app.movie.ui.VideoDetailFragment;

/**
 * Binds a 27-slot detail layout and sends clicks from eight views through OnClickDispatcher ids 1
 * to 8.
 */
public final class MovieDetailFragmentBinding extends MovieDetailBinding implements OnClickDispatcher.ClickDispatchTarget {

    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.videoView, 12);
        viewIdMap.put(R.id.mypage, 13);
        viewIdMap.put(R.id.date, 14);
        viewIdMap.put(R.id.playButton, 15);
        viewIdMap.put(R.id.normalDetailFooterLayout, 16);
        viewIdMap.put(R.id.like, 17);
        viewIdMap.put(R.id.favcount, 18);
        viewIdMap.put(R.id.share, 19);
        viewIdMap.put(R.id.btdots, 20);
        viewIdMap.put(R.id.extendedDetailFooterLayout, 21);
        viewIdMap.put(R.id.pointTagsLong, 22);
        viewIdMap.put(R.id.footerNormal, 23);
        viewIdMap.put(R.id.pointTags, 24);
        viewIdMap.put(R.id.expandText, 25);
        viewIdMap.put(R.id.transitionView, 26);
    }

    /**
     * Each dispatcher carries the id that dispatchClick tests: footer 8, comment 6, close 4, like
     * 2, bookmark 7, tags 5, detail 3, favorite 1.
     */
    public final OnClickDispatcher footerListener;
    public final OnClickDispatcher commentListener;
    public final OnClickDispatcher closeListener;
    public final OnClickDispatcher likeListener;
    public final OnClickDispatcher bookmarkListener;
    public final OnClickDispatcher tagsListener;
    public final OnClickDispatcher detailListener;
    public final OnClickDispatcher favoriteListener;
    public long dirtyFlags;

    public MovieDetailFragmentBinding(
            DataBindingComponent bindingComponent,
            View root) {
        // The count 27 covers slots 0 to 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, viewIdMap));
    }

    private MovieDetailFragmentBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Arguments follow MovieDetailBinding's parameter order, so the slot numbers jump about;
        // for example, slot 24 (id pointTags) becomes pointTagsText and slot 22 (id pointTagsLong)
        // becomes pointTagsLongText.
        super(bindingComponent, root,

                (ImageButton) bindings[20],
                (ImageButton) bindings[3],
                (ImageButton) bindings[2],
                (TextView) bindings[7],
                (TextView) bindings[14],
                (TextView) bindings[11],
                (ConstraintLayout) bindings[21],
                (TextView) bindings[18],
                (ConstraintLayout) bindings[23],
                (FrameLayout) bindings[0],
                (SimpleDraweeView) bindings[13],
                (ImageButton) bindings[15],
                (TextView) bindings[10],
                (TextView) bindings[6],
                (AutoLinkTextView) bindings[24],
                (AutoLinkTextView) bindings[22],
                (TextView) bindings[8],
                (TextView) bindings[4],
                (ImageButton) bindings[19],
                (ImageView) bindings[9],
                (ImageView) bindings[5],
                (TextView) bindings[1],
                (VideoView) bindings[12],
                (TextView) bindings[25],
                (View) bindings[26]
                );
        this.dirtyFlags = -1L;

        ConstraintLayout likeLayout = (ConstraintLayout) bindings[17];
        ConstraintLayout normalDetailFooterLayout = (ConstraintLayout) bindings[16];

        // Clears the tags on slot 0 and on the eleven views that executeBindings gives a listener
        // or text, since mapping has already used those tags.
        this.buttonThumbsUp.setTag(null);
        this.button_favorite.setTag(null);
        this.clreation.setTag(null);
        this.footerNormal.setTag(null);
        this.frame.setTag(null);
        this.posttype.setTag(null);
        this.posttype2.setTag(null);
        this.pointTagDetailText.setTag(null);
        this.pointTagFooter.setTag(null);
        this.subVideoIcon.setTag(null);
        this.subscription.setTag(null);
        this.tvSeparate.setTag(null);
        root.setTag(R.id.dataBinding,this);
        // The dispatchers are created before the first rebind is requested, so the listener fields
        // are already set when executeBindings attaches them.
        this.footerListener = new OnClickDispatcher(this, 8);
        this.commentListener = new OnClickDispatcher(this, 6);
        this.closeListener = new OnClickDispatcher(this, 4);
        this.likeListener = new OnClickDispatcher(this, 2);
        this.bookmarkListener = new OnClickDispatcher(this, 7);
        this.tagsListener = new OnClickDispatcher(this, 5);
        this.detailListener = new OnClickDispatcher(this, 3);
        this.favoriteListener = new OnClickDispatcher(this, 1);
        synchronized (this) {
            // Only bit 4 is set at first. The first executeBindings therefore attaches the
            // listeners and, because 5 & 4 is nonzero, also writes the texts, which are null while
            // no item is set.
            this.dirtyFlags = 4L;
        }
        requestRebind();

    }





    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a bit set by a later setter
            // waits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Video item = this.mItem;
        // Masks bits 1 and 4, so the texts are refreshed after setItem (bit 1) or on the first
        // pass (bit 4). A setViewModel alone (bit 2) gives 5 & 2 = 0 and changes nothing here,
        // because the view model is read at click time.
        long itemDirtyFlags = 5L & dirtyFlags;
        String postType = null;
        String memberName = null;
        if (itemDirtyFlags != 0L) {
            MemberProfile member = null;
            // A null item, or an item with no member info, leaves the matching string null, and
            // the text view then receives that null.
            if (item != null) {
                postType = item.caption;
                member = item.memberInfo;
            }
            if (member != null) {
                memberName = member.memberName;
            }
        }
        // click listeners are attached only on the first binding pass
        if ((dirtyFlags & 4L) != 0L) {
            this.buttonThumbsUp.setOnClickListener(likeListener);
            this.button_favorite.setOnClickListener(favoriteListener);
            this.clreation.setOnClickListener(tagsListener);
            this.footerNormal.setOnClickListener(footerListener);
            this.pointTagDetailText.setOnClickListener(commentListener);
            this.pointTagFooter.setOnClickListener(detailListener);
            this.subVideoIcon.setOnClickListener(bookmarkListener);
            this.subscription.setOnClickListener(closeListener);
        }
        if (itemDirtyFlags != 0L) {
            // The caption goes to both posttype and posttype2, and the member name goes to
            // tvSeparate.
            TextViewBindingAdapter.setText(this.posttype, postType);
            TextViewBindingAdapter.setText(this.posttype2, postType);
            TextViewBindingAdapter.setText(this.tvSeparate, memberName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }



    /**
     * Receives the clicks of the eight dispatchers by their ids. Of the view model's actions
     * openMapScreen belongs to the footer, which shows the video's spot, and toggleLike to the like
     * button; the close goes back as the back key does.
     */
    @Override
    public void dispatchClick(int sourceId, View callbackArg_0) {
        // Reads the view model once per click, so a new setViewModel takes effect on the next
        // click without a rebind. Id 8 comes from footerNormal, 2 from buttonThumbsUp and 4 from
        // the subscription image; while no view model is set, none of them acts.
        VideoDetailFragment viewModel = this.mViewModel;
        if (sourceId == 8 && viewModel != null) {
            viewModel.openMapScreen();
        } else if (sourceId == 2 && viewModel != null) {
            viewModel.toggleLike();
        } else if (sourceId == 4 && viewModel != null && viewModel.getMovieActivity() != null) {
            viewModel.getMovieActivity().onBackPressed();
        }
    }

    @Override
    public void setItem(Video Item) {
        // Bit 1 is ORed in, so several setItem calls before a rebind collapse into one text
        // refresh with the last item.
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 1L;
        }
        notifyChange();
        requestRebind();
    }
    @Override
    public void setViewModel(VideoDetailFragment ViewModel) {

        // Bit 2 is outside executeBindings' mask, so the rebind this triggers leaves the views
        // unchanged.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 2L;
        }
        notifyChange();
        requestRebind();
    }

}
