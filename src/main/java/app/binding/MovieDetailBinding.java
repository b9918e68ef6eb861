/*
 * Abstract binding for the movie detail screen. It declares the screen's buttons, texts, footers,
 * images and VideoView as final fields, plus two variables, mItem and mViewModel, that subclasses
 * set through setItem and setViewModel. MovieDetailFragmentBinding passes every view through the
 * constructor, reads mItem when binding text and reads mViewModel when a click arrives. Several
 * views are stored under two names, and both names reach the same view object.
 */
package app.binding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import jp.co.bralavel.app.pinnar.R;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;

import app.api.model.Video;
import app.movie.ui.VideoDetailFragment;

public abstract class MovieDetailBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ImageButton dotsButton;

  @NonNull
  public final ImageButton buttonThumbsUp;

  @NonNull
  public final ImageButton button_favorite;

  @NonNull
  public final TextView clreation;

  /**
   * The video whose caption and member name are shown; setItem in the subclass sets it, and it may
   * be null.
   */
  public Video mItem;

  /**
   * Receives the actions of the clicks the subclass dispatches; it stays null until setViewModel
   * is called, and until then those clicks have no effect.
   */
  public VideoDetailFragment mViewModel;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView footerNormal;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout footerUnknown;

  @NonNull
  public final TextView favcount;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout footerWithoutLike;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final SimpleDraweeView mypageImage;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final TextView posttype;

  @NonNull
  public final TextView posttype2;

  @NonNull
  public final jp.co.bralavel.app.pinnar.movie.utils.hashtap.AutoLinkTextView pointTagsText;

  @NonNull
  public final jp.co.bralavel.app.pinnar.movie.utils.hashtap.AutoLinkTextView pointTagsLongText;

  @NonNull
  public final TextView pointTagDetailText;

  @NonNull
  public final TextView pointTagFooter;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageView subVideoIcon;

  @NonNull
  public final ImageView subscription;

  @NonNull
  public final TextView tvSeparate;

  /**
   * Same object as videoView.
   */
  @NonNull
  public final VideoView movieVideo;

  /** The caption text (posttype) under the name the comment ellipsis check reads it by. */
  @NonNull
  public final TextView commentText;

  /** The short hashtag line (pointTagsText) under the name the ellipsis checks read it by. */
  @NonNull
  public final TextView hashtagText;

  /** The like button (buttonThumbsUp) under the name the like callbacks read it by. */
  @NonNull
  public final ImageButton likeButton;

  /** The like count (favcount) under the name the like callbacks read it by. */
  @NonNull
  public final TextView favCountText;

  /** The player (movieVideo, id videoView) under its id's name. */
  @NonNull
  public final VideoView videoView;

  /** The label that offers to expand a cut-off comment or hashtag line. */
  @NonNull
  public final TextView expandText;

  /** Covers the screen while the next video's detail replaces this one. */
  @NonNull
  public final View transitionView;

  /**
   * Some parameter names differ from the field names they fill (btdots to dotsButton, mypage to
   * mypageImage, pointTagDetailPlace to pointTagsText, shareText to shareButton, videoView to
   * movieVideo), and a subclass must pass views in this parameter order.
   */
  public MovieDetailBinding(Object _bindingComponent, View _root,
      ImageButton btdots, ImageButton buttonThumbsUp, ImageButton button_favorite, TextView clreation,
      TextView date, TextView footerNormal,
      androidx.constraintlayout.widget.ConstraintLayout footerUnknown, TextView favcount,
      androidx.constraintlayout.widget.ConstraintLayout footerWithoutLike, FrameLayout frame,
      SimpleDraweeView mypage, ImageButton playButton, TextView posttype, TextView posttype2,
      jp.co.bralavel.app.pinnar.movie.utils.hashtap.AutoLinkTextView pointTagDetailPlace,
      jp.co.bralavel.app.pinnar.movie.utils.hashtap.AutoLinkTextView pointTagDetailPlace2,
      TextView pointTagDetailText, TextView pointTagFooter, ImageButton shareText,
      ImageView subVideoIcon, ImageView subscription, TextView tvSeparate, VideoView videoView,
      TextView expandText, View transitionView) {
    super(_bindingComponent, _root, 0);
    this.dotsButton = btdots;
    this.buttonThumbsUp = buttonThumbsUp;
    this.button_favorite = button_favorite;
    this.clreation = clreation;
    this.dateText = date;
    this.footerNormal = footerNormal;
    this.footerUnknown = footerUnknown;
    this.favcount = favcount;
    this.footerWithoutLike = footerWithoutLike;
    this.frame = frame;
    this.mypageImage = mypage;
    this.playButton = playButton;
    this.posttype = posttype;
    this.posttype2 = posttype2;
    this.pointTagsText = pointTagDetailPlace;
    this.pointTagsLongText = pointTagDetailPlace2;
    this.pointTagDetailText = pointTagDetailText;
    this.pointTagFooter = pointTagFooter;
    this.shareButton = shareText;
    this.subVideoIcon = subVideoIcon;
    this.subscription = subscription;
    this.tvSeparate = tvSeparate;
    this.movieVideo = videoView;
    // These reuse arguments already stored above, so each of these pairs refers to one view:
    // commentText and posttype, hashtagText and pointTagsText, likeButton and buttonThumbsUp,
    // favCountText and favcount, and videoView and movieVideo.
    this.commentText = posttype;
    this.hashtagText = pointTagDetailPlace;
    this.likeButton = buttonThumbsUp;
    this.favCountText = favcount;
    this.videoView = videoView;
    this.expandText = expandText;
    this.transitionView = transitionView;
  }

  /**
   * Stores the video and marks it for rebinding; the subclass implements it.
   */
  public abstract void setItem(@Nullable Video item);

  /**
   * Stores the fragment that handles clicks; the subclass implements it.
   */
  public abstract void setViewModel(@Nullable VideoDetailFragment viewModel);

  /** Inflates the fragment_movie_detail layout and returns its binding. */
  public static MovieDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root.
    return inflateInternal(inflater, R.layout.fragment_movie_detail, root, attachToRoot, null);
  }
}
