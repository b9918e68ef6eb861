/*
 * Plays one video and shows its author image, spot name, relative post date and hashtags, then
 * fills in the like state and the dots-button action once fuller details arrive. newInstance
 * serialises the video, list adapter, position, list type and genre id, and onCreate reads them
 * back and may ask the activity to load more list items. binding is assigned in onCreateView
 * before the detail request is sent, and toggleLike checks it before sending its requests. The
 * detail, member and like callbacks all write into binding and video.
 */
package app.movie.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;

import api.callbacks.MovieApiClient;

import app.api.model.Video;
import app.binding.MovieDetailBinding;
import app.indoor.intro.FavoriteImageLoader;
import app.movie.adapter.MovieListAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.movie.utils.hashtap.AutoLinkMode;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Detail screen for one video: reads its arguments in onCreate(), builds the player, tags and date
 * in onCreateView(), and is updated later by the detail, member and like callbacks.
 */
public class VideoDetailFragment extends MovieFragmentBase {
    public MovieDetailBinding binding;
    /**
     * Starts as the copy passed in the arguments and is replaced by the fetched one in
     * VideoDetailApiCallback; the like callbacks change isLike and likeCount on whichever copy is
     * current.
     */
    public Video video;
    public MovieListAdapter videoList;
    public int position;
    /**
     * Holds the items of videoList and is read in onCreate to decide when the next page is
     * requested.
     */
    public ArrayList itemList;
    public MovieMainActivity.listType listType;
    public String genreId;
    public String searchText;
    /**
     * Read from a "facilityId" argument that newInstance does not set, so it stays null unless a
     * caller adds that argument; openMapScreen then takes the plain map path.
     */
    public String facilityId;

    public static final int DEFAULT_POSITION = 0;
    public long lastClickTime = 0;

