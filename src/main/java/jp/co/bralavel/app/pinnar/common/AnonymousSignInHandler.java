package jp.co.bralavel.app.pinnar.common;

import android.text.TextUtils;

import api.callbacks.VideoRequests;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.api.model.SearchTag;
import app.movie.ui.FilteredListFragment;
import app.movie.ui.MovieFragmentBase;
import app.movie.ui.SpotSearchCallback;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.SplashActivity;
import jp.co.bralavel.app.pinnar.SplashActivity$AuthCallback;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

/**
 * One class serves two unrelated uses, and the three untyped fields mean different things in each.
 * onComplete reads uid holder, auth and callback. onActivityReady reads list fragment, search text
 * and tag.
 */
public final class AnonymousSignInHandler implements i9.c_2, MovieFragmentBase.ActivityCallback {
    public final Object first;
    public final Object second;
    public final Object third;

    public AnonymousSignInHandler(Object uidHolder, Object firebaseAuth,
                                  FirebaseAuthHelper.SignInCallback callback) {
        this.first = uidHolder;
        this.second = firebaseAuth;
        this.third = callback;
    }

    @Override
    public final void onComplete(i9.g_2 task) {
        String[] uidHolder = (String[]) first;
        FirebaseAuth firebaseAuth = (FirebaseAuth) second;
        FirebaseAuthHelper.SignInCallback callback = (FirebaseAuthHelper.SignInCallback) third;

        // Both a failed task and a null user stop listening and show the generic error, provided a
        // callback is set.
        if (task.s()) {
            FirebaseUser user = ((AuthResult) task.o()).getUser();
            if (user != null) {
                // anonymous sign in succeeded
                String newUserId = user.getUid();
                FirebaseDatabase db = FirebaseDatabase.getInstance();
                String oldUserId = uidHolder[0];
                // The date is stored as eight digits, for example 20240131, using the device's
                // default time zone.
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                HashMap<String, Object> map = new HashMap<>();

                // record new uid in DB if old uid was present
                if (!TextUtils.isEmpty(oldUserId)) {
                    map.put(String.format("/users/%s/status/r2_userid", oldUserId), newUserId);
                    map.put(String.format("/users/%s/status/timestamp", oldUserId), today);
                    // reverse mapping from the new uid to the old uid
                    map.put(String.format("/users_r2/%s/status/old_userid", newUserId), oldUserId);
                }

                map.put(String.format("/users_r2/%s/status/timestamp", newUserId), today);
                map.put(String.format("/users_r2/%s/attributes/lang", newUserId), App.language);
                (TextUtils.isEmpty(null) ? db.getReference() : db.getReference(null)).updateChildren(map);

                // Navigation does not wait for the database write to complete.
                FirebaseAuthHelper.navigateAfterSignIn(firebaseAuth.getUid(), callback);
            } else {
                FirebaseAuthHelper.stopListening();

                if (callback != null) {
                    SplashActivity activity = ((SplashActivity$AuthCallback) callback).this$0;
                    activity.showErrorMessage(activity.getString(R.string.messagedialog_unknown_error));
                }
            }
        } else {
            FirebaseAuthHelper.stopListening();

            if (callback != null) {
                SplashActivity activity = ((SplashActivity$AuthCallback) callback).this$0;
                activity.showErrorMessage(activity.getString(R.string.messagedialog_unknown_error));
            }
        }
    }

    @Override
    public final void onActivityReady(MovieMainActivity activity) {
        // search videos by hashtag
        FilteredListFragment listFragment = (FilteredListFragment) first;
        String searchText = (String) second;
        SearchTag searchTag = (SearchTag) third;

        // The screen mode value is read but never passed on.
        int screenMode = FilteredListFragment.DEFAULT_POSITION;

        listFragment.getClass();

        activity.showLoading();
        // The search starts at offset 0 and asks for as many results as the tag's count.
        VideoRequests.search(0, searchTag.count, "SEARCH_HASHTAG", searchText, new SpotSearchCallback(listFragment, activity));
    }
}
