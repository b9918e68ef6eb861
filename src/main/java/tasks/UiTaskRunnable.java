/*
 * Runs a video-list callback's result on the UI thread, switching on type. Types 1 and 3 cast data
 * to VideoResponse2 and pass on only its videos list. Type 2 ignores data and shows the load
 * error. Any other type throws.
 */
package tasks;

import app.api.model.VideoResponse2;
import app.indoor.intro.VideoListLoaderCallback;
import app.mypage.list.VideoPostedCallback;

/**
 * Runs a video list callback's result on the UI thread (posted to the list's view); type selects
 * what the result does:
 * 1: VideoListLoaderCallback got the first page of the indoor video grid,
 * 2: VideoListLoaderCallback's request failed,
 * 3: VideoPostedCallback got the first part of the member's posted videos (My Page).
 */
public final class UiTaskRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object data;

    public UiTaskRunnable(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (type) {
            case 1: {
                VideoListLoaderCallback callback = (VideoListLoaderCallback) target;
                // Only the videos list reaches the fragment; the rest of the response is not used
                // here.
                callback.fragment.showFirstPage(((VideoResponse2) data).videos);
                return;
            }
            case 2: {
                VideoListLoaderCallback callback = (VideoListLoaderCallback) target;
                // Data is not read for a failure.
                callback.fragment.showLoadError();
                return;
            }
            case 3: {
                VideoPostedCallback callback = (VideoPostedCallback) target;
                // Goes to the callback's host rather than a fragment.
                callback.host.showPosted(((VideoResponse2) data).videos);
                return;
            }
            default:
                // A type with no case fails at once.
                throw new IllegalArgumentException("Unknown task type " + type);
        }
    }
}
