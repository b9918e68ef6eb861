/*
 * Handles the search screen for videos. It shows an input box and a result view, fills the box
 * from an intent suggestion or shows the default list, and raises the keyboard. Typing goes to
 * SearchTextWatcher and taps on history entries go to SearchHistoryListener; both are given this
 * fragment so they can use its public fields. The header arrow hides the keyboard before popping
 * the back stack, and each resume empties the box.
 */
package app.movie.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;

import app.binding.AbstractHashTagBinding;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagResultView;

public class VideoSearchFragment extends MovieFragmentBase {

    public static final int DEFAULT_ARG = 0;
    public AbstractHashTagBinding binding;
    public HashTagResultView resultView;
    /**
     * Starts as an empty string rather than null.
     */
    public String keyword = "";
    public final ArrayList suggestions = new ArrayList();
    public EditText searchInput;
    public final ArrayList tags = new ArrayList();
    /**
     * Stays null when the intent carries no "EXTRA_SUGGESTION_ADDED" list.
     */
    public ArrayList<String> addedSuggestions;

    /**
     * Clears the search box each time the screen is shown again, so it starts empty.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (searchInput != null) {
            // setText fires the attached SearchTextWatcher, so clearing the box also runs its
            // text-change handling.
            searchInput.setText("");
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus. It does nothing if there is no
     * activity, no focused view or no input method service.
     */
    public final void hideKeyboard() {
        MovieMainActivity activity = getMovieActivity();
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        // The focused view's window token picks the window whose keyboard is hidden, and flag 0
        // adds no extra conditions.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        binding = (AbstractHashTagBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_video_search, container, false, null);

        binding.headerView.setListener(new HeaderView.HeaderListener() {
            @Override public void onClose() {}
            @Override public void onHelp() {}

            @Override public void onFavoriteSave() {}

            @Override public void onCancel() {}

            @Override public void onSave() {}
            @Override public void onFavorite() {}
            @Override public void onUpload() {}

            @Override
            public void onArrow() {
                // The keyboard is hidden first, while the focused view still exists, and the
                // screen is popped after.
                hideKeyboard();
                FragmentManager fragmentManager = getParentFragmentManager();
                fragmentManager.popBackStack();
            }
            @Override public void onTrimVideoNext() {}
        });

        resultView = binding.hashTagResultView;
        searchInput = binding.editText;
        resultView.setListener(new SearchHistoryListener(this));
        SearchTextWatcher textWatcher = new SearchTextWatcher(this);
        // The watcher is attached before the suggestion is set below, so a suggestion passed in is
        // handled the same way as typed text.
        searchInput.addTextChangedListener(textWatcher);

        // If a suggestion was passed in, put it in the search bar
        Intent intent = getMovieActivity().getIntent();
        addedSuggestions = intent.getStringArrayListExtra("EXTRA_SUGGESTION_ADDED");
        String searchSuggestion = intent.getStringExtra("EXTRA_SUGGESTION");
        // TextUtils.isEmpty treats null and "" alike, so a missing extra also shows the default
        // list.
        if (!TextUtils.isEmpty(searchSuggestion)) {
            searchInput.setText(searchSuggestion);
        } else {
            resultView.showDefaultList();
        }
        // Focus is requested before the keyboard is toggled, so the input box receives the
        // keystrokes.
        searchInput.requestFocus();
        Context context = getMovieActivity();
        if (context != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                // SHOW_FORCED opens the keyboard for the focused box. HIDE_IMPLICIT_ONLY is the
                // flag used if the toggle instead finds the keyboard already shown.
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }

        return binding.getRoot();
    }

}
