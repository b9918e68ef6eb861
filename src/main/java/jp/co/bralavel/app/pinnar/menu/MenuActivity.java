/*
 * Builds the menu screen: a list of fixed rows, a create-account button, the app version and a
 * banner ad. onCreate calls init, which inflates the layout, binds the views, starts the ad load,
 * wires header and row clicks, and sizes the list to the screen height minus the footer.
 * MenuAdapter reads its rows from the shared viewTypes list, so the on-screen order is that list's
 * order and not the enum's declaration order. onResume refreshes the account button and redraws
 * the rows, and the ad view receives pause, resume and destroy.
 */
package jp.co.bralavel.app.pinnar.menu;

import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

import app.util.AdRequestFactory;
import app.util.AppUtils;
import app.util.ItemClickListener;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.DetailClickListener;
import app.core.MainApplication;
import androidx.core.content.ContextCompat;

public class MenuActivity extends PinnarBaseActivity {

    /**
     * Caches the four child views of one menu_row, so a recycled row skips repeated findViewById
     * lookups.
     */
    public static final class RowViewHolder {

        public final TextView titleText;
        public final ImageView icon;

        public final TextView warnText;

        public final ImageView warnIcon;

        public RowViewHolder(View view) {
            titleText = view.findViewById(R.id.textview);
            icon = view.findViewById(R.id.imageview);
            warnText = view.findViewById(R.id.warnText);
            warnIcon = view.findViewById(R.id.warn);
        }

    }

