/*
 * Hosts the video screens in one activity, swapping list, detail, spot-map, report and search
 * fragments in a single container and recording the shown one in currentState. onCreate chooses
 * the first screen from the EXTRA intent value: a detail screen built from the intent extras for
 * myPage, mapCluster and indoor, otherwise the list. onResume then acts once on EXTRA_TYPE, which
 * createIntent sets from a movie deep link: it shows the list, opens recording after a login
 * check, or fetches one video by id through VideoRequestCallback. getLatLng and
 * fetchIndoorSpotData serve a cached position and cached indoor spot data.
 */
package jp.co.bralavel.app.pinnar.movie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.movie.adapter.MovieListAdapter;

import api.callbacks.MovieApiClient;

import app.binding.FrameOverlayBinding;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.AccountMenuActivity;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.BaseLocationActivity;
import jp.co.bralavel.app.pinnar.map.util.GeofenceNoticeManager;

import logging.Logger2;

import app.api.model.BaseResponse;
import app.api.model.CouponDetail;
import app.api.model.Genre;
import app.api.model.SpotCoupon;
import app.api.model.Video;
import app.api.model.VideoResponse;

import app.callback.DeferredAction;
import app.map.model.CameraState;
import app.map.model.DeepLinkIntent;

import app.movie.ui.MovieListFragment;
import app.movie.ui.MovieSpotDetailFragment;
import app.movie.ui.VideoDetailFragment;
import app.movie.ui.VideoReportFragment;
import app.movie.ui.VideoSearchFragment;

/**
 * Movie MainActivity
 */
public class MovieMainActivity extends BaseLocationActivity {

    /** 画面の識別状態 */
    public enum movieState {
        /** 初期表示状態 */
        MOVIE_INIT,

        /** 動画一覧 */
        MOVIE_LIST,

        /** 動画詳細 */
        MOVIE_DETAIL,

        /** 動画詳細ー>スポット詳細 */
        MOVIE_MAP,

        /** 動画報告 */
        MOVIE_REPORT,

        /** 動画検索 */
        MOVIE_SEARCH,

        /** 動画検索結果 */
        MOVIE_SEARCH_RESULT
    }

    /** 画面に表示する一覧types */
    public enum listType {
        /**
         * Constants travel between screens as ordinals and are read back with values()[...], so
         * their order must stay fixed; REC is 0, which is also what a missing listType extra reads
         * as.
         */
        REC,

        NEW,

        LOC,

        /** 動画いいね */
        LIKE,

        /** 投稿動画 */
        POST,

        SEARCH,

        /** 屋内動画 */
        INDOOR,
        GENRE,
        STATIC
    }

    public static final int REQUEST_NONE = 0;
    // 現在の画面状態
    public movieState currentState = movieState.MOVIE_INIT;
    // 動画一覧
    public List<Video> recList, newList, locList, likeList, postList, indoorList;
    // 現在動画
    public Video currentVideo;
    // カテゴリinfo
    public List<Genre> genreList;
    public List<Genre> searchResults;
    public String extraTypeValue;
    // 現在指す位置
    public LatLng lastLatLng;
    //取得するindoorSpot情報
    public CouponDetail indoorSpotData;
    // 取得する動画情報
    public MovieListAdapter mVideoData;
    // indoor起動時のみindoorSpot情報をリクエストする
    public boolean indoorRequested;

    /**
     * インテントに動画起動を識別する情報をセット
     *
     * @param context コンテキスト
     * @param spec    動画アクティビティ起動情報
     * @return インテント
     */
    public static Intent createIntent(Context context, DeepLinkIntent spec) {
        Intent intent = new Intent(context, MovieMainActivity.class);
        // Only a movie deep link carries a type; any other path yields a bare intent, so onCreate
        // shows the list and onResume does nothing.
        if ("movie".equals(spec.path)) {
            intent.putExtra("EXTRA_TYPE", spec.type);
            // The pid is attached only for type "2", the one type onResume reads it for.
            if ("2".equals(spec.type)) {
                intent.putExtra("EXTRA_PID", spec.pid);
            }
        }
        return intent;
    }

    @Override
    public final void onLocationUpdated(CameraState cs) {
        // Every update re-runs the geofence notice check; the camera state itself is not read.
        GeofenceNoticeManager.checkAndShowNotice(getApplicationContext(), getSupportFragmentManager(), false);
    }

