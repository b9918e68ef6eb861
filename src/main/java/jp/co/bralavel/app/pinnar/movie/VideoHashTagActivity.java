/*
 * Lets the user enter one hashtag for a video and hands it back to the caller in the result
 * intent. onCreate reads three extras from the launching intent: the tags already added, the
 * current tag count, and an optional existing tag. It wires the header, add button, result view
 * and text watcher to listener objects that each receive this activity. addHashTag refuses a tag
 * that was already added, otherwise records it at the front of a stored history capped at five
 * entries, puts it in the result and finishes. updateButtonState enables the add button only while
 * the input has text.
 */
package jp.co.bralavel.app.pinnar.movie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtils;

import app.client.core.shared.base.movie.HashTagAddClickListener;
import app.client.core.shared.base.movie.HashTagHeaderListener;
import app.client.core.shared.base.movie.HashTagResultListener;
import app.client.core.shared.base.movie.HashTagTextWatcher;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.model.SearchHistoryData;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagResultView;

public class VideoHashTagActivity extends PinnarBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public HeaderView headerView;
    public CustomButton addButton;
    public EditText hashTagInput;
    public TextView countView;
    public HashTagResultView resultView;

    public String hashTag = "";
    public ArrayList<String> addedHashTags;
    public int hashTagCount;

    public final void updateButtonState() {
        String text = hashTagInput.getText().toString();
        addButton.setEnabled(!TextUtils.isEmpty(text));
    }

    /**
     * Duplicates are matched ignoring case, so "Tokyo" is refused when "tokyo" was already added.
     * A refused tag leaves the history untouched and keeps the screen open.
     */
    public final void addHashTag(String hashTag) {
        // The list is null when the launcher sent no EXTRA_HASHTAG_ADDED, and then every tag
        // passes the duplicate check.
        if (addedHashTags != null) {
            for (int i = 0; i < addedHashTags.size(); i++) {
                if (hashTag.equalsIgnoreCase(addedHashTags.get(i))) {
                    // すでに追加されていたらエラーダイアログ
                    showMessage(getString(R.string.messagedialog_hashtag_added));
                    return;
                }
            }
        }

        SearchHistoryData history = new SearchHistoryData(hashTag);

        // 無ければ追加、あれば先頭に移動
        ArrayList<SearchHistoryData> historys = AppPreferences.loadList(SearchHistoryData.class, "hashtag_history");
        // The history lookup uses exact equals, unlike the duplicate check, so "Tokyo" and "tokyo"
        // are stored as separate history entries.
        for (Iterator<SearchHistoryData> i = historys.iterator(); i.hasNext(); ) {
            SearchHistoryData histItem = i.next();
            if (histItem.text.equals(history.text)) {
                i.remove();
                break;
            }
        }
        // Inserting at index 0 keeps the history newest first, and a re-entered tag moves to the
        // front rather than appearing twice.
        historys.add(0, history);

        // 最大５件まで
        if (historys.size() > 5) {
            // If the stored list held five entries, the insert makes six and the last (oldest) one
            // is dropped. One removal is enough only while the saved list never exceeds five.
            historys.remove(historys.get(historys.size() - 1));
        }

        // 保存
        AppPreferences.putList("hashtag_history", historys, SearchHistoryData.class);

        // resultIntent comes from the base activity; the caller reads the chosen tag from it under
        // EXTRA_HASHTAG.
        resultIntent.putExtra("EXTRA_HASHTAG", hashTag);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videohashtag);

        headerView = findViewById(R.id.headerview);
        addButton = findViewById(R.id.addButton);
        hashTagInput = findViewById(R.id.hashTagText);
        countView = findViewById(R.id.hashTagCount);
        resultView = findViewById(R.id.hashTagResultView);

        headerView.setListener(new HashTagHeaderListener(this));
        AppUtils.setSafeClickListener(addButton, new HashTagAddClickListener(this));
        resultView.setListener(new HashTagResultListener(this));

        hashTagInput.addTextChangedListener(new HashTagTextWatcher(this));

        // Extra
        Intent intent = getIntent();
        addedHashTags = intent.getStringArrayListExtra("EXTRA_HASHTAG_ADDED");
        // When the extra is absent the count is 0, and the label reads "0/10"; a count of 3 reads
        // "3/10".
        hashTagCount = intent.getIntExtra("EXTRA_HASHTAG_COUNT", DEFAULT_VALUE);
        int hashTagLimit = 10;
        String hashTagCountText = hashTagCount + "/" + hashTagLimit;
        countView.setText(hashTagCountText);

        String extraHashTag = intent.getStringExtra("EXTRA_HASHTAG");
        // An incoming tag means an existing tag is being edited: the input is prefilled and the
        // button says update. With no tag, the history list is shown and the button says add.
        if (TextUtils.isEmpty(extraHashTag)) {
            resultView.showHistory();
            addButton.setText(getString(R.string.videohashtag_add));
        } else {
            hashTagInput.setText(extraHashTag);
            addButton.setText(getString(R.string.videohashtag_update));
        }

        hashTagInput.requestFocus();

        // Runs after any prefill, so the button is enabled from the start when an existing tag was
        // passed in.
        updateButtonState();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