    /**
     * Adapter over viewTypes. An item's id is its position, and each row's content is chosen by
     * the ViewType at that position.
     */
    public final class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return viewTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return viewTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RowViewHolder holder;
            // A new row is inflated only when no recycled view is given, and its holder is stored
            // as the tag. A recycled row gets its holder back from the tag, so every row view must
            // first pass through this branch.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.menu_row, parent, false);
                holder = new RowViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RowViewHolder) convertView.getTag();
            }

            // Every case sets the title text, the title view id, the icon and the warning icon,
            // because a recycled row may have shown a different type before.
            switch (viewTypes.get(position)) {
                case NOTIFICATIONS:
                    holder.titleText.setText(R.string.notification_menu_row);
                    holder.titleText.setId(R.id.notifications);
                    // The warning text is visible only while the "notification_alert" preference
                    // is true, and it is hidden when the preference is unset. The call to
                    // notifyDataSetChanged in onResume runs this check again each time the screen
                    // returns.
                    holder.warnText.setVisibility(AppPreferences.getBoolean2("notification_alert", false) ? View.VISIBLE : View.GONE);
                    holder.icon.setImageDrawable(null);
                    holder.warnIcon.setVisibility(View.GONE);
                    break;
                case SETTING:
                    holder.titleText.setText(R.string.menu_setting);
                    holder.titleText.setId(R.id.setting);
                    holder.icon.setImageDrawable(null);
                    holder.warnIcon.setVisibility(View.GONE);
                    break;
                case HELP:
                    holder.titleText.setText(R.string.menu_help);
                    holder.titleText.setId(R.id.help);
                    holder.icon.setImageDrawable(null);
                    holder.warnIcon.setVisibility(View.GONE);
                    break;
                case PRIVACY_POLICY:
                    holder.titleText.setText(R.string.menu_privacypolicy);
                    holder.titleText.setId(R.id.privacy);
                    holder.icon.setImageDrawable(null);
                    holder.warnIcon.setVisibility(View.GONE);
                    break;
                case TERMS_OF_SERVICE:
                    holder.titleText.setText(R.string.menu_termsofservice);
                    holder.titleText.setId(R.id.terms);
                    holder.icon.setImageDrawable(null);
                    holder.warnIcon.setVisibility(View.GONE);
                    break;
                case OSS:
                    holder.titleText.setText(R.string.menu_oss);
                    holder.titleText.setId(R.id.oss);
                    holder.icon.setImageDrawable(null);
                    holder.warnIcon.setVisibility(View.GONE);
                    break;
            }

            return convertView;
        }
    }

    public HeaderView header;

    public ListView listView;

    public CustomButton createAccountButton;

    public TextView versionText;

    public AdView adView;

    /**
     * The declaration order here has no effect on display; rows follow the order of viewTypes.
     */
    public enum ViewType {
        SETTING,
        HELP,
        PRIVACY_POLICY,
        TERMS_OF_SERVICE,
        NOTIFICATIONS,
        OSS
    }

    /**
     * Display order of the rows. Position 0 is NOTIFICATIONS and position 5 is OSS, so getCount
     * returns 6. Arrays.asList gives a fixed-size list.
     */
    public final List<ViewType> viewTypes =
            Arrays.asList(
                    ViewType.NOTIFICATIONS,
                    ViewType.SETTING,
                    ViewType.HELP,
                    ViewType.PRIVACY_POLICY,
                    ViewType.TERMS_OF_SERVICE,
                    ViewType.OSS);
    public static final int defaultIndex = 0;

    /**
     * Must run once, after super.onCreate. onResume dereferences createAccountButton and expects
     * it to be bound already.
     */
    public final void init() {
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.menu_background));

        setContentView(R.layout.activity_menu);
        header = findViewById(R.id.headerview);
        listView = findViewById(R.id.listview);
        createAccountButton = findViewById(R.id.createaccount);
        versionText = findViewById(R.id.version);
        adView = findViewById(R.id.adView);

        // The ad request is issued once for each creation of the activity, not on every resume.
        adView.loadAd(AdRequestFactory.buildAdRequest());

        // Only onTrimVideoNext acts, and it closes the menu. The other header callbacks are left
        // empty on this screen.
        header.setListener(new HeaderView.HeaderListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onTrimVideoNext() {
                MenuActivity.this.finish();
            }

            @Override
            public void onUpload() {

            }

            @Override
            public void onFavoriteSave() {

            }

            @Override
            public void onFavorite() {

            }

            @Override
            public void onArrow() {

            }

            @Override
            public void onSave() {

            }

            @Override
            public void onHelp() {

            }

            @Override
            public void onClose() {

            }
        });

        // Row taps are delegated to MenuItemClickListener, wrapped in ItemClickListener together
        // with the list view.
        listView.setOnItemClickListener(new ItemClickListener(listView, new MenuItemClickListener(this)));

        AppUtils.setSafeClickListener(createAccountButton, new DetailClickListener(this, 4));

        MenuAdapter adapter = new MenuAdapter();

        listView.setAdapter(adapter);

        Point point = AppUtils.getScreenSize();

        // フッター分を除いた画面の高さにリストを合わせる
        float size = getResources().getDimension(R.dimen.menu_version_fottersize);
        // Treats the resource value as dip and converts it to pixels with the application's
        // display metrics. For example, a size of 40 at density 2.0 gives 80, and the int cast
        // drops any fraction.
        int footer = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, ((App) MainApplication.instance).getResources().getDisplayMetrics());
        // The list height is the screen height minus the footer. For example, 1920 - 80 leaves
        // 1840 px for the rows.
        AppUtils.setListViewHeightToContent(listView, AppUtils.getScreenWidth(), point.y - footer, 0);

        // Formats the app's version name into the R.string.version template.
        versionText.setText(getString(R.string.version, AppUtils.getAppVersionName()));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The button is hidden while an auth token exists and shown otherwise. This is checked on
        // every resume, so it follows sign-in changes made on other screens.
        if (PinnarApiHelper.hasAuthToken()) {
            createAccountButton.setVisibility(View.GONE);
        } else {
            createAccountButton.setVisibility(View.VISIBLE);
        }

        if (this.adView != null) {
            this.adView.resume();
        }

        // Redraws the rows so the NOTIFICATIONS warning text reflects the current preference.
        if (listView != null) {
            ((MenuAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroy() {
        // Releases the ad view before the base class tears down the activity.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

}