    public static VideoDetailFragment newInstance(Video video, MovieListAdapter videoList,
                                                  int position, MovieMainActivity.listType listType, String genreId) {
        VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("VideoData", video);
        args.putSerializable("mVData", videoList);
        args.putString("genreId", genreId);
        // The list type travels as its ordinal and is turned back into the enum through values()
        // in onCreate, so reordering the enum constants changes what a stored ordinal means.
        args.putInt("listType", listType.ordinal());
        args.putInt("position", position);
        videoDetailFragment.setArguments(args);
        return videoDetailFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            video = (Video) bundle.getSerializable("VideoData");
            videoList = (MovieListAdapter) bundle.getSerializable("mVData");
            position = bundle.getInt("position");
            listType = MovieMainActivity.listType.values()[bundle.getInt("listType")];
            genreId = bundle.getString("genreId");
            facilityId = bundle.getString("facilityId");
        }
        if (videoList != null) {
            itemList = videoList.items;
        }
        // A negative position skips the paging check.
        if (position < DEFAULT_POSITION)
            return;
        // Three items before the end of the list: request the next page
        if (itemList != null && position == itemList.size() - 3) {
            // Example: with 20 items, opening position 17 asks the activity for its location and
            // hands position, genre id and list type to LocationListCallback; positions 16 and 18
            // send no request.
            MovieMainActivity.listType listType1 = this.listType;
            int position1 = position;
            String genreId1 = genreId;
            MovieMainActivity movieActivity = getMovieActivity();
            if (movieActivity != null) {
                movieActivity.getLatLng(new LocationListCallback(position1, genreId1, listType1, movieActivity, this));
            }
        }

    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                  Bundle savedInstanceState) {

        binding = MovieDetailBinding.inflate(inflater, container, false);

        // Without a video, the view is returned without any data bound and no request is sent.
        if (video != null) {
            final MovieMainActivity movieActivity = getMovieActivity();
            if (movieActivity != null) {
                // VideoDetailApiCallback hides this loading indicator again, and so does the
                // playback block below.
                movieActivity.showLoading();
                MovieApiClient.fetchVideoDetail("TAG_VIDEO_DETAIL", video.videoId, new VideoDetailApiCallback(this, movieActivity));
            }
            binding.setViewModel(this);
            binding.setItem(video);
            Configuration configuration = getResources().getConfiguration();
            Locale locale = ConfigurationCompat.getLocales(configuration).get(0);
            // createdAt is parsed with the pattern yyyy/MM/dd HH:mm in the device's first locale,
            // and PrettyTime then formats the result relative to now.
            final DateFormat jpDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", locale);

            String dateText = "";
            String createdAt = video.createdAt;
            Date date = new Date();
            try {
                date = jpDateFormat.parse(createdAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            PrettyTime p = new PrettyTime(locale);
            dateText = p.format(date);
            binding.dateText.setText(dateText);

            final ArrayList<String> hashTagList = new ArrayList<>();
            for (int i = 0; i < video.hashtags.size(); i++) {
                // The trailing space separates tags once the commas are stripped below.
                String hashtags = "#" + video.hashtags.get(i) + " ";
                hashTagList.add(i, hashtags);
            }
            // Example: tags a and b become "#a " and "#b ", Arrays.toString gives "[#a , #b ]",
            // and removing the brackets and commas leaves "#a  #b ". Any bracket or comma inside a
            // tag is removed as well.
            String hashtagListString = Arrays.toString(hashTagList.toArray()).replace("[", "").replace("]", "").replace(",", "");

            binding.pointTagsText.autoLinkModes = new AutoLinkMode[]{AutoLinkMode.MODE_HASHTAG};
            binding.pointTagsText.setHashtagModeColor(ContextCompat.getColor(getMovieActivity(), R.color.textcolor_blue));

            binding.pointTagsLongText.autoLinkModes = new AutoLinkMode[]{AutoLinkMode.MODE_HASHTAG};
            binding.pointTagsLongText.setHashtagModeColor(ContextCompat.getColor(getMovieActivity(), R.color.textcolor_blue));

            binding.pointTagsText.setAutoLinkText(hashtagListString);
            binding.pointTagsLongText.setAutoLinkText(hashtagListString);

            // A tapped match such as "#cafe" is passed to HashtagTapAction both as matched and
            // without its '#' ("cafe"). The long tag view gets the same handler.
            binding.pointTagsText.setAutoLinkOnClickListener((autoLinkMode, matchedText) -> withActivity(new HashtagTapAction(this, matchedText, matchedText.replace("#", ""))));
            binding.pointTagsLongText.setAutoLinkOnClickListener((autoLinkMode, matchedText) -> withActivity(new HashtagTapAction(this, matchedText, matchedText.replace("#", ""))));

            MovieMainActivity activity = getMovieActivity();
            if (activity != null) {
                binding.playButton.setVisibility(View.INVISIBLE);
                binding.movieVideo.setVideoURI(Uri.parse(video.videoUrl));
                binding.movieVideo.setOnCompletionListener(new VideoCompletionListener(this, activity));
                activity.hideLoading();
                binding.movieVideo.start();
            }

            binding.shareButton.setOnClickListener(new FavoriteImageLoader(1, this, video.videoId));

            binding.mypageImage.setImageURI(video.memberInfo.imageUrl);
            binding.pointTagDetailText.setText("\t\t" + video.spotName);
            // After each layout, an ellipsis on the first line of posttype switches the display to
            // pointTagsLongText; without one, the short pointTagsText is shown.
            binding.posttype.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                int count = binding.posttype.getLayout().getEllipsisCount(0);
                if (count > 0) {
                    binding.pointTagsText.setVisibility(View.GONE);
                    binding.pointTagsLongText.setVisibility(View.VISIBLE);
                } else {
                    binding.pointTagsText.setVisibility(View.VISIBLE);
                    binding.pointTagsLongText.setVisibility(View.GONE);
                }
            });
            // The callback passed through withActivity stops playback and shows the play button
            // again.
            withActivity(movieState -> {
                binding.movieVideo.stopPlayback();
                binding.playButton.setVisibility(View.VISIBLE);
            });

        }
        return binding.getRoot();
    }

    /**
     * Called by both VideoDetailApiCallback and FavoriteApiCallback, and memberId must not be
     * null. An empty id binds ReportClickListener; any other id binds ReportOrEditClickListener
     * with that id. Nothing is bound when the fragment has no activity.
     */
    public static void bindFacilityClick(VideoDetailFragment fragment, String memberId) {
        MovieMainActivity movieActivity = fragment.getMovieActivity();
        if (movieActivity != null) {
            if (memberId.isEmpty()) {
                fragment.binding.dotsButton.setOnClickListener(new ReportClickListener(fragment, movieActivity));
            } else {
                fragment.binding.dotsButton.setOnClickListener(new ReportOrEditClickListener(fragment, memberId, movieActivity));
            }
        }
    }

    public void openMapScreen() {
        // binding is null until onCreateView has run.
        if (binding == null) {
            return;
        }
        MovieMainActivity movieActivity = getMovieActivity();
        if (movieActivity != null) {
            // The facility route is used only for INDOOR lists with a non-empty facilityId. Both
            // routes open the map at DEFAULT_POSITION with no list adapter.
            if (listType == MovieMainActivity.listType.INDOOR && !TextUtils.isEmpty(facilityId)) {
                movieActivity.showFragmentWithFacility(MovieMainActivity.movieState.MOVIE_MAP, video, null, DEFAULT_POSITION, listType, "", facilityId);
            } else {
                movieActivity.showFragment(MovieMainActivity.movieState.MOVIE_MAP, video, null, DEFAULT_POSITION, listType, "");
            }
        }
    }

    /** The like button: likes the video, or takes the like back when it is liked already. */
    public void toggleLike() {
        MovieMainActivity movieActivity = getMovieActivity();
        if (binding == null || movieActivity == null) {
            return;
        }
        // LikeApiCallback and UnlikeApiCallback hide this indicator on both success and error, but
        // they change the like flag and count only on success.
        movieActivity.showLoading();
        if (video.isLike) {
            MovieApiClient.likeVideo("TAG_VIDEO_UNLIKE", video.videoId, false, new UnlikeApiCallback(this));
        } else {
            MovieApiClient.likeVideo("TAG_VIDEO_LIKE", video.videoId, true, new LikeApiCallback(this));
        }
    }

    public void stopVideo() {
        // pause keeps the playback position, unlike the stopPlayback used in the withActivity
        // callback. binding must already be set.
        binding.movieVideo.pause();
        binding.playButton.setVisibility(View.VISIBLE);
    }

}
