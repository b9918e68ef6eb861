/*
 * Shows a notification list built from locally saved data, with no network call. onCreate sets the
 * data-bound layout, takes the recycler view and header from the binding, and then runs init. init
 * sets up a vertical list with dividers and loads the saved popups, dropping those whose popupId
 * is 0. It also loads the popup history and passes both lists to NotificationListAdapter. An
 * empty-state text appears when the adapter has no items, the header arrow closes the screen, and
 * taps on items go to MapClickListener2.
 */
package jp.co.bralavel.app.pinnar.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import app.api.model.Popup;
import app.binding.PopupListBaseBinding;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.MapClickListener2;
import od.NotificationListAdapter;

public class NotificationActivity extends PinnarBaseActivity {

    public RecyclerView recyclerView;
    public HeaderView header;

    public PopupListBaseBinding binding;

    public NotificationListAdapter adapter;

    public ArrayList<Popup> popupList;
    /**
     * A raw list holding whatever AppPreferences.getPopupHistory returns.
     */
    public ArrayList notificationList;

    public final void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Loading is synchronous, so the indicator is shown and hidden within this same call.
        showLoading();
        popupList = new ArrayList<>();
        ArrayList<Popup> popups = AppPreferences.loadList(Popup.class, "popup_list");
        // Iterator.remove drops entries during the loop without a ConcurrentModificationException.
        // For example, ids [0, 5, 0, 7] leave [5, 7].
        Iterator<Popup> iterator = popups.iterator();
        while (iterator.hasNext()) {
            Popup popup = iterator.next();
            if (popup.popupId == 0) {
                iterator.remove();
            }
        }
        popupList.addAll(popups);
        notificationList = new ArrayList<>();
        notificationList.addAll(AppPreferences.getPopupHistory());

        hideLoading();

        adapter = new NotificationListAdapter(popupList, notificationList);
        recyclerView.setAdapter(adapter);

        // Emptiness is checked on the adapter's combined items, not on the two source lists.
        if (adapter.items.isEmpty()) {
            binding.emptyText.setVisibility(View.VISIBLE);
        }

        header.setListener(new HeaderView.HeaderListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onTrimVideoNext() {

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
                NotificationActivity.this.finish();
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

        // Item taps are routed to MapClickListener2, and the listener is set after the adapter is
        // attached.
        adapter.listener = new MapClickListener2(this, 4);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notifications);
        recyclerView = binding.popupRecyclerView;
        header = binding.headerView;
        init();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
