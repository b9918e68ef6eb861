/*
 * Shows the facility chosen on the map screen and lets the user pick a parking, a zone and a space
 * from three linked spinners. onCreate reads the facility name, its parking list and its place
 * from the map activity's FacilityRepository, and closes the screen if that state is missing.
 * loadFloor fills the three name lists behind the adapters from one Parking. It fills parking
 * names once at start, then area and floor-info names for the chosen entry; the parking spinner's
 * listener calls it again, so the other two lists follow that choice. The selected* fields hold
 * the current texts, and a registration dialog opens when the place is not a parking type.
 */
package jp.co.bralavel.app.pinnar.map.newindoor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import app.api.model.FloorInfo;
import app.api.model.Parking;
import app.api.model.ParkingArea;
import app.binding.SpotRegistBinding;

import java.util.ArrayList;
import java.util.List;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.ActionClickListener;
import jp.co.bralavel.app.pinnar.map.BaseMapActivity;
import jp.co.bralavel.app.pinnar.map.util.FacilityRepository;

public class IndoorParkingActivity extends PinnarBaseActivity {

    /**
     * Each adapter wraps the matching name list below, so loadFloor edits that list in place and
     * then notifies the adapter instead of replacing it.
     */
    public ArrayAdapter<String> floorAdapter;
    public ArrayAdapter<String> zoneAdapter;
    public ArrayAdapter<String> spaceAdapter;
    public SpotRegistBinding binding;

    /**
     * Final so the adapters keep pointing at the same lists; loadFloor clears and refills
     * zoneNames and spaceNames in place.
     */
    public final ArrayList<String> floorNames = new ArrayList<>();
    public final ArrayList<String> zoneNames = new ArrayList<>();
    public final ArrayList<String> spaceNames = new ArrayList<>();

    public String labelA, labelB, labelC;
    /**
     * Index of the parking entry loaded when the screen opens, the first one in floors.
     */
    public static final int DEFAULT_INDEX = 0;
    public String placeName;
    public String placeAddress;
    /**
     * Parking entries from the map state in spinner order: position n in parkingSpinner maps to
     * floors.get(n).
     */
    public List<Parking> floors;

    /**
     * Current spinner texts; selectedZone and selectedSpace become empty strings when the chosen
     * parking has no areas or no floor infos.
     */
    public String selectedFloor;
    public String selectedZone;
    public String selectedSpace;
    public Parking selectedFloorData;
    public PlaceData place;
    public boolean dialogShown = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(MapMode.INDOOR.getStatusBarColor());
        setContentView(R.layout.activity_indoor_parking);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_indoor_parking);

        binding.headerView.setListener(new HeaderView.HeaderListener() {
            @Override public void onTrimVideoNext() {}
            @Override public void onClose() { }
            @Override public void onCancel() { }
            @Override public void onFavorite() { }
            @Override public void onFavoriteSave() { }
            // Only the save action reacts, by closing the screen; every other header action is
            // ignored here.
            @Override public void onSave() { finish(); }
            @Override public void onHelp() { }
            @Override public void onArrow() { }
            @Override public void onUpload() { }
        });
        // 从地图页面取得停车场数据
        BaseMapActivity act = App.getMapActivity();
        // Each level is null-checked so a missing map activity or map state just leaves placeName
        // null for the check below.
        if (act != null) {
            FacilityRepository mapState = act.mapState;
            if (mapState != null) {
                placeName = mapState.selectedFacility.facilityName;
                // the facility whose parking list the map fetched (openIndoorFacility)
                placeAddress = mapState.selectedFacility.facilityId;
                floors = mapState.parkingList;
                place = mapState.getParkingPlace();
            }
        }
        // placeName stays null when there is no map activity or no mapState; without that state
        // the screen cannot be filled, so it closes.
        if (placeName == null) {
            finish();
            return;
        }
        // An empty name leaves locationText with the text from the layout.
        if (!placeName.isEmpty()){
            binding.locationText.setText(placeName);
        }

// 初始化楼层数据
        loadFloor(DEFAULT_INDEX,true);

