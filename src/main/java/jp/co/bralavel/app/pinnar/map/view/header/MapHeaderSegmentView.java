/*
 * Draws a two-tab switch with a colored underline that slides between the tabs. Colors and both
 * labels come from XML attributes, onMeasure forces the height to a fixed dimension, and the
 * indicator is half the screen wide. moveIndicator tracks the selected index and moves the
 * underline with or without a 250 ms animation. Each label has its own click dispatcher, and
 * setListener stores the selection callback.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.IndoorClickDispatcher;
import jp.co.bralavel.app.pinnar.map.MapClickDispatcher;
import app.util.AnimUtil;
import app.util.AppUtils;

public class MapHeaderSegmentView extends LinearLayout {

	/**
	 * Read once when the class loads, through the application instance, so that instance must
	 * exist before this class is first used.
	 */
	public static final int segmentHeight = ((App) MainApplication.instance).getResources().getDimensionPixelSize(R.dimen.mapheadersegmentview_height);

	/**
	 * Half the screen width, also fixed when the class loads. On a 1080 px wide screen it is 540
	 * px, which is both the indicator's width and its offset for the second tab.
	 */
	public static final int indicatorWidth = AppUtils.getScreenWidth() / 2;

	public int selectedIndex = 0;

	public TextView firstText;
	public TextView secondText;

	public View indicator;

	public interface OnSegmentSelectListener {
		void onSegmentSelected(int index);
	}

	public OnSegmentSelectListener listener;

	public MapHeaderSegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MapHeaderSegmentView);
		// Both colors default to the same blue when their attributes are missing.
		int textColor = ta.getColor(R.styleable.MapHeaderSegmentView_segmentTextColor, ContextCompat.getColor(getContext(), R.color.textcolor_blue));
		int lineColor = ta.getColor(R.styleable.MapHeaderSegmentView_segmentLineColor, ContextCompat.getColor(getContext(), R.color.textcolor_blue));
		String text1 = ta.getString(R.styleable.MapHeaderSegmentView_segmentText1);
		String text2 = ta.getString(R.styleable.MapHeaderSegmentView_segmentText2);
		ta.recycle();

		setOrientation(VERTICAL);

		LayoutInflater.from(getContext()).inflate(R.layout.mapheadersegmentview, this);

		firstText = (TextView) findViewById(R.id.text1);
		secondText = (TextView) findViewById(R.id.text2);

		indicator = findViewById(R.id.line);

		AppUtils.setSafeClickListener(firstText, new MapClickDispatcher(MapHeaderSegmentView.this, 4));
		AppUtils.setSafeClickListener(secondText, new IndoorClickDispatcher(MapHeaderSegmentView.this, 3));

		firstText.setTextColor(textColor);
		firstText.setText(text1);

		secondText.setTextColor(textColor);
		secondText.setText(text2);

		indicator.setBackgroundColor(lineColor);
		indicator.getLayoutParams().width = indicatorWidth;
		indicator.requestLayout();
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is replaced by an EXACTLY spec of segmentHeight, so the view is
		// always that tall whatever the layout asks. Width is measured normally.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(segmentHeight, MeasureSpec.EXACTLY));
	}

	public final void moveIndicator(int targetIndex, boolean animation) {

		// Selecting the tab that is already selected returns early, so no animation restarts.
		if (selectedIndex == targetIndex) {
			return;
		}

		// Indices other than 0 and 1 are stored here but leave the indicator where it is.
		selectedIndex = targetIndex;

		if (targetIndex == 0) {

			if (animation) {
				View target = indicator;
				// Starting from the current translation lets a move that interrupts another one
				// continue from where the line is.
				AnimUtil.animateProperty(View.TRANSLATION_X, target, target.getTranslationX(), 0f, 250L, 0L, null);
			} else {
				indicator.setTranslationX(0);
			}

		} else if (targetIndex == 1) {

			float tx = indicatorWidth;

			if (animation) {
				View target = indicator;
				AnimUtil.animateProperty(View.TRANSLATION_X, target, target.getTranslationX(), tx, 250L, 0L, null);
			} else {
				indicator.setTranslationX(tx);
			}
		}
	}

	public void setListener(OnSegmentSelectListener listener) {
		this.listener = listener;
	}
}
