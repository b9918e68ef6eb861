/*
 * Navigation footer with two panes: a preparation pane where walking or driving is picked, marked
 * by a sliding underline, and a turn-by-turn pane with a maneuver icon and two text lines. clear()
 * switches to the turn-by-turn pane and blanks it, after which showStep fills it for each step.
 * The selected icon also decides the mode getNaviMode reports, and only the bottom band of the
 * view consumes touches.
 */
package jp.co.bralavel.app.pinnar.map.view.footer;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import animation.NaviLineUpdateListener;
import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.ClickActionListener;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import app.listeners.MultiClickListener;
import app.util.AnimUtil;
import app.util.AppUtils;

public class MapFooterNaviView extends FrameLayout {

    /**
     * Pixel sizes read once from dimension resources when the class loads; the line constants give
     * the underline's offset and width under each icon.
     */
    public static final int TOUCH_AREA_HEIGHT;
    public static final int LINE_WALKING_X;
    public static final int LINE_WALKING_WIDTH;
    public static final int LINE_DRIVING_X;
    public static final int LINE_DRIVING_WIDTH;

    public FrameLayout prepareContent;
    public ImageView walkingIcon;
    public ImageView drivingIcon;
    public View line;

    public LinearLayout naviContent;
    public ImageView maneuverIcon;
    public TextView instructions1Text;
    public TextView instructions2Text;

    public NaviListener listener;

    public MapFooterNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.mapfooternaviview, this);

        prepareContent = (FrameLayout) findViewById(R.id.preparecontent);
        walkingIcon = (ImageView) findViewById(R.id.walking);
        drivingIcon = (ImageView) findViewById(R.id.driving);
        line = (View) findViewById(R.id.line);

        naviContent = (LinearLayout) findViewById(R.id.navicontent);
        maneuverIcon = (ImageView) findViewById(R.id.maneuver);
        instructions1Text = (TextView) findViewById(R.id.instructions1);
        instructions2Text = (TextView) findViewById(R.id.instructions2);

        AppUtils.setSafeClickListener(walkingIcon, new MultiClickListener(this, 4));
        AppUtils.setSafeClickListener(drivingIcon, new ClickActionListener(this, 6));
    }

    static {
        // Resources come from the application context, so the application object must exist before
        // this class is first used.
        Resources res = ((App) MainApplication.context).getResources();
        TOUCH_AREA_HEIGHT = res.getDimensionPixelOffset(R.dimen.mapfooternaviview_touch_area_height);
        LINE_WALKING_X = res.getDimensionPixelOffset(R.dimen.mapfooternaviview_line_walking_x);
        LINE_WALKING_WIDTH = res.getDimensionPixelOffset(R.dimen.mapfooternaviview_line_walking_width);
        LINE_DRIVING_X = res.getDimensionPixelOffset(R.dimen.mapfooternaviview_line_driving_x);
        LINE_DRIVING_WIDTH = res.getDimensionPixelOffset(R.dimen.mapfooternaviview_line_driving_width);
    }

    public final void setSelectedIcon(View icon, boolean animate) {
        // Records whether the icon was already selected before the flags change; the flags are
        // synced either way, but an already selected icon skips moving the underline.
        boolean same = icon.isSelected();
        walkingIcon.setSelected(walkingIcon == icon);
        drivingIcon.setSelected(drivingIcon == icon);
        if (same) {
            return;
        }
        // An icon that is neither of the two leaves both deselected and sends the underline to
        // offset 0 with width 0.
        int lineX = 0;
        int lineWidth = 0;
        if (icon == walkingIcon) {
            walkingIcon.setSelected(true);
            drivingIcon.setSelected(false);
            lineX = LINE_WALKING_X;
            lineWidth = LINE_WALKING_WIDTH;
        } else if (icon == drivingIcon) {
            walkingIcon.setSelected(false);
            drivingIcon.setSelected(true);
            lineX = LINE_DRIVING_X;
            lineWidth = LINE_DRIVING_WIDTH;
        }

        if (animate) {
            // Both animations run 250 ms from the line's current translation and width, so a
            // second tap during a slide continues from where the line is.
            float startLineX = line.getTranslationX();
            AnimUtil.animateProperty(View.TRANSLATION_X, line, startLineX, lineX, 250L, 0L, null);
            ValueAnimator anim = ValueAnimator.ofInt(line.getWidth(), lineWidth);
            anim.setDuration(250L);
            anim.addUpdateListener(new NaviLineUpdateListener(this, 0));
            anim.start();
        } else {
            // Without animation the layout params are edited in place, and requestLayout is needed
            // for the new width to take effect.
            line.setTranslationX(lineX);
            line.getLayoutParams().width = lineWidth;
            line.requestLayout();
        }
    }

    public final void clear() {
        prepareContent.setVisibility(GONE);
        naviContent.setVisibility(VISIBLE);
        maneuverIcon.setImageDrawable(null);
        instructions1Text.setText("");
        instructions2Text.setText("");
    }

    public final void showStep(NavigationManager.NaviStepInfo step) {
        maneuverIcon.setImageResource(step.getIconResId());
        // The first line shows the destination name on the last step and the next instruction
        // otherwise.
        instructions1Text.setText(step.step.isLast ? step.place.name : step.step.nextInstructions);

        Context ctx = getContext();
        // The second line is the formatted distance, with a walking time in parentheses appended
        // only in walking mode.
        StringBuilder builder = new StringBuilder(MapUtils.formatDistanceText(ctx, step.step.distance));
        if (step.mode == NavigationManager.NaviMode.WALKING) {
            builder.append("(").append(MapUtils.formatWalkTimeText(ctx, step.step.distance)).append(")");
        }

        String instructions2 = builder.toString();

        // 屋内ナビ中は階数をinstructions2に表示
        // 50 を基準に、それより上は地上 (F)、下は地下 (B) として表記
        if (step.indoor) {
            // The floor code is divided by ten with integer division and compared with 50: 530
            // gives 53 and "3F", 480 gives 48 and "B2", while exactly 50 or a negative result
            // gives an empty line. Indoors this label replaces the distance text entirely.
            int floor = step.floor / 10;
            if (floor > 50) {
                int diff = floor - 50;
                instructions2 = diff + "F";
            } else if (floor >= 0 && floor < 50) {
                int diff = 50 - floor;
                instructions2 = "B" + diff;
            } else {
                instructions2 = "";
            }
        }
        instructions2Text.setText(instructions2);
    }

    public NavigationManager.NaviMode getNaviMode() {
        // Any case other than walking selected, including neither icon selected, reports DRIVING.
        if (walkingIcon.isSelected()) {
            return NavigationManager.NaviMode.WALKING;
        } else {
            return NavigationManager.NaviMode.DRIVING;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Consumes only touches in the bottom TOUCH_AREA_HEIGHT pixels; returning false above that
        // band leaves the event unconsumed by this view.
        float y = event.getY();
        return y >= getHeight() - TOUCH_AREA_HEIGHT;
    }

    public void setListener(NaviListener listener) {
        this.listener = listener;
    }


    public interface NaviListener {
    }

}
