/*
 * Builds ripple color lists from a background tint. sanitizeColorStateList turns null into
 * transparent, createRippleColor maps each ripple state to a background color whose alpha
 * getStateColorWithAlpha has doubled, and hasEnabledInteractiveState tests a raw state set.
 */
package app.ui.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

public final class RippleColorStates {
    public static final String TAG = RippleColorStates.class.getSimpleName();

    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    public static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    public static final int[] STATE_ENABLED_PRESSED = {
            android.R.attr.state_enabled,
            android.R.attr.state_pressed
    };
    public static final int[] STATE_SELECTED_PRESSED = {
            android.R.attr.state_selected,
            android.R.attr.state_pressed
    };

    public static ColorStateList sanitizeColorStateList(ColorStateList colorStateList) {
        if (colorStateList != null) {
            // Only on SDK 27 and lower, and only when the default color is fully transparent while
            // the enabled+pressed color is not; the list is returned unchanged either way.
            if (Build.VERSION.SDK_INT <= 27
                && Color.alpha(colorStateList.getDefaultColor()) == 0
                && Color.alpha(colorStateList.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0) {
                Log.w(
                        TAG,
                        "Use a non-transparent color for the default color as it will be used "
                                + "to finish ripple animations."
                );
            }
            return colorStateList;
        }
        // Null input becomes one transparent color for every state.
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    /**
     * True only if the set holds state_enabled plus at least one of focused, pressed or hovered:
     * {enabled, pressed} gives true, {pressed} or an empty set gives false.
     */
    public static boolean hasEnabledInteractiveState(int[] stateSet) {
        boolean containsEnabled = false;
        var containsInteractive = false;

        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                containsEnabled = true;
            } else if ((state == android.R.attr.state_focused)
                       || (state == android.R.attr.state_pressed)
                       || (state == android.R.attr.state_hovered)) {
                containsInteractive = true;
            }
        }
        return containsEnabled && containsInteractive;
    }

    public static ColorStateList createRippleColor(ColorStateList backgroundTintCsl) {
        // Entries match in order, so a selected view gets the background's selected+pressed color
        // and everything else falls through to the NOTHING entry with the pressed color.
        return new ColorStateList(
                new int[][] {STATE_SELECTED, StateSet.NOTHING},
                new int[] {
                        getStateColorWithAlpha(backgroundTintCsl, STATE_SELECTED_PRESSED),
                        getStateColorWithAlpha(backgroundTintCsl, STATE_PRESSED),
                }
        );
    }

    public static int getStateColorWithAlpha(ColorStateList colorStateList, int[] states) {
        final var color = colorStateList != null
                          ? colorStateList.getColorForState(states, colorStateList.getDefaultColor())
                          : Color.TRANSPARENT;
        // Doubles the alpha of the state color, capped at fully opaque.
        final var alpha = Math.min(Color.alpha(color) * 2, 255);
        // The RGB part is kept: alpha 96 becomes 192, while 160 would give 320 and is capped at
        // 255. A null list yields transparent, and 0 doubled stays 0.
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
