/*
 * Shows the normal state of the indoor header: facility name, close and search buttons, five genre
 * slots and a more button. setData fills the title and slots and skips work when the same facility
 * is passed again. The transitions work in one of two ways. When the other state is SMALL, the
 * view stays visible and only its children are hidden or faded. Otherwise the whole view fades.
 * Whole-view fades are tracked in animator and child fades in secondaryAnimator, and
 * cancelAnimations runs first in hide, show and transitionTo so no old fade keeps running.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import app.callback.NaviPrepareFadeListener;
import callbacks.OnAnimatorEndCallback;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.map.DetailClickListener;
import jp.co.bralavel.app.pinnar.map.MapClickListener2;
import jp.co.bralavel.app.pinnar.map.view.ClickDispatchListener;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView.HeaderState;
import app.api.model.Facility;
import app.api.model.Genre2;
import app.util.AnimUtil;
import app.util.AppUtils;

/**
 * インドアヘッダーの“Normal”ステートの表示を担当する View です．
 * 施設名と各種ボタン，Genre ボタン，“more” ボタンがここに含まれます．
 */
public final class IndoorNormalHeaderView extends RelativeLayout implements HeaderView2 {

    /** このビューのリスナーです. */
    public interface Listener {
    }

    public TextView title;
    public ImageView closeButton;
    public ImageView searchButton;
    public MapHeaderGenreView genreView1;
    public MapHeaderGenreView genreView2;
    public MapHeaderGenreView genreView3;
    public MapHeaderGenreView genreView4;
    public MapHeaderGenreView genreView5;
    public CustomButton moreButton;
    /** このビューのリスナーです. */
    public Listener listener;
    /** このビューに設定されている施設データです. */
    public Facility data;
    /**
     * Slot order genre1 to genre5 matters, because setData uses index i for the i-th genre and
     * fixes indexes 3 and 4 to video and coupon.
     */
    public MapHeaderGenreView[] genreViews;
    public ObjectAnimator animator;
    /**
     * Each child fade overwrites this field, so it holds only the last child animator started in a
     * transition.
     */
    public ObjectAnimator secondaryAnimator;
    public IndoorNormalHeaderView (Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.mapindoorheadernormalview, this);
        title = (TextView) findViewById(R.id.name);
        closeButton = (ImageView) findViewById(R.id.close);
        searchButton = (ImageView) findViewById(R.id.search);
        genreView1 = (MapHeaderGenreView) findViewById(R.id.genre1);
        genreView2 = (MapHeaderGenreView) findViewById(R.id.genre2);
        genreView3 = (MapHeaderGenreView) findViewById(R.id.genre3);
        genreView4 = (MapHeaderGenreView) findViewById(R.id.genre4);
        genreView5 = (MapHeaderGenreView) findViewById(R.id.genre5);
        moreButton = (CustomButton) findViewById(R.id.genre6);
        // Close, search and more use different click-listener classes, each given this view and a
        // number. Each genre slot also has its own listener class, so a slot's position decides
        // which handler its tap reaches.
        AppUtils.setSafeClickListener(closeButton,new ClickDispatchListener(this,1));
        AppUtils.setSafeClickListener(searchButton,new DetailClickListener(this,2));
        genreView1.setListener(new GenreSelectForwarder(this));
        genreView2.setListener(new GenreSelectRelay(this));
        genreView3.setListener(new GenreSelectBridge(this));
        genreView4.setListener(new GenreResetForwarder(this));
        genreView5.setListener(new GenreDismissForwarder(this));
        AppUtils.setSafeClickListener(moreButton,new MapClickListener2(this,2));
        // Built after all five lookups so the array never contains null entries from unassigned
        // fields.
        genreViews = new MapHeaderGenreView[] {genreView1, genreView2, genreView3, genreView4, genreView5};
    }
    @Override
    public final void hide (HeaderState from) {
        cancelAnimations();
        if (from == HeaderState.SMALL) {
            title.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
            secondaryAnimator = AnimUtil.fadeOut(searchButton, 175, new NaviPrepareFadeListener(this,5));
            // isShown is false for slots that setData left GONE, so empty slots start no
            // animation.
            if (genreView1.isShown()) {
                secondaryAnimator = AnimUtil.fadeAlpha(genreView1, 1f, 0f, 175);

            }
            if (genreView2.isShown())
                secondaryAnimator = AnimUtil.fadeAlpha(genreView2, 1f, 0f, 175);
            if (genreView3.isShown()) {
                secondaryAnimator = AnimUtil.fadeAlpha(genreView3, 1f, 0f, 175);

            }
            if (genreView4.isShown()) {
                secondaryAnimator = AnimUtil.fadeAlpha(genreView4, 1f, 0f, 175);

            }
            if (genreView5.isShown()) {
                secondaryAnimator = AnimUtil.fadeAlpha(genreView5, 1f, 0f, 175);

            }
        }
        else animator = AnimUtil.fadeOut(this, 175, new OnAnimatorEndCallback(this, 4));

    }

    @Override
    public final void show () {
        cancelAnimations();
        setVisibility(View.VISIBLE);
        setAlpha(1f);
        title.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
            searchButton.setAlpha(1f);
            genreView1.setAlpha(1f);
            genreView2.setAlpha(1f);
            genreView3.setAlpha(1f);
            genreView4.setAlpha(1f);
            genreView5.setAlpha(1f);
            moreButton.setAlpha(1f);
    }

    @Override
    public final void transitionTo (HeaderState to, long duration) {
        cancelAnimations();
            if (to == HeaderState.SMALL) {
                secondaryAnimator = AnimUtil.fadeIn(searchButton, 175, duration);
                if (genreView1.isShown()) {
                    secondaryAnimator = AnimUtil.fadeIn(genreView1, 175, duration);

                }
                if (genreView2.isShown())
                    secondaryAnimator = AnimUtil.fadeIn(genreView2, 175, duration);
                if (genreView3.isShown()) {
                    secondaryAnimator = AnimUtil.fadeIn(genreView3, 175, duration);

                }
                if (genreView4.isShown()) {
                    secondaryAnimator = AnimUtil.fadeIn(genreView4, 175, duration);

                }
                if (genreView5.isShown()) {
                    secondaryAnimator = AnimUtil.fadeIn(genreView5, 175, duration);

                }
                if (moreButton.isShown()) {
                    secondaryAnimator = AnimUtil.fadeIn(moreButton, 175, duration);

                }
            }
        else animator = AnimUtil.fadeIn(this, 175, duration);

    }

    /**
     * data must not be null, because equals is called on it. An equal facility returns early, so
     * the title and slots are rebuilt only when the facility changes.
     */
    public final void setData (Facility data, List<Genre2> genres) {
        if (data.equals(this.data))
            return;

        this.data = data;
        title.setText(data.facilityName);

        // Every slot is hidden first so slots left over from a previous facility do not stay
        // visible when the new list is shorter.
        for (MapHeaderGenreView view : genreViews) {
            view.setVisibility(GONE);
        }
        if (genres != null) {
            // At most five genres are used. Slots 0 to 3 always get genres.get(i). Slot 4 gets a
            // genre only when the list has five or fewer entries, and null otherwise. With 7
            // genres, slots 0 to 4 are visible and slot 4 receives null. With 3 genres, slots 0 to
            // 2 are filled and slots 3 and 4 stay GONE until the code below.
            for (int i = 0; i < genres.size() && i < 5; ++i) {
                MapHeaderGenreView view = genreViews[i];
                view.setVisibility(VISIBLE);
                view.setData(i < 4 || genres.size() <= 5 ? genres.get(i) : null);
            }
            // 4 番目と 5 番目のボタンは動画とクーポンの固定表示にします
            MapHeaderGenreView viewA = genreViews[3];
            // Slots 3 and 4 are made visible and relabelled whatever the genre count, overwriting
            // any genre set above. This runs only when genres is non-null, so a null list leaves
            // all five slots GONE.
            MapHeaderGenreView viewH = genreViews[4];
            viewA.setVisibility(VISIBLE);
            viewH.setVisibility(VISIBLE);
            String name = getResources().getString(R.string.video);
            FrescoImageHelper.setResourceImage(viewA.imageView, R.drawable.t076, null);
            // setPadding takes raw pixels, so this inset is not scaled by screen density.
            viewA.imageView.setPadding(35, 35, 35, 35);
            viewA.nameView.setText(name);

            String name2 = getResources().getString(R.string.coupon);
            FrescoImageHelper.setResourceImage(viewH.imageView, R.drawable.t073, null);
            viewH.imageView.setPadding(35, 35, 35, 35);
            viewH.nameView.setText(name2);
        }
    }

    public void setListener (Listener listener) {
        this.listener = listener;
    }
    /**
     * Cancels and clears both animators. A null check on each allows calls when no fade is
     * running.
     */
    public final void cancelAnimations () {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (secondaryAnimator != null) {
            secondaryAnimator.cancel();
            secondaryAnimator = null;
        }
    }
}
