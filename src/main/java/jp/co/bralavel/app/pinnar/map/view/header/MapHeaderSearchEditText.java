/*
 * Wraps an EditText and a separate hint TextView inside a padded search-box background, built from
 * a layout and a custom hint attribute. Editor actions and text changes go to listeners created
 * with this view, which can read the public ignoreTextChange flag and the stored submit listener.
 * setKeyword changes the text from code, and setKeywordAndRequestFocus also focuses the field and
 * raises the keyboard.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.MainApplication;
import editor.SearchEditorActionListener;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;

public class MapHeaderSearchEditText extends FrameLayout {

	public static final int DEFAULT_VALUE = 0;

	public interface OnKeywordSubmitListener {
		void onKeywordSubmitted(String keyword);
	}

	public boolean ignoreTextChange;

	public EditText keywordEdit;

	public TextView hintView;

	public OnKeywordSubmitListener listener;

	public MapHeaderSearchEditText(Context context, AttributeSet atts) {
		super(context, atts);

		// The hint is read before recycle(). If the attribute is absent the hint is null and the
		// hint view shows no text.
		TypedArray ta =getContext().obtainStyledAttributes(atts, R.styleable.MapHeaderSearchEditText);
		String hint = ta.getString(R.styleable.MapHeaderSearchEditText_searchHint);
		ta.recycle();

		Resources res = getResources();
		setPadding(res.getDimensionPixelSize(R.dimen.mapheadersearchedittext_padding_left), 0, res.getDimensionPixelSize(R.dimen.mapheadersearchedittext_padding_right), 0);
		setBackgroundResource(R.drawable.map_header_search_back);

		LayoutInflater.from(getContext()).inflate(R.layout.mapheadersearchedittext, this);

		keywordEdit = (EditText) findViewById(R.id.keyword);
		hintView = (TextView) findViewById(R.id.hint);

		keywordEdit.setOnEditorActionListener(new SearchEditorActionListener(MapHeaderSearchEditText.this));
		keywordEdit.addTextChangedListener(new SearchTextWatcher(MapHeaderSearchEditText.this));

		hintView.setText(hint);

		// keep the keyword from being restored with the saved view state
		keywordEdit.setSaveEnabled(false);
	}

	public String getKeyword() {
		return keywordEdit.getText().toString();
	}

	public void setKeyword(String keyword) {

		if (keyword == null) {
			keyword = "";
		}

		// The flag is true only while setText runs. Text watchers fire synchronously inside
		// setText, so a watcher that checks the flag can tell this change apart from typing.
		ignoreTextChange = true;
		keywordEdit.setText(keyword);
		ignoreTextChange = false;

		// Null was turned into "" above, so the selection index is at least 0. Setting it to the
		// length puts the cursor after the last character.
		keywordEdit.setSelection(keyword.length());
	}

	public void setKeywordAndRequestFocus(String keyword) {

		setKeyword(keyword);

		keywordEdit.requestFocus();

		// The input method service comes from the application object, not from this view's
		// context. A null manager just skips showing the keyboard.
		App app = (App) MainApplication.instance;
		InputMethodManager m = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (m != null) {
			m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	public void setListener(OnKeywordSubmitListener listener) {
		this.listener = listener;
	}
}
