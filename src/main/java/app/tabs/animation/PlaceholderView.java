/*
 * A bare View that adds nothing beyond its single Context constructor.
 */
package app.tabs.animation;

import android.content.Context;
import android.view.View;

public final class PlaceholderView extends View {
    public PlaceholderView(Context context) {
        super(context);
    }
}
