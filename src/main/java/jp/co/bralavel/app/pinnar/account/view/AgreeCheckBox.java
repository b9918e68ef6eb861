/*
 * A labelled agreement checkbox: a frame holding a TextView, whose HTML text comes from the
 * agreeCheckBoxText XML attribute, and a CustomCheckBox laid over the text's left edge. Check
 * changes, touches on the text and plain clicks on the text each go to a separate handler built
 * with this view. Callers register an AgreeListener through the public listener field.
 */
package jp.co.bralavel.app.pinnar.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.AppUtils;

import html.HtmlUtils;


import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomCheckBox;

import listener.AgreeCheckedChangeListener;
import app.click.AgreeClickListener;

import androidx.core.content.ContextCompat;

public class AgreeCheckBox extends FrameLayout {

	public static final int DEFAULT_VALUE = 0;

	public CustomCheckBox checkBox;
	public TextView textView;

	public AgreeCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The attribute array must be recycled once read. A missing text attribute yields null,
		// which is shown as empty text below.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AgreeCheckBox);
		String text = a.getString(R.styleable.AgreeCheckBox_agreeCheckBoxText);
		a.recycle();

		// テキストVIEW
		textView = new TextView(getContext());
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 24dp left margin leaves room for the checkbox. FrameLayout places the checkbox at
		// the top-left corner and draws it over the text because it is added second.
		params.leftMargin = AppUtils.dpToPx(24.0F);
		addView(textView, params);
		textView.setPadding(0, 0, 0, AppUtils.dpToPx(3.0F));
		textView.setText(HtmlUtils.fromHtml(text != null ? text : ""));
		// getDimension already returns pixels, so the PX unit keeps the size from being scaled a
		// second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.agreecheckbox_textsize));
		textView.setTextColor(ContextCompat.getColor(getContext(), R.color.agreecheckbox_textcolor));
		textView.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.agreecheckbox_link_textcolor));

		// チェックボックスVIEW
		checkBox = new CustomCheckBox(getContext());
		addView(checkBox);
		// Only the right padding changes, to 15dp; the other sides keep the checkbox's own
		// padding.
		checkBox.setPadding(checkBox.getPaddingLeft(), checkBox.getPaddingTop(),
			AppUtils.dpToPx(15.0F), checkBox.getPaddingBottom());

		checkBox.setOnCheckedChangeListener(new AgreeCheckedChangeListener(this));

		textView.setMovementMethod(new AgreeLinkMovementMethod(this));

		textView.setOnClickListener(new AgreeClickListener(this, 0));
	}

	/**
	 * The empty default body means implementers need not override the method.
	 */
	public interface AgreeListener {
		/** The box was checked or unchecked. */
		default void onAgreeChanged(AgreeCheckBox box, boolean checked) {
		}
	}

	public AgreeListener listener;

	public void setListener(AgreeListener listener) {
		this.listener = listener;
	}

	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}
}