// 创建下拉 Adapter
        floorAdapter = new ArrayAdapter<>(this, R.layout.indoorparking_custom_spinner, floorNames);
        // The loadFloor call above runs before these adapters exist, which is why it skips
        // notifyDataSetChanged; the lists are already filled when the adapters wrap them.
        zoneAdapter = new ArrayAdapter<>(this, R.layout.indoorparking_custom_spinner, zoneNames);
        spaceAdapter = new ArrayAdapter<>(this, R.layout.indoorparking_custom_spinner, spaceNames);

        floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// 绑定 Adapter
        binding.parkingSpinner.setAdapter(floorAdapter);
        // areaSpinner shows the zone (area) names and floorSpinner shows the space (floor info)
        // names.
        binding.areaSpinner.setAdapter(zoneAdapter);
        binding.floorSpinner.setAdapter(spaceAdapter);

// 监听 Floor 选择
        binding.parkingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The name is read back from the spinner so selectedFloor matches floorNames at
                // that position; loadFloor then rebuilds the zone and space lists from
                // floors.get(position).
                selectedFloor = (String) binding.parkingSpinner.getItemAtPosition(position);
                binding.parkingTextView.setText(selectedFloor);
                loadFloor(position,false);
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });

// 监听 Zone 选择
        binding.areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a zone or a space only updates its text; nothing is reloaded.
                selectedZone = (String) binding.areaSpinner.getItemAtPosition(position);
                binding.areaTextView.setText(selectedZone);
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
// 监听空间选择
        binding.floorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSpace = (String) binding.floorSpinner.getItemAtPosition(position);
                binding.floorTextView.setText(selectedSpace);
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });


        binding.spotRegist.setOnClickListener(new ActionClickListener(this, 2));

        // Any place type other than PARKING opens the registration dialog; setCancelable(false)
        // keeps back presses and outside taps from dismissing it.
        boolean isParking = place.type == PlaceData.PlaceType.PARKING;
        if (!isParking) {
            // The callback holds this activity so the dialog can reach the screen that opened it.
            IndoorRegistDialog.DialogCallback callback = new IndoorRegistCallback(this);
            IndoorRegistDialog dialog = new IndoorRegistDialog();
            dialog.listener = callback;
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager());
        }
    }


    /**
     * Builds the zone and space names for floors.get(position). With initial true it first appends
     * every parking name to floorNames and returns before touching adapters or spinners. With
     * false it clears the two lists, refills them, notifies both adapters and moves both spinners
     * to their first item. Example: choosing a Parking with areas A and B and no floor infos
     * leaves zoneNames [A, B], selectedZone A and selectedSpace empty.
     */
    public final void loadFloor(int position, boolean initial) {
        if (initial) {
            // Nothing clears floorNames, so it is filled only on the initial call.
            for (Parking i : floors) {
                floorNames.add(i.parkingName);
            }
        } else {
            // Cleared so the new parking's names replace the previous ones instead of being
            // appended to them.
            zoneNames.clear();
            spaceNames.clear();
        }

        selectedFloorData = floors.get(position);

        // 加载 Zone → 从 areaInfos
        for (ParkingArea area : selectedFloorData.areaInfos) {
            zoneNames.add(area.areaName);
        }

        // 加载 Space → 从 floorInfos
        for (FloorInfo fl : selectedFloorData.floorInfos) {
            spaceNames.add(fl.floorName);
        }

        if (initial) return;

        // 通知 adapter 更新
        zoneAdapter.notifyDataSetChanged();
        spaceAdapter.notifyDataSetChanged();

        // 设置默认选择项
        if (zoneNames.isEmpty()) {
            selectedZone = "";
            binding.areaTextView.setText("");
        } else {
            // Reset to 0 because the old position may not exist in the new list; the text is set
            // here directly instead of waiting for the listener.
            binding.areaSpinner.setSelection(0);
            selectedZone = (String) binding.areaSpinner.getItemAtPosition(0);
            binding.areaTextView.setText(selectedZone);
        }

        if (spaceNames.isEmpty()) {
            selectedSpace = "";
            binding.floorTextView.setText("");
        } else {
            binding.floorSpinner.setSelection(0);
            selectedSpace = (String) binding.floorSpinner.getItemAtPosition(0);
            binding.floorTextView.setText(selectedSpace);
        }
    }


    @Override
    public final void onBackPressed() {
        // finish() after the default handling makes back close this screen.
        super.onBackPressed();
        finish();
    }
}
