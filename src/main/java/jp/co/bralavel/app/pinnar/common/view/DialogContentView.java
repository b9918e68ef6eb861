/*
 * Draws a dialog panel with a single-line title, and optionally a close button, in its top padding
 * band. Dimensions are shared by all instances and read once from application resources. Children
 * are drawn first, then everything outside a rounded rectangle is erased. That rectangle spans the
 * left and right padding insets from the top edge down to the bottom padding, so the panel gets
 * rounded bottom corners and square top ones. The path is rebuilt in onSizeChanged and applied in
 * dispatchDraw.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MapMode;
import app.core.MainApplication;
import androidx.core.content.ContextCompat;

public class DialogContentView extends FrameLayout {
    public static final float paddingLeft;
    public static final float paddingTop;
    public static final float paddingRight;
    public static final float paddingBottom;
    public static final float cornersRadius;

    static {
        // Runs at class load, so the application must exist and be an App before the first
        // instance is created; getDimension returns pixels.
        Resources resources = ((App) MainApplication.application).getResources();
        paddingLeft = resources.getDimension(R.dimen.dialogcontentview_padding_left);
        paddingTop = resources.getDimension(R.dimen.dialogcontentview_padding_top);
        paddingRight = resources.getDimension(R.dimen.dialogcontentview_padding_right);
        paddingBottom = resources.getDimension(R.dimen.dialogcontentview_padding_bottom);
        cornersRadius = resources.getDimension(R.dimen.dialogcontentview_corners_radius);
    }

    public CloseListener listener;

    public interface CloseListener {
        void onClose();
    }

    public TextView textView;
    public Path clipPath;

    public Paint clipPaint;

    public DialogContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.DialogContentView);

        // Map mode comes from an attribute and defaults to OUTDOOR's ordinal; it only selects the
        // background resource in setMapMode.
        MapMode mapMode = MapMode.fromValue(a.getInt(
                R.styleable.DialogContentView_dialogContentMapMode,
                MapMode.OUTDOOR.ordinal()));

        String title = a.getString(
                R.styleable.DialogContentView_dialogContentTitle);

        boolean hasClose = a.getBoolean(
                R.styleable.DialogContentView_dialogContentHasClose, false);

        a.recycle();

        final Resources resources = getResources();

        final int closePaddingLeft    = resources.getDimensionPixelSize(R.dimen.dialogcontentview_close_padding_left);
        final int closePaddingTop     = resources.getDimensionPixelSize(R.dimen.dialogcontentview_close_padding_top);
        final int closePaddingRight   = resources.getDimensionPixelSize(R.dimen.dialogcontentview_close_padding_right);
        final int closePaddingBottom  = resources.getDimensionPixelSize(R.dimen.dialogcontentview_close_padding_bottom);
        final int titleHeightPx  = resources.getDimensionPixelSize(R.dimen.dialogcontentview_title_height);

        textView = new TextView(getContext());
        textView.setText(title);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.dialogcontentview_textcolor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dialogcontentview_textsize));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        final float textHeight = fm.bottom - fm.top;
        // With a close button, the side margins equal the first value from
        // AppUtils.getResourceDimensions for the close drawable plus its horizontal padding, so
        // the centered title keeps clear of the button. Without one, the margins are 8dp.
        params.leftMargin = hasClose? AppUtils.getResourceDimensions(getContext(), R.drawable.anc_dialog_cl)[0] + closePaddingLeft + closePaddingRight : AppUtils.dpToPx(8.0F);
        // The negative margin lifts the title above the content top into the band titleHeightPx
        // high. For example, titleHeightPx 48 and textHeight 20 give floor(floor(28) / 2 + 20) =
        // 34, so the text ends 14 px above the content, centered in the band.
        params.topMargin = -(int)Math.floor(Math.floor(titleHeightPx - textHeight) / 2 + textHeight);
        params.rightMargin = params.leftMargin;
        addView(textView, params);

        if ( hasClose ) {
            ImageView closeImageView = new ImageView(getContext());
            closeImageView.setImageResource(R.drawable.anc_dialog_cl);
            closeImageView.setPadding(closePaddingLeft, closePaddingTop, closePaddingRight, closePaddingBottom);
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
            // NOTE: For vertical center
            float bitmapHeight = ((BitmapDrawable)closeImageView.getDrawable()).getBitmap().getHeight();
            final float closeHeight = bitmapHeight + closePaddingTop + closePaddingBottom;
            // The same centering formula as the title, using the bitmap height plus the vertical
            // close padding.
            closeParams.topMargin = -(int)Math.floor(Math.floor(titleHeightPx  - closeHeight) / 2 + closeHeight);
            addView(closeImageView, closeParams);
            // Clicks go through AppUtils.setSafeClickListener with a DispatchClickListener built
            // from this view and 0.
            AppUtils.setSafeClickListener(closeImageView, new DispatchClickListener(this, 0));
        }

        clipPath = new Path();
        // INVERSE_WINDING fills everything outside the path, so drawing it with the CLEAR paint
        // erases only the area outside the rounded rectangle.
        clipPath.setFillType(Path.FillType.INVERSE_WINDING);

        clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        setMapMode(mapMode);

        setPadding((int) paddingLeft, (int) paddingTop, (int) paddingRight, (int) paddingBottom);
        // Turned off so the title and close button, placed in the top padding by negative margins,
        // are not clipped away.
        setClipToPadding(false);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the clearing also cuts off child pixels outside the rounded
        // shape.
        canvas.drawPath(clipPath, clipPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        clipPath.reset();
        // Radii run top-left, top-right, bottom-right, bottom-left, so only the bottom corners are
        // rounded. For example, w 400, h 300 and side and bottom padding of 16 give the rectangle
        // (16, 0, 384, 284).
        clipPath.addRoundRect(
                new RectF(paddingLeft, 0, w - paddingRight, h - paddingBottom),
                new float[] { 0,0, 0,0, cornersRadius ,cornersRadius ,cornersRadius ,cornersRadius  },
                Path.Direction.CW);
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    public void setMapMode(MapMode mode) {
        setBackgroundResource(mode.getDialogContentViewBackground());
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }
}