    /**
     * 指定された画面状態のFragmentを表示する
     *
     * @param nextState 表示する画面状態
     */
    public final void showFragment(movieState nextState, Video video, MovieListAdapter videoData, int position, listType listType, String genreId) {
        // A finishing or destroyed activity changes no fragments and keeps its currentState.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // A null video keeps the previous currentVideo, so detail, map and report reuse the last
        // video shown.
        if (video != null) {
            currentVideo = video;
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;
        if (nextState == movieState.MOVIE_LIST) {
            // A null name with the inclusive flag pops the whole back stack, leaving the list as
            // the only screen.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // 再度一覧画面の場合は以下を行わない
            if (currentState == movieState.MOVIE_INIT) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.mainframe, new MovieListFragment(), null);
                ft.commit();
            }
        } else if (nextState == movieState.MOVIE_DETAIL) {
            // A DETAIL fragment found here is on the back stack; popping to that name with flag 0
            // keeps its entry and removes everything above it, instead of adding a second copy.
            fragment = fm.findFragmentByTag("DETAIL");
            if (fragment == null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.animator.card_flip_right_in
                        , R.animator.card_flip_right_out
                        , R.animator.card_flip_left_in
                        , R.animator.card_flip_left_out
                );
                // The back-stack name equals the tag, which the pop-by-name branch depends on; the
                // map, report and search branches follow the same pattern.
                ft.addToBackStack("DETAIL");
                ft.replace(R.id.mainframe, VideoDetailFragment.newInstance(currentVideo, videoData, position, listType, genreId), "DETAIL");
                ft.commit();
            } else {
                fm.popBackStack("DETAIL", 0);
            }
        } else if (nextState == movieState.MOVIE_MAP) {
            fragment = fm.findFragmentByTag("MAP");
            if (fragment == null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.animator.slide_in_left
                        , R.animator.slide_out_left
                        , R.animator.slide_out_right
                        , R.animator.slide_in_right);
                ft.addToBackStack("MAP");
                fragment = new MovieSpotDetailFragment();
                Bundle args = new Bundle();
                args.putSerializable("VideoData", currentVideo);
                // listType is stored by ordinal, so it must not be null for MOVIE_MAP.
                args.putInt("listType", listType.ordinal());
                fragment.setArguments(args);
                ft.replace(R.id.mainframe, fragment, "MAP");
                ft.commit();
            } else {
                fm.popBackStack("MAP", 0);
            }
            // Logged on every MOVIE_MAP request, whether a fragment is added or the stack is
            // popped back to one.
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO
                    , FirebaseAnalyticsHelper.FaAction.VIDEO_LOCATION_SEARCH, null, null);
        } else if (nextState == movieState.MOVIE_REPORT) {
            fragment = fm.findFragmentByTag("REPORT");
            if (fragment == null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.animator.slide_in_left
                        , R.animator.slide_out_left
                        , R.animator.slide_out_right
                        , R.animator.slide_in_right);
                ft.addToBackStack("REPORT");
                fragment = new VideoReportFragment();
                Bundle args = new Bundle();
                args.putSerializable("VideoData", currentVideo);
                fragment.setArguments(args);
                ft.replace(R.id.mainframe, fragment, "REPORT");
                ft.commit();
            } else {
                fm.popBackStack("REPORT", 0);
            }
        } else if (nextState == movieState.MOVIE_SEARCH) {
            fragment = fm.findFragmentByTag("SEARCH");
            if (fragment == null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.addToBackStack("SEARCH");
                // Search opens without custom animations, unlike the other screens.
                ft.replace(R.id.mainframe, new VideoSearchFragment(), "SEARCH");
                ft.commit();
            } else {
                fm.popBackStack("SEARCH", 0);
            }
        }
        // States with no branch here, MOVIE_INIT and MOVIE_SEARCH_RESULT, change no fragment yet
        // still become currentState.
        currentState = nextState;
    }

    /**
     * 施設IDを指定して画面状態のFragmentを表示する
     *
     * @param nextState 表示する画面状態
     */
    public final void showFragmentWithFacility(movieState nextState, Video video, MovieListAdapter videoData, int position, listType listType, String genreId, String fid) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (video != null) {
            currentVideo = video;
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;
        // Only MOVIE_DETAIL and MOVIE_MAP are handled; for any other state only currentState
        // changes.
        if (nextState == movieState.MOVIE_DETAIL) {
            fragment = fm.findFragmentByTag("DETAIL");
            if (fragment == null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.animator.card_flip_right_in
                        , R.animator.card_flip_right_out
                        , R.animator.card_flip_left_in
                        , R.animator.card_flip_left_out
                );
                ft.addToBackStack("DETAIL");
                // The detail fragment is built with explicit arguments so the facility id can
                // travel with the usual VideoData, mVData, genreId, listType and position keys.
                fragment = new VideoDetailFragment();
                Bundle args = new Bundle();
                args.putSerializable("VideoData", currentVideo);
                // putSerializable compiles here only because MovieListAdapter is Serializable.
                args.putSerializable("mVData", videoData);
                args.putString("genreId", genreId);
                args.putInt("listType", listType.ordinal());
                args.putInt("position", position);
                args.putString("facilityId", fid);
                fragment.setArguments(args);
                ft.replace(R.id.mainframe, fragment, "DETAIL");
                ft.commit();
            } else {
                fm.popBackStack("DETAIL", 0);
            }
        } else if (nextState == movieState.MOVIE_MAP) {
            fragment = fm.findFragmentByTag("MAP");
            if (fragment == null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.animator.slide_in_left
                        , R.animator.slide_out_left
                        , R.animator.slide_out_right
                        , R.animator.slide_in_right);
                ft.addToBackStack("MAP");
                fragment = new MovieSpotDetailFragment();
                Bundle args = new Bundle();
                args.putSerializable("VideoData", currentVideo);
                args.putInt("listType", listType.ordinal());
                // The spot screen receives the facility id alongside the video and the list
                // ordinal.
                args.putString("facilityId", fid);
                fragment.setArguments(args);
                ft.replace(R.id.mainframe, fragment, "MAP");
                ft.commit();
            } else {
                fm.popBackStack("MAP", 0);
            }
            // As in showFragment, the event is logged whether the fragment is new or popped back
            // to.
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.VIDEO
                    , FirebaseAnalyticsHelper.FaAction.VIDEO_LOCATION_SEARCH, null, null);
        }
        currentState = nextState;
    }

    public final void getLatLng(Callback<LatLng> callback) {
        // The first call copies App's last position; nothing in this class refreshes lastLatLng
        // afterwards, and the callback runs synchronously.
        if (lastLatLng == null) {
            lastLatLng = App.getLastLatLng();
        }
        callback.accept(lastLatLng);
    }

    public final void fetchIndoorSpotData(MovieMainActivity.Callback<CouponDetail> callback) {
        // Works only after an indoor launch, where onCreate sets indoorRequested; otherwise the
        // callback is never called.
        if(!indoorRequested) return;
        // A cached result is delivered synchronously; otherwise one request is made for the
        // current video's spot, and the callback fires on success.
        if (indoorSpotData != null) {
            callback.accept(indoorSpotData);
        } else {
            final Video video = currentVideo;
            if (video == null) {
                // With no current video nothing is requested and the callback is not called.
                return;
            }
            PinnarApiHelper.ApiCallback gcb = new PinnarApiHelper.ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Caching before calling back lets later calls answer without a request.
                    MovieMainActivity.this.indoorSpotData = ((SpotCoupon) data).spot;
                    if (callback != null) {
                        callback.accept(MovieMainActivity.this.indoorSpotData);
                    }
                }
                @Override
                public void onError(BaseResponse error) {
                    // Errors are only logged: nothing is cached and the callback is not called, so
                    // a later call tries again.
                    Logger2.log(error.message);
                }
            };
            PinnarApiHelper.fetchIndoorNaviSpot("TAG_VIDEO_INDOOR_SPOTDATA",video.spotId,null,gcb);
        }
    }

    /**
     * 動画ログインチェック
     *
     * @return ログイン必要な場合TRUE
     */
    public final boolean requireLogin() {
        // Uses an intent for this activity's own class together with the VIDEO login origin.
        return requireLogin(new Intent(this, this.getClass()), AccountMenuActivity.LoginFrom.VIDEO);
    }

    @Override
    public final void onBackPressed() {
        // When launched for myPage, indoor or mapCluster, Back finishes the activity instead of
        // unwinding fragments, returning to the activity that started it.
        if ("myPage".equals(getIntent().getStringExtra("EXTRA"))
                || ("indoor".equals(getIntent().getStringExtra("EXTRA")))
                || ("mapCluster".equals(getIntent().getStringExtra("EXTRA")))
        ) {
            finish();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            // Pops are skipped once state is saved, since a pop after onSaveInstanceState throws
            // IllegalStateException. The list itself is never on the back stack, so Back from it
            // reaches super and closes the activity.
            if (fm != null && fm.getBackStackEntryCount() > 0 && !fm.isDestroyed() && !fm.isStateSaved())
                fm.popBackStack();
            else
                super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameOverlayBinding binding = (FrameOverlayBinding) androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_movie_main);
        this.startLocationUpdates();

        if ("myPage".equals(getIntent().getStringExtra("EXTRA"))
                || "mapCluster".equals(getIntent().getStringExtra("EXTRA"))
        ) {
            Bundle data = getIntent().getExtras();
            if (data != null) {
                // The stored ordinal must be 0 to 8, the range of listType, or values()[...]
                // throws ArrayIndexOutOfBoundsException.
                showFragment(movieState.MOVIE_DETAIL,                                                       // movieState
                        (Video) (data.getSerializable("curData")),                 // curData
                        (MovieListAdapter) data.getSerializable("mVData"),      // videoData
                        data.getInt("position"),                                                            // position
                        listType.values()[data.getInt("listType")],                               // listType
                        data.getString("genreId")                                                    // genreId
                );
            }
        } else if ("indoor".equals(getIntent().getStringExtra("EXTRA"))) {
            Bundle data = getIntent().getExtras();
            if (data != null) {
                showFragmentWithFacility(movieState.MOVIE_DETAIL,                                                       // movieState
                        (Video) (data.getSerializable("curData")),                 // curData
                        (MovieListAdapter) data.getSerializable("mVData"),      // videoData
                        data.getInt("position"),                                                            // position
                        listType.values()[data.getInt("listType")],                               // listType
                        data.getString("genreId"),                                                    // genreId
                        data.getString("facilityId")                                                    // facilityId
                );
            }
            // Set even when the extras are missing, enabling fetchIndoorSpotData for this
            // activity's lifetime.
            indoorRequested = true;
        } else {    // 起動画面
            // currentState is still MOVIE_INIT here, so this is the call that actually adds the
            // list fragment.
            showFragment(movieState.MOVIE_LIST, null, null, 0, listType.REC, "");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Intent intent = getIntent();
        String currentType = intent.getStringExtra("EXTRA_TYPE");
        // Removing the type after reading it makes each deep-link action run once rather than on
        // every resume.
        intent.removeExtra("EXTRA_TYPE");
        if ("0".equals(currentType)) {
            // Passing currentVideo keeps it; the list state also empties the back stack.
            showFragment(movieState.MOVIE_LIST, currentVideo, null, 0, listType.REC, "");
        } else if ("1".equals(currentType)) {
            //録画ログインチェック
            if (!requireLogin()) {
                // Recording opens only when requireLogin reports that no login is needed.
                Intent recordIntent = new Intent(this, RecordVideoActivity.class);
                startActivity(recordIntent);
            }
        } else if ("2".equals(currentType)) {
            // 投稿チェック
            String pid = intent.getStringExtra("EXTRA_PID");
            // The pid is removed too, while mVData below stays in the intent.
            intent.removeExtra("EXTRA_PID");

            mVideoData = (MovieListAdapter) intent.getSerializableExtra("mVData");

            // A missing, non-numeric or non-positive pid leaves i at 0 or less and nothing is
            // fetched; e.g. "12" fetches video 12 and "abc" fetches nothing.
            int i = 0;
            try {
                i = Integer.parseInt(pid == null ? "0" : pid);
            } catch (Exception ignored) {
            }
            if (i > 0) {
                showLoading();
                // Formatting the parsed int normalises the id, e.g. "007" is sent as "7".
                MovieApiClient.fetchVideoDetail("VIDEO_DETAIL", String.valueOf(i), new VideoRequestCallback(this));
            }
        }
    }

    /**
     * Receives the video of EXTRA_PID (type "2"): app.callback.DeferredAction opens its detail, o5.UiAction only
     * hides the loading indicator when the request fails.
     */
    public static final class VideoRequestCallback implements MovieApiClient.VideoCallback<VideoResponse> {
        public final MovieMainActivity this$0;

        public VideoRequestCallback(MovieMainActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void onStatusCode(int statusCode) {
        }

        @Override
        public void onSuccess(BaseResponse response) {
            final VideoResponse videoData = (VideoResponse) response;
            // runOnUiThread runs the action at once when already on the main thread and posts it
            // otherwise.
            this$0.runOnUiThread(new DeferredAction(6, this, videoData));
        }

        @Override
        public void onError(BaseResponse error) {
            this$0.runOnUiThread(new o5.UiAction(this, 2));
        }
    }

    /**
     * コールバックインタフェース
     */
    public interface Callback<T> {
        /**
         * getLatLng calls it synchronously; fetchIndoorSpotData calls it from its cache or later
         * from the request's success callback.
         */
        void accept(T data);
    }
}
