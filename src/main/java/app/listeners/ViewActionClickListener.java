/*
 * Dispatches a click to one of twelve handlers chosen by an int code, each casting target to the
 * class it acts on. Codes 0 to 10 cover the nationality picker, closing the YouTube player,
 * collapsing a bottom sheet, a popup dialog, tutorial steps, and coupon and shop item clicks. They
 * also cover the map footer AR button, a search header close, trimmed video playback and the video
 * map header. Any other code restyles the my-page tabs and may reload posted items. Several
 * branches forward to a listener field that may be null, in which case the click is dropped.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.CouponDetail;
import app.coupon.list.IndoorCouponAdapter;
import app.mypage.list.MyPageEventFragment;
import app.ui.adapter.ImageAdapter;
import com.google.android.exoplayer2.ExoPlayer;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.CreateAccountActivity;
import jp.co.bralavel.app.pinnar.common.YouTubePlayerActivity;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetLayout;
import jp.co.bralavel.app.pinnar.common.view.VideoProgressRunnable;
import jp.co.bralavel.app.pinnar.common.view.VideoView;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.PopupDialogFragment;
import jp.co.bralavel.app.pinnar.map.TutorialMapActivity;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotListView;
import jp.co.bralavel.app.pinnar.map.view.ShopItemView;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SearchHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SearchListenerAdapter;
import jp.co.bralavel.app.pinnar.map.view.footer.FooterView;
import jp.co.bralavel.app.pinnar.movie.TrimVideoActivity;
import jp.co.bralavel.app.pinnar.movie.VideoSpotMapActivity;
import jp.co.bralavel.app.pinnar.movie.view.record.VideoSpotMapHeaderView;
import jp.co.bralavel.app.pinnar.movie.view.record.VideoTimelineView;

public final class ViewActionClickListener implements View.OnClickListener {

   /**
    * Codes above 10 or below 0 all run the default branch.
    */
   public final int action;
    public final Object target;

    public ViewActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
               CreateAccountActivity activity = (CreateAccountActivity) target;

                CreateAccountActivity.NationalityPickerListener listener = new CreateAccountActivity.NationalityPickerListener(activity);

                // Shows the nationality names with the current nationalityIndex and a
                // NationalityPickerListener bound to this activity.
                activity.showPermissionRationale(R.string.createaccount_nationality, activity.nationalityNames, activity.nationalityIndex, listener);

                break;
            }
            case 1: {
                YouTubePlayerActivity activity = (YouTubePlayerActivity) target;

                activity.finish();

                break;
            }
            case 2: {
                BottomSheetLayout v1 = (BottomSheetLayout) target;

                v1.collapse(true);

                break;
            }
           case 3: {
                PopupDialogFragment.PopupDialog dialog = (PopupDialogFragment.PopupDialog) target;

                PopupDialogFragment fragment = dialog.fragment;

                PopupDialogFragment.PopupListener listener = fragment.listener;

                dialog.dismiss();

                break;
            }
            case 4: {
                TutorialMapActivity activity = (TutorialMapActivity) target;

                activity.showNextStep();

                break;
            }
            case 5: {
                IndoorCouponAdapter adapter = (IndoorCouponAdapter) target;
                View.OnClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    // Re-dispatches the same clicked view to the adapter's item listener, so that
                    // listener receives it as its v; with none set the click is ignored.
                    listener.onClick(v);
                }

                break;
            }
            case 6: {
                ShopItemView v1 = (ShopItemView) target;

                ShopItemView.ShopItemListener listener = v1.listener;
                if (listener != null) {
                    // Passes the view's bound data, not the clicked View, to the shop item
                    // listener.
                    listener.onShopItemClicked(v1.data);
                }

                break;
            }
            case 7: {
                FooterView view = (FooterView) target;

                // The AR button acts only while the header is in NAVI state, and any other state
                // ignores the click. The listener must be AbstractMapActivity.NaviFooterListener.
                if (view.headerState == MapHeaderView.HeaderState.NAVI) {
                    FooterView.FooterListener listener = view.listener;
                    if (listener != null) {
                        ((AbstractMapActivity.NaviFooterListener) listener).onArClicked();
                    }
                }

                break;
            }
            case 8: {
                SearchHeaderView view = (SearchHeaderView) target;

                SearchHeaderView.SearchListener listener = view.listener;
                if (listener != null) {
                    // SearchListenerAdapter is assumed; the close click reaches the owning
                    // header's listener, and a null at either level drops it.
                    OutdoorHeaderView.Listener headerListener = ((SearchListenerAdapter) listener).owner.listener;
                    if (headerListener != null) {
                        headerListener.onCloseClicked();
                    }
                }

                break;
            }
            case 9: {
                TrimVideoActivity activity = (TrimVideoActivity) target;

                VideoTimelineView timeline = activity.timelineView;
                // Rewind to the trim start once playback has reached the end
                if (timeline.playPositionTime >= timeline.getEndTime()) {
                    VideoView videoView = activity.videoView;
                    long startTime = activity.timelineView.getStartTime();
                    ExoPlayer player = videoView.player;
                    if (player != null) {
                        // Seeks within the current media item, so the playlist position is kept.
                        player.seekTo(player.getCurrentMediaItemIndex(), startTime);
                    }
                }
                VideoView videoView = activity.videoView;
                ExoPlayer player = videoView.player;
                if (player != null) {
                    // Resume playback
                    // The player asks for audio focus for its current state and resumes once it
                    // has it.
                    player.setPlayWhenReady(true);
                    // Progress updates are posted one animation frame later, and only when the
                    // video view has a listener set.
                    if (videoView.listener != null) {
                        videoView.handler.postDelayed(new VideoProgressRunnable(videoView), ValueAnimator.getFrameDelay());
                    }
                }
                // The play button is hidden even when the player is null and nothing starts.
                activity.playButton.setVisibility(View.GONE);

                break;
            }
            case 10: {
                VideoSpotMapHeaderView view = (VideoSpotMapHeaderView) target;

                VideoSpotMapHeaderView.Listener listener = view.listener;
                if (listener != null) {
                    // In NORMAL state the click finishes the activity. In SEARCH it leaves search:
                    // the keyboard is hidden, the header is reset to NORMAL with an empty keyword,
                    // and the results are closed. Any other state does nothing.
                    VideoSpotMapHeaderView.HeaderState headerState = view.state;
                    VideoSpotMapHeaderView.HeaderState normal = VideoSpotMapHeaderView.HeaderState.NORMAL;
                    if (headerState == normal) {
                        ((VideoSpotMapActivity.HeaderListener) listener).activity.finish();
                    } else if (headerState == VideoSpotMapHeaderView.HeaderState.SEARCH) {
                        VideoSpotMapActivity activity = ((VideoSpotMapActivity.HeaderListener) listener).activity;
                        activity.hideKeyboard();
                        VideoSpotMapHeaderView headerView = activity.headerView;
                        // The header is re-read from the activity and reset only if not already
                        // NORMAL, so setState and setKeyword are not repeated.
                        if (headerView.state != normal) {
                            headerView.setState(normal);
                            headerView.setKeyword("");
                        }
                        activity.searchResultView.close(true);
                    }
                }

                break;
            }
            default: {
                MyPageEventFragment fragment = (MyPageEventFragment) target;

                Resources resources = fragment.n();
                // The clicked view gets the selected left-tab background and the right tab the
                // unselected one, before items are cleared.
                v.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.videotab_selected_left, null));
                fragment.rightTab.setBackground(ResourcesCompat.getDrawable(fragment.n(), R.drawable.videotab_unselected_right, null));
                fragment.clearItems();
                RecyclerView.Adapter adapter = fragment.recyclerView.getAdapter();
                ImageAdapter eventAdapter = fragment.postedAdapter;
                // Images are cleared and the first posted page loaded only when the list is
                // showing postedAdapter; with another adapter attached the branch stops after
                // clearItems.
                if (adapter == eventAdapter) {
                    eventAdapter.clearImages();
                    fragment.loadFirstPage(MyPageEventFragment.TAB_POSTED);
                }

                break;
            }
        }
    }
}
