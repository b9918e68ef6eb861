/*
 * An edit field with a rounded background whose height is forced to a configured value and whose
 * text is centered vertically. The height and the left and right padding come from the
 * RoundedEditText styleable at positions 0, 1 and 2. Each falls back to its dimension resource
 * when unset.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import jp.co.bralavel.app.pinnar.R;

public class RoundedEditText extends AppCompatEditText {

    public int height;

    public RoundedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedEditText);
        int defHeight = getResources().getDimensionPixelSize(R.dimen.roundededittext_height);
        int defPaddingLeft = getResources().getDimensionPixelSize(R.dimen.roundededittext_padding_left);
        int defPaddingRight = getResources().getDimensionPixelSize(R.dimen.roundededittext_padding_right);
        height = a.getDimensionPixelSize(0, defHeight);
        int paddingLeft = a.getDimensionPixelSize(1, defPaddingLeft);
        int paddingRight = a.getDimensionPixelSize(2, defPaddingRight);
        a.recycle();

        setBackgroundResource(R.drawable.roundededittext_background);
        setPadding(paddingLeft, 0, paddingRight, 0);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec and measures exactly height pixels.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
