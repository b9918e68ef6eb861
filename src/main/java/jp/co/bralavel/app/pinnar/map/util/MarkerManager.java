/*
 * Keeps every map pin as a cluster item with its own MarkerInfo in itemStates, and passes the
 * items to the cluster manager's algorithm, locking the store around each add, remove and update.
 * The renderer's marker cache links each item to its drawn marker, so alpha, z-index and info
 * windows can be changed on the map directly. Mode switches, filters, zoom updates and floor
 * changes walk the items of the current mapMode, then hide, remove or re-show them and re-cluster.
 * A pin counts as selected when it is drawn at alpha 0 and z-index 0, and the same happens to
 * every pin while zoomedOut. Facility floor polygons, overlays and two route polylines are drawn
 * as well, and their visibility follows zoomedOut. The constructor swaps in this class's algorithm
 * and renderer and must run before any other method.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.StrokeStyle;
import com.google.android.gms.maps.model.StyleSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import animators.ItemAnimationUpdater;
import clusteralgo.ClusterStore;
import clustering.ClusterManager;
import clusterview.BaseClusterRenderer;
import clusterview.ClusterRenderer;
import androidx.core.content.ContextCompat;
import app.map.model.FloorLevel;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.BaseLocationActivity;
import jp.co.bralavel.app.pinnar.map.NavigationMapActivity;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import listeners.MapListener;
import maps.CameraIdleCallback;
import maps.MarkerCallback;
import mapsinternal.MapDelegate;
import mapsinternal.Polyline;
import mapsmodel.ClusterMarker;
import mapsmodel.PolygonMarker;
import mapsmodel.PolylineMarker;
import markers.BaseMarkerManager;
import app.util.AppUtils;
import app.api.model.Facility;
import app.api.model.FloorLayout;

/**
 * マーカーを表示するためのユーティリティーです。
 * マーカーの追加、削除などは全てこのクラスに通して行ってください。
 * クラスターマネージャーと連携して、マーカークラスタリングなどの処理も同時に
 * 行うインターフェースを提供します。
 */
public class MarkerManager extends BaseMarkerManager { // class

	// APIのPin画像の種別です。
	public enum MarkerImage {
		/**
		 * hasCustomImage tests only NORMAL, DESTINATION and UNSELECT against an item's imageTypes,
		 * so CAR alone in that set never turns on a custom image.
		 */
		NORMAL,
		DESTINATION,
		UNSELECT,
		CAR,
	}

	// マーカーのタイプです。まず、マーカーの状態からタイプを決定し、
	// そのタイプから画像が決定していきます。
	public enum MarkerType {
		/**
		 * loadIcon chooses a bitmap by this type, and the priority code treats UNSELECT as 31 and
		 * every other type as 32.
		 */
		NORMAL, // チェックインエリアのスポット
		DESTINATION, // チェックインエリアのスポット（選択中）
		UNSELECT, // 屋内マップのスポット
		PARKING, // 駐車場
	}

	// 画像の読み込み状態です。
	public enum IconState {
		/**
		 * Items in CUSTOM_LOADING are kept hidden by clearTemporarySelection and updateMapMode,
		 * and finishCustomIcon moves only this state on to CUSTOM.
		 */
		DEFAULT, // ローカルの画像
		CUSTOM_LOADING, // 読み込み中
		CUSTOM, // APIから取得した画像
	}

	/**
	 * These priorities become the drawn marker's z-index, so a higher value draws on top: facility
	 * 30, step 31, spot 32. Hidden or selected pins drop to 0. After creation only 31 or 32 is
	 * ever assigned again.
	 */
	private static final int MARKER_PRIORITY_FACILITY = 30;
	private static final int MARKER_PRIORITY_STEP = 31;
	private static final int MARKER_PRIORITY_SPOT = 32;

	public ClusterManager.ItemListener<PinnarClusterItem> itemListener;

	// クラスタリングの半径
	private static final int CLUSTERRADIUS = 100;

	/**
	 * Decides which items findItems returns and which branch the mode-dependent methods take. With
	 * a mode other than OUTDOOR or INDOOR, findItems returns nothing.
	 */
	public MapMode mapMode; // 現在のマップモード

	/**
	 * Passed to refreshFloorMarkers by updateMapMode. In INDOOR mode facility must not be null,
	 * because updateMapMode reads facility.canMoveFloor.
	 */
	public FloorLevel floorLevel; // 現在の階層
	public Facility facility; // 現在の施設

	// マーカーごとの状態を保持。キーはマーカーインスタンス
	public final HashMap<PinnarClusterItem, MarkerInfo> itemStates;

	// エリアをグループとしてまとめて保持
	public final ArrayList<AreaGroup> areaGroups;
	// Overlayをグループとしてまとめて保持
	public final ArrayList<OverlayGroup> overlayGroups;

	// マーカーを描画する地図
	public final MarkerCallback markerCallback;

	// マーカーの広域状態か否か。広域ではマーカーを非表示とする。
	public boolean zoomedOut;
	// 通常スポットのアイコン
	public Bitmap normalIcon;
	// 選択中スポットのアイコン
	public Bitmap destinationIcon;
	// 選択なしスポットのアイコン
	public Bitmap unselectIcon;
	// パーキングのアイコン
	public Bitmap parkingIcon;
	// 経路を描画するポリライン
	public PolylineMarker directionsPolyline;
	/**
	 * Route part already travelled, drawn at z-index 21 above directionsPolyline at 20. It is
	 * removed and set to null every time drawDirectionsRoute runs.
	 */
	public PolylineMarker passingPolyline;
	/**
	 * Its markerCache.cache maps an item to its drawn ClusterMarker and reverseCache maps back. An
	 * item not drawn right now has no entry, which is why every direct marker update here checks
	 * for null.
	 */
	public PinnarClusterRenderer2<PinnarClusterItem> renderer;

	public ClusterManager<PinnarClusterItem> clusterManager;
	/**
	 * Built with a cluster radius of 100 and installed only inside a ClusterAlgorithmWrapper, so
	 * the manager's algorithm field holds the wrapper, not this object.
	 */
	public PinnarClusterAlgorithm<PinnarClusterItem> algorithm;

	/**
	 * コンストラクタ
	 * @param callback マーカーを描画する地図
	 * @param activity 表示元の画面
	 */
	public MarkerManager(MarkerCallback callback, BaseLocationActivity activity) {
		// The base marker manager needs the map callback before the cluster manager below can be
		// built on top of this instance.
		super(callback);

		// New managers start in outdoor mode, so findItems returns outdoor places until mapMode is
		// changed.
		mapMode = MapMode.OUTDOOR;
		itemStates = new HashMap<>();
		areaGroups = new ArrayList<>();
		overlayGroups = new ArrayList<>();
		markerCallback = callback;
		//attach cluster manager
		clusterManager = new ClusterManager<>(activity, callback, this);
		// The algorithm gets its cluster radius before it is wrapped.
		algorithm = new PinnarClusterAlgorithm<>();
		algorithm.clusterRadius = CLUSTERRADIUS;
		final ClusterAlgorithmWrapper<PinnarClusterItem> wrapper = new ClusterAlgorithmWrapper<>(algorithm);
		// 既存のアルゴリズムが持つアイテムを引き継いで差し替える
		wrapper.lock();
		// The wrapper is locked first and unlocked last, and the previous store is also locked
		// while its items are copied in. Every item already known to the manager therefore moves
		// over to the new algorithm.
		try {
			final ClusterStore previous = clusterManager.algorithm;
			clusterManager.algorithm = wrapper;
			if (previous != null) {
				previous.lock();
				try {
					wrapper.addItems(previous.getItems());
				} finally {
					previous.unlock();
				}
			}
		} finally {
			wrapper.unlock();
		}
		if (clusterManager.algorithm instanceof ClusterAlgorithmWrapper) {
			clusterManager.map.getCameraPosition();
		}
		// The first pass runs with the new algorithm while the old renderer is still attached.
		clusterManager.cluster();
		//attach renderer
		renderer = new PinnarClusterRenderer2<>(activity, callback, clusterManager);
		// 旧レンダラーのリスナーとマーカーを解除
		final BaseClusterRenderer oldRenderer = (BaseClusterRenderer) clusterManager.renderer;
		// The old renderer's listeners are cut and the manager's marker collections cleared before
		// the new renderer is attached.
		oldRenderer.itemListener = null;
		oldRenderer.clusterListener = null;
		clusterManager.clusterMarkers.clear();
		clusterManager.markers.clear();
		// The cluster manager that the old renderer points to also has its marker and info window
		// click listeners cleared on both collections.
		final ClusterManager oldManager = ((BaseClusterRenderer) clusterManager.renderer).clusterManager;
		final BaseMarkerManager.Collection oldMarkers = oldManager.markers;
		oldMarkers.markerClickListener = null;
		oldMarkers.infoWindowClickListener = null;
		oldMarkers.infoWindowLongClickListener = null;
		final BaseMarkerManager.Collection oldClusterMarkers = oldManager.clusterMarkers;
		oldClusterMarkers.markerClickListener = null;
		oldClusterMarkers.infoWindowClickListener = null;
		oldClusterMarkers.infoWindowLongClickListener = null;
		// Order matters here: install the renderer, call onAdd, then copy the manager's item,
		// cluster and info window listeners onto it.
		clusterManager.renderer = renderer;
		renderer.onAdd();
		final ClusterRenderer<PinnarClusterItem> attached = clusterManager.renderer;
		((BaseClusterRenderer) attached).itemListener = clusterManager.itemListener;
		final BaseClusterRenderer attachedRenderer = (BaseClusterRenderer) clusterManager.renderer;
		attachedRenderer.clusterListener = clusterManager.clusterListener;
		attachedRenderer.infoWindowListener = clusterManager.infoWindowListener;
		// Re-clusters so the newly attached renderer draws the current items.
		clusterManager.cluster();
		// カメラ停止時にクラスタリングを行う
		final MapDelegate delegate = callback.delegate;
		try {
			// clusterManager was assigned a new instance above, so the else branch is the one
			// taken and a CameraIdleCallback is registered on the map delegate.
			if (clusterManager == null) {
				delegate.setOnCameraIdleListener(null);
			} else {
				delegate.setOnCameraIdleListener(new CameraIdleCallback(clusterManager));
			}
		} catch (RemoteException e) {
			throw new RuntimeRemoteException(e);
		}
		// attach listeners
		final MapListener listener = new MapListener(this);
		clusterManager.itemListener = listener;
		((BaseClusterRenderer) clusterManager.renderer).itemListener = listener;
	}

	/**
	 * アイテムを登録します。
	 * @param context
	 * @param type タイプ
	 * @param place 場所データ
	 * @param imageTypes カスタム画像を使うタイプ
	 * @return 登録されたClusterItem
	 */
	public final PinnarClusterItem createItem(final Context context, final MarkerType type, final PlaceData place,
										final Set<MarkerImage> imageTypes) {
		// One MarkerInfo per item. It is stored in itemStates under the new item and is the state
		// every other method reads.
		final MarkerInfo info = new MarkerInfo();
		info.type = type;
		info.placeData = place;
		// anchorU is always 0.5. anchorV is 0 for indoor facilities, 0.5 for indoor steps and 1
		// for every other place type.
		info.anchorU = 0.5f;
		info.anchorV = place.type == PlaceData.PlaceType.INDOOR_FACILITY ? 0 :
				(place.type == PlaceData.PlaceType.INDOOR_STEPS ? 0.5f : 1);
		info.imageTypes = imageTypes;

		// スケールの決定。幅720を基準とする
		final int displayWidth = AppUtils.getScreenWidth();
		// Scale is screen width divided by 720. For example, 1080 gives 1.5, 540 gives 0.75 and
		// 720 gives exactly 1.0.
		final float scale = displayWidth != 720 ? displayWidth / 720.0F : 1.0F;

		// サイネージでマーカー画像が指定されている場合は、その画像を取得
		Bitmap bitmap = null;
		// Only indoor steps with a non-empty markerImage load a bitmap here. Their iconState goes
		// straight to CUSTOM, skipping CUSTOM_LOADING.
		if (!TextUtils.isEmpty(place.markerImage) && place.type == PlaceData.PlaceType.INDOOR_STEPS) {
			bitmap = FrescoImageHelper.loadBitmap(place.markerImage);
			info.iconState = IconState.CUSTOM;
		}
		// カスタム画像を使わない場合はローカルのアイコン
		final Bitmap image = !MarkerInfo.hasCustomImage(info) ? loadIcon(context, type) : bitmap;

		// サイズ、オフセットの更新
		info.width = image != null ? image.getWidth() : 0;
		info.height = image != null ? image.getHeight() : 0;
		// Width and height are 0 when image is null. That happens when hasCustomImage is true for
		// a place that is not INDOOR_STEPS, because bitmap was never loaded for it.
		MarkerInfo.setPadding(info, context);

		// マーカーを追加
		final LatLng latLng = place.type == PlaceData.PlaceType.INDOOR_STEPS ? place.getSignLatLng() : place.getLatLng();
		// Item type rule: persist by default. For UNSELECT it is label when the place is a
		// non-default indoor spot, and none otherwise. setMarkerType repeats this rule, so change
		// both together.
		PinnarClusterItem.ItemType itemType = PinnarClusterItem.ItemType.type_persist;
		if(type == MarkerType.UNSELECT) {
			if(place.type == PlaceData.PlaceType.INDOOR_SPOT && !place.defaultIndoorSpot){
				itemType = PinnarClusterItem.ItemType.type_label;
			} else {
				itemType = PinnarClusterItem.ItemType.type_none;
			}
		}
		// The item is built with the image already chosen and the screen scale.
		final PinnarClusterItem marker = new PinnarClusterItem(info, latLng, image, scale, itemType);

		// プライオリティ。値が大きいほど上に表示される
		if (place.type == PlaceData.PlaceType.INDOOR_FACILITY) {
			// A facility gets 30 whatever its type. Otherwise UNSELECT gets 31 and every other
			// type 32.
			marker.priority = MARKER_PRIORITY_FACILITY;
		} else if (type == MarkerType.UNSELECT) {
			marker.priority = MARKER_PRIORITY_STEP;
		} else {
			marker.priority = MARKER_PRIORITY_SPOT;
		}

		// キャッシュに登録
		itemStates.put(marker, info);
		// The state goes into itemStates first, then the item is added to the cluster store under
		// its lock.
		final ClusterStore store = clusterManager.algorithm;
		store.lock();
		try {
			store.addItem(marker);
		} finally {
			store.unlock();
		}

		// zoomedOutだったら、非表示設定へ
		if (zoomedOut) {
			// While zoomed out, setItemSelected hides even unselected items, so a new item starts
			// at alpha 0 and z-index 0.
			setItemSelected(marker, info.selected, true);
		}
		// The returned item is the key the other methods need, for example for removeItem or
		// setMarkerType.
		return marker;
	}

	/**
	 * 指定したマーカーのカスタムアイコンの読み込み完了を設定します。
	 * @param marker マーカー
	 */
	public final void finishCustomIcon(final PinnarClusterItem marker) {
		final MarkerInfo info = itemStates.get(marker);
		// Unknown items and items not in CUSTOM_LOADING are ignored, so calling this twice has no
		// further effect.
		if (info == null || info.iconState != IconState.CUSTOM_LOADING) {
			return;
		}

		// カスタムを設定
		info.iconState = IconState.CUSTOM;
		if (MarkerInfo.hasCustomImage(info)) {
			throw null;
		}
	}

	/**
	 * 指定したマーカーを表示に設定します。
	 * @param marker マーカー
	 * @param shouldAnimate 表示アニメーションを許可する
	 */
	public final void showItem(final PinnarClusterItem marker, boolean shouldAnimate) {
		// Already visible items are left untouched, including their alpha and selection.
		if (marker.visible) {
			return;
		}

		// 状態を変更
		marker.visible = true;
		// Setting visible does not by itself make the pin opaque. setItemSelected applies the
		// stored selected flag and zoomedOut to set alpha and z-index.
		final MarkerInfo info = getInfo(marker);
		setItemSelected(marker, info.selected, shouldAnimate);
	}

	/**
	 * Ends what a selection or a list did to the pins: the UNSELECT pins are NORMAL ones again, no pin
	 * is highlighted, the hidden pins show (but those whose icon is still loading) and are grouped anew.
	 * Only the outdoor map's pins: indoors the spots stay the floors' labels.
	 */
	public final void clearTemporarySelection(final Context context, final boolean shouldAnimate) {
		// In indoor mode nothing changes, not even the highlight.
		if (mapMode != MapMode.OUTDOOR) {
			return;
		}
		// findItems returns a new set, so setMarkerType may change item states while this loop
		// runs.
		for (final PinnarClusterItem item : findItems()) {
			if (getInfo(item).type == MarkerType.UNSELECT) {
				setMarkerType(context, item, MarkerType.NORMAL);
			}
			// The highlight is cleared on every outdoor item, visible or not.
			hideMarkerWithInfo(item);
			// showItem does nothing for items that are already visible, so their selected flag and
			// alpha stay as they were. Only hidden items that are not loading get shown again.
			if (getInfo(item).iconState != IconState.CUSTOM_LOADING) {
				showItem(item, shouldAnimate);
			}
		}
		// One re-cluster after the loop covers all the type and visibility changes.
		clusterManager.cluster();
	}

	/**
	 * 指定したマーカーを非表示に設定します。
	 * @param marker マーカー
	 */
	public final void hideItem(final PinnarClusterItem marker) {
		// Hiding an already hidden item does nothing.
		if (!marker.visible) {
			return;
		}

		// アニメーションをキャンセル
		cancelAnimation(marker);
		// 状態を変更
		marker.visible = false;
		// Only the visible flag, any running fade and the highlight and info window change here.
		// Alpha and z-index keep their values until setItemSelected runs again.
		hideMarkerWithInfo(marker);
	}

	/**
	 * zoomedOutステートを更新し、非表示状態を処理します。ズーム12未満を広域とします。
	 * @param shouldAnimate trueの場合はクラスタリングをやり直します
	 */
	public final void updateZoomState(final boolean shouldAnimate) {
		// 非表示チェックを行わないなら何もしない
		if (!isZoomHidden()) {
			// isZoomHidden returns false in this class, so unless a subclass overrides it,
			// zoomedOut is forced to false and nothing else below runs.
			zoomedOut = false;

			return;
		}

		// zoomが閾値を下回っているかチェック
		zoomedOut = markerCallback.getCameraPosition().zoom < 12.0F;
		// Re-applies each visible item's selection. Zoomed out sends every item to alpha 0; zoomed
		// in fades unselected ones back to 1.
		for (PinnarClusterItem marker : getVisibleItems()) {
			final MarkerInfo info = getInfo(marker);
			setItemSelected(marker, info.selected, true);
		}

		// Re-clustering only happens when the caller asks for it with shouldAnimate.
		if (shouldAnimate) {
			clusterManager.cluster();
		}

		// 経路描画しているpolylineの表示切り替え
		if (directionsPolyline != null) {
			directionsPolyline.setVisible(!zoomedOut);
		}
		if (passingPolyline != null) {
			passingPolyline.setVisible(!zoomedOut);
		}

		// Area and overlay groups are toggled only in outdoor mode. Indoors they keep their
		// current visibility.
		if (mapMode == MapMode.OUTDOOR) {
			// フロアレイヤの表示切り替え
			for (AreaGroup g : areaGroups) {
				g.setVisible(!zoomedOut);
			}
			for (OverlayGroup g : overlayGroups) {
				g.setVisible(!zoomedOut);
			}
		}
	}

	/**
	 * Visibleとなっているアイテムを取得します
	 * @param markerTypes 含めるタイプ（未指定の場合は全て対象）
	 * @return アイテム配列
	 */
	public final HashSet<PinnarClusterItem> getVisibleItems(final MarkerType... markerTypes) {
		// Same type filter as findItems, further limited to items whose visible flag is true.
		final HashSet<PinnarClusterItem> result = new HashSet<>();

		for (final PinnarClusterItem item : findItems(markerTypes)) {
			if (item.visible) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * 現在のモードに一致するアイテムを取得します
	 * @param markerTypes 含めるタイプ（未指定の場合は全て対象）
	 * @return アイテム配列
	 */
	public final HashSet<PinnarClusterItem> findItems(final MarkerType... markerTypes) {
		// A new set is built on every call, so callers can remove items from itemStates while
		// looping over it without a ConcurrentModificationException.
		final HashSet<PinnarClusterItem> result = new HashSet<>();

		for (final Map.Entry<PinnarClusterItem, MarkerInfo> e : itemStates.entrySet()) {
			final PinnarClusterItem item = e.getKey();
			final MarkerInfo info = e.getValue();

			// 現在のモードと一致するもののみ出力
			if ((mapMode == MapMode.OUTDOOR && info.placeData.isOutdoor()) //
					|| (mapMode == MapMode.INDOOR && info.placeData.isIndoor())) {

				// TYPE指定がない場合はInfoを配列に追加
				if (markerTypes.length == 0) {
					// With no types given, every item of the current mode is returned.
					result.add(item);
				} else {
					// TYPE指定がある場合は、タイプチェック
					for (final MarkerType markerType : markerTypes) {
						// An item matches when its type equals any of the given types. For
						// example, findItems(NORMAL, PARKING) returns the current mode's NORMAL
						// and PARKING items.
						if (info.type == markerType) {
							result.add(item);
							break;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 指定したPlaceDataを持つアイテムを取得します。
	 * @param place 場所データ
	 * @return アイテム（存在しない場合はnull）
	 */
	public final PinnarClusterItem getItem(final PlaceData place) {
		// Linear scan using PlaceData.equals, returning the first hit. HashMap order is not fixed,
		// so with two items for equal places, which one is returned can vary.
		for (final Map.Entry<PinnarClusterItem, MarkerInfo> e : itemStates.entrySet()) {
			if (e.getValue().placeData.equals(place)) {
				return e.getKey();
			}
		}
		return null;
	}

	/**
	 * Returns null for an item that was never created or was removed. Callers such as
	 * cancelAnimation and setItemSelected dereference the result, so only pass registered items.
	 */
	public final MarkerInfo getInfo(final PinnarClusterItem marker) {
		return itemStates.get(marker);
	}

	/**
	 * 描画されているマーカーからマーカーのステートを取得します。
	 * @param marker 描画されているマーカー
	 * @return ステート（対応するアイテムがない場合はnull）
	 */
	public final MarkerInfo findInfo(final ClusterMarker marker) {
		// Maps the drawn marker back to its item and returns the item's markerState field rather
		// than the itemStates entry. A marker not in the cache gives null.
		final PinnarClusterItem item = (PinnarClusterItem) renderer.markerCache.reverseCache.get(marker);
		return item != null ? item.markerState : null;
	}

	/**
	 * 指定したマーカーからPlaceDataを取得します。
	 * @param marker 取得元のマーカー
	 * @return PlaceData
	 */
	public final PlaceData getPlaceData(final PinnarClusterItem marker) {
		// An unregistered item gives null here instead of throwing.
		final MarkerInfo info = getInfo(marker);

		return info != null ? info.placeData : null;
	}

	/**
	 * 現在表示されているマーカーを隠します。
	 */
	public final void hideAllItems() {
		// Outdoor: every visible item is hidden but stays registered, and both area groups and
		// overlays are hidden. Routes are left as they are.
		if (mapMode == MapMode.OUTDOOR) {
			for (final PinnarClusterItem marker : getVisibleItems()) {
				hideItem(marker);
			}
			// フロアレイヤ非表示
			for (final AreaGroup g : areaGroups) {
				g.setVisible(false);
			}
			hideOverlays();
		} else if (mapMode == MapMode.INDOOR) {
			// Indoor: default indoor spots are only hidden, every other visible item is removed
			// entirely. Other modes change nothing.
			for (final PinnarClusterItem marker : getVisibleItems()) {
				final MarkerInfo info = getInfo(marker);
				if (info.placeData.isDefaultIndoorSpot()) {
					hideItem(marker);
				} else {
					removeItem(marker);
				}
			}
		}
	}

	/**
	 * 指定したアイテムを削除します。
	 * @param marker 削除するマーカー
	 */
	public final void removeItem(final PinnarClusterItem marker) {
		// アニメーションをキャンセル
		cancelAnimation(marker);
		// The item must still be registered, because cancelAnimation reads its MarkerInfo. It
		// leaves the cluster store under lock, then its state is dropped.
		final ClusterStore store = clusterManager.algorithm;
		store.lock();
		try {
			store.removeItem(marker);
		} finally {
			store.unlock();
		}

		// 管理状態を削除
		itemStates.remove(marker);
	}

	/**
	 * 指定したアイテムをクラスターに追加します。登録済みのアイテムは二重には登録されません。
	 * @param marker 追加するマーカー
	 */
	public final void addItem(final PinnarClusterItem marker) {
		// Unlike createItem, this leaves itemStates alone. findItems and getInfo only see the item
		// if it was registered before.
		final ClusterStore store = clusterManager.algorithm;
		store.lock();
		try {
			store.addItem(marker);
		} finally {
			store.unlock();
		}
	}

	/**
	 * 動画のアイテムを削除します。
	 * @param keep 残すアイテム（nullの場合は全て削除）
	 */
	public final void clearVideoItem(final PinnarClusterItem keep) {
		// The key set is copied first because removeItem changes itemStates inside the loop.
		for (final PinnarClusterItem item : new ArrayList<>(itemStates.keySet())) {
			// keep is compared by identity. With null, every VIDEO_DATA item is removed, in any
			// map mode.
			if (item != keep && getInfo(item).placeData.type == PlaceData.PlaceType.VIDEO_DATA) {
				removeItem(item);
			}
		}
	}

	/**
	 * マーカーのハイライトを解除し、描画中のマーカーの情報表示を隠します。
	 * @param marker マーカー
	 */
	public final void hideMarkerWithInfo(final PinnarClusterItem marker) {
		// The flag is cleared even when the item is not drawn right now.
		marker.highlighted = false;
		// The cache has no entry for an item that is not currently drawn, so no info window call
		// is made then.
		ClusterMarker clusterMarker = (ClusterMarker) renderer.markerCache.cache.get(marker);
		if(clusterMarker != null) {
			try {
				clusterMarker.delegate.hideInfoWindow();
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}
	}

	/**
	 * マーカーをハイライト状態にします。
	 * @param marker マーカー
	 */
	public final void highlightItem(final PinnarClusterItem marker) {
		// The flag is set before the early returns, so it is kept for later even when the item is
		// hidden or zoomed out now.
		marker.highlighted = true;
		if (!marker.visible) {
			return;
		}
		if(zoomedOut) {
			return;
		}
		MarkerInfo info = getInfo(marker);
		// Selected items are transparent, so they never get an info window. Items without state
		// are skipped too.
		if(info != null && !info.selected) {
			ClusterMarker clusterMarker = (ClusterMarker) renderer.markerCache.cache.get(marker);
			if (clusterMarker != null) {
				clusterMarker.showInfoWindow();
			}
		}
	}

	/**
	 * 指定したマーカーのタイプを変更します。 LONG_CLICK の屋内マーカーを UNSELECT に変更する場合は
	 * マーカーを削除します。
	 * @param context
	 * @param marker マーカー
	 * @param type 新しいタイプ
	 */
	public final void setMarkerType(final Context context, final PinnarClusterItem marker, final MarkerType type) {
		// Unknown items, or a type that has not changed, return at once, and then image, priority
		// and padding are not refreshed either.
		final MarkerInfo info = itemStates.get(marker);
		if (info == null || info.type == type) {
			return;
		}

		if (type == MarkerType.UNSELECT) {
			final PlaceData place = marker.markerState.placeData;
			// An indoor long-click pin changed to UNSELECT is removed instead of converted.
			// Callers that read its state afterwards get null from getInfo.
			if (place != null && place.type == PlaceData.PlaceType.LONG_CLICK && info.placeData.isIndoor()) {
				removeItem(marker);
				return;
			}
		}

		// The type must be stored before hasCustomImage runs, because that check depends on the
		// new type.
		info.type = type;

		Bitmap image = null;
		// With a custom image, only indoor steps load a bitmap. For any other place, image stays
		// null and width and height keep their old values.
		if (MarkerInfo.hasCustomImage(info)) {
			// サイネージの場合のみカスタム画像を取得
			final PlaceData place = marker.markerState.placeData;
			if (place.type == PlaceData.PlaceType.INDOOR_STEPS) {
				final Bitmap bitmap = FrescoImageHelper.loadBitmap(place.markerImage);
				info.width = bitmap.getWidth();
				info.height = bitmap.getHeight();
				image = bitmap;
			}

		} else {
			// イメージのサイズを更新
			image = loadIcon(context, type);
			info.width = image.getWidth();
			info.height = image.getHeight();
		}

		// 画像とアンカーを更新
		marker.image = image;
		// The item's size, if it has one, takes the anchors stored at creation.
		PinnarClusterItem.Size size = marker.size;
		if (size != null) {
			size.anchorU = info.anchorU;
			size.anchorV = info.anchorV;
		}
		// アイテムのタイプの更新
		PinnarClusterItem.ItemType itemType = PinnarClusterItem.ItemType.type_persist;
		if(type == MarkerType.UNSELECT) {
			if (marker.markerState.placeData.type == PlaceData.PlaceType.INDOOR_SPOT
					&& !marker.markerState.placeData.defaultIndoorSpot) {
				itemType = PinnarClusterItem.ItemType.type_label;
			} else {
				itemType = PinnarClusterItem.ItemType.type_none;
			}
		}
		// The item type is resolved and then updated in the cluster store under lock, so the
		// algorithm sees the change.
		marker.resolveItemType(itemType);
		final ClusterStore store = clusterManager.algorithm;
		store.lock();
		try {
			store.updateItem(marker);
		} finally {
			store.unlock();
		}

		// Only 31 or 32 here, so a facility's creation priority of 30 becomes 32 on its first type
		// change, since facilities are never UNSELECT when this code runs.
		int priority;
		if (type == MarkerType.UNSELECT) {
			priority = MARKER_PRIORITY_STEP;
		} else {
			priority = MARKER_PRIORITY_SPOT;
		}

		marker.priority = priority;
		// The z-index is pushed to the drawn marker only when the item is currently drawn.
		final ClusterMarker clusterMarker = (ClusterMarker) renderer.markerCache.cache.get(marker);
		if(clusterMarker != null) {
			try {
				clusterMarker.delegate.setZIndex(priority);
			} catch(RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}

		// Padding
		MarkerInfo.setPadding(info, context);
	}

	/**
	 * 指定したマーカーのアニメーションを停止します。
	 * @param marker 停止対象のマーカー
	 */
	public final void cancelAnimation(final PinnarClusterItem marker) {
		// Requires a registered item. A fade that has not started is not cancelled, but the
		// reference is dropped in either case.
		final MarkerInfo info = getInfo(marker);
		if (info.animator != null && info.animator.isStarted()) {
			info.animator.cancel();
		}
		info.animator = null;
	}

	/**
	 * マーカーのアイコンを読み込みます。
	 * @param context
	 * @param type アイコンの設定
	 * @return アイコン（nullの場合は設定無しを意味する）
	 */
	public final Bitmap loadIcon(final Context context, final MarkerType type) {
		// Each type's bitmap is decoded once and cached in its own field, so context is only used
		// on the first call for that type.
		Bitmap image = null;
		// 表示アイコン読み込み
		if (type == MarkerType.NORMAL) {
			if (normalIcon == null) {
				normalIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_map_reachable);
			}
			image = normalIcon;
		} else if (type == MarkerType.DESTINATION) {
			if (destinationIcon == null) {
				destinationIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_map_reachable);
			}
			image = destinationIcon;
		} else if (type == MarkerType.UNSELECT) {
			if (unselectIcon == null) {
				unselectIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_map_not_reachable);
			}
			image = unselectIcon;
		} else if (type == MarkerType.PARKING) {
			if (parkingIcon == null) {
				parkingIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.pinnar_map_parking);
			}
			image = parkingIcon;
		}

		// Returns null only for a type not listed above, such as null.
		return image;
	}

	/**
	 * 現在のモードに対して、表示中のマーカーを整理します。
	 * @param allowItems 表示を維持するPlaceData（nullの場合は指定なし）
	 */
	public final void applyFilter(List<PlaceData> allowItems) {
		// Outdoor: every visible item loses its highlight. Allowed places stay as they are,
		// published places and facilities are hidden, and the rest are removed. Routes, areas and
		// overlays then go away.
		if (mapMode == MapMode.OUTDOOR) {
			for (final PinnarClusterItem item : getVisibleItems()) {
				final PlaceData place = getPlaceData(item);

				hideMarkerWithInfo(item);

				// contains relies on PlaceData.equals to compare places.
				if (allowItems != null && allowItems.contains(place)) {
					continue;
				}
				// An item whose place is null falls to removeItem.
				if (place != null && (place.isPublished() || place.type == PlaceData.PlaceType.INDOOR_FACILITY)) {
					// 公開対象のもの、施設は非表示
					hideItem(item);
				} else {
					// それ以外は削除
					removeItem(item);
				}
			}
			removeRoutes();
			// エリアを非表示
			for (final AreaGroup g : areaGroups) {
				g.setVisible(false);
			}
			hideOverlays();
		} else if (mapMode == MapMode.INDOOR) {
			// Indoor: allowed places stay, default indoor spots are hidden, and the rest are
			// removed. Routes are removed but overlays are not touched. Neither branch
			// re-clusters.
			for (final PinnarClusterItem item : getVisibleItems()) {
				final PlaceData place = getPlaceData(item);

				hideMarkerWithInfo(item);
				if (allowItems != null && allowItems.contains(place)) {
					continue;
				}
				// 屋内の場合、デフォルトの屋内スポットは非表示
				if (place != null && place.isDefaultIndoorSpot()) {
					hideItem(item);
				} else {
					// それ以外は削除
					removeItem(item);
				}
			}
			removeRoutes();
		}
	}

	/**
	 * 施設の現在のフロアのエリアを描画します。
	 * @param activity 色、寸法の取得に使用
	 * @param information 施設
	 * @param shouldAnimate 描画したエリアの表示を許可する
	 */
	public final void updateFacilityAreas(final BaseLocationActivity activity, final List<Facility> information, final boolean shouldAnimate) {
		// Groups are looked up by facility id and created the first time a facility is seen.
		// Groups are never taken out of areaGroups.
		for (final Facility f : information) {
			final FloorLayout layout = f.findCurrentFloor();

			// 既定の施設用エリア情報を検索
			AreaGroup group = null;
			for (final AreaGroup g : areaGroups) {
				if (g.facilityId.equals(f.facilityId)) {
					group = g;
					break;
				}
			}
			// 存在しない場合、新規作成
			if (group == null) {
				group = new AreaGroup(f.facilityId);
				areaGroups.add(group);
			}
			// With no current floor the polygons are removed and the level reset to -1. When a
			// floor returns, its level differs from -1 and the polygons are drawn again.
			if (layout == null) {
				group.level = -1;
				// フロアが取得できない場合は除去
				group.removeAll();
			} else {
				// Polygons are redrawn only on a level change. For example, 2 to 3 redraws, while
				// 3 to 3 leaves both the polygons and their visibility alone.
				if (group.level != layout.level) {
					group.level = layout.level;
					// 階層が変わっている場合、エリアを描画し直す
					group.removeAll();

					for (final List<LatLng> coordinates : layout.getLatLngPolygons()) {
						// Empty coordinate lists are skipped, so no zero-point polygon is added.
						if (coordinates.isEmpty()) {
							continue;
						}
						final PolygonOptions options = new PolygonOptions();
						options.addAll(coordinates);
						options.strokeColor(ContextCompat.getColor(activity, R.color.indoornavifacility_area_border));
						options.strokeWidth(activity.getResources().getDimensionPixelSize(R.dimen.indoornavifacility_area_border));
						options.fillColor(ContextCompat.getColor(activity, R.color.indoornavifacility_area_fill));

						final PolygonMarker marker = markerCallback.addPolygon(options);
						try {
							// Area polygons sit at z-index 10, below the route polylines at 20 and
							// 21.
							marker.delegate.setZIndex(10.0F);
						} catch (RemoteException e) {
							throw new RuntimeRemoteException(e);
						}
						group.polygons.add(marker);
					}

					// New polygons are shown only when shouldAnimate is true and the map is not
					// zoomed out. Otherwise they stay hidden until setVisible is called again.
					group.setVisible(shouldAnimate && !zoomedOut);
				}
			}
		}
	}

	/**
	 * 経路を描画します。
	 */
	public final void drawDirectionsRoute(NavigationMapActivity activity, ArrayList<LatLng> focusPoints) {
		// The first call creates the polyline. Later calls only replace its points, so width,
		// color and span keep the values from creation even if mapMode has changed since.
		final PolylineMarker current = directionsPolyline;
		if (current == null) {
			// Polylineを作成
			final PolylineOptions options = new PolylineOptions();
			options.width(activity.getResources().getDimension(R.dimen.map_directions_polyline_width));
			options.color(mapMode.getDirectionsPolylineColor());
			options.startCap(new RoundCap());
			options.endCap(new RoundCap());
			options.jointType(2);
			options.geodesic(false);
			for (final LatLng point : focusPoints) {
				options.add(point);
			}
			final int color = mapMode.getDirectionsPolylineColor();
			final int endColor = mapMode.getNearPolylineColor();
			// The span's stroke style carries both the mode's directions color and its near color.
			final StrokeStyle strokeStyle = new StrokeStyle(0, color, endColor, false, null);
			final StyleSpan span1 = new StyleSpan(strokeStyle);
			options.addSpan(span1);
			final PolylineMarker polyline;
			try {
				final Polyline delegate = markerCallback.delegate.addPolyline(options);
				polyline = new PolylineMarker(delegate);
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
			// The field is set before the z-index call, so it holds the polyline even if that call
			// throws.
			directionsPolyline = polyline;
			try {
				// z-index 20 places the directions line under the passing line at 21.
				polyline.delegate.setZIndex(20.0F);
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		} else {
			// 登録されたPositionsを変更
			try {
				current.delegate.setPoints(focusPoints);
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}

		// 表示をセット
		directionsPolyline.setVisible(!zoomedOut);

		// 通過済み経路があれば消しておく
		final PolylineMarker passing = passingPolyline;
		// Drawing the directions route always removes the passing route, so the passing route must
		// be drawn after it on each update.
		if (passing != null) {
			try {
				passing.delegate.remove();
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
			passingPolyline = null;
		}
	}

	/**
	 * 通過済み経路の描画
	 * @param focusPoints 経路情報
	 */
	public final void drawPassingRoute(NavigationMapActivity activity, ArrayList<LatLng> focusPoints) {
		// Same create-or-update pattern as the directions route, using the passing width and
		// color.
		final PolylineMarker current = passingPolyline;
		if (current == null) {
			// Polylineを作成
			final PolylineOptions options = new PolylineOptions();
			options.width(activity.getResources().getDimension(R.dimen.map_passing_polyline_width));
			options.color(mapMode.getPassingPolylineColor());
			options.startCap(new RoundCap());
			options.endCap(new RoundCap());
			options.jointType(2);
			options.geodesic(false);
			for (final LatLng point : focusPoints) {
				options.add(point);
			}

			final PolylineMarker polyline;
			try {
				polyline = new PolylineMarker(markerCallback.delegate.addPolyline(options));
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
			passingPolyline = polyline;
			try {
				// z-index 21 keeps the travelled part above the directions line.
				polyline.delegate.setZIndex(21.0F);
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		} else {
			// 登録されたPositionsを変更
			try {
				current.delegate.setPoints(focusPoints);
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}

		// 広域の場合は非表示
		if (zoomedOut) {
			// This method only hides the line. It never makes a hidden passing line visible again.
			passingPolyline.setVisible(false);
		}
	}

	/**
	 * 経路描画を除去します。
	 */
	public final void removeRoutes() {
		// Both lines are removed from the map and their fields set to null, so the next draw call
		// creates new polylines.
		final PolylineMarker directions = directionsPolyline;
		if (directions != null) {
			try {
				directions.delegate.remove();
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
			directionsPolyline = null;
		}

		final PolylineMarker passing = passingPolyline;
		if (passing != null) {
			try {
				passing.delegate.remove();
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
			passingPolyline = null;
		}
	}

	/**
	 * 屋内・屋外マップモードの切り替えに合わせてマーカーを更新します。
	 * @param shouldAnimate マーカーのフェードインアニメーションの許可
	 */
	public final void updateMapMode(final Context context, final boolean shouldAnimate) {
		// Outdoor: visible items lose their highlight. Published ones stay, but are hidden while
		// still loading. Unpublished items other than facilities are removed.
		if (mapMode == MapMode.OUTDOOR) {
			for (final PinnarClusterItem marker : getVisibleItems()) {
				final MarkerInfo info = getInfo(marker);
				hideMarkerWithInfo(marker);

				if (info.placeData.isPublished()) {
					if (info.iconState == IconState.CUSTOM_LOADING) {
						hideItem(marker);
					}
				} else if (info.placeData.type != PlaceData.PlaceType.INDOOR_FACILITY) {
					// 施設以外の場合は削除
					removeItem(marker);
				}
			}
			// Every remaining outdoor item becomes NORMAL, and hidden items are shown unless their
			// custom icon is still loading.
			for (final PinnarClusterItem item : findItems()) {
				setMarkerType(context, item, MarkerType.NORMAL);

				if (!item.visible && getInfo(item).iconState != IconState.CUSTOM_LOADING) {
					showItem(item, shouldAnimate);
				}
			}
			// エリアを表示
			for (AreaGroup g : areaGroups) {
				// Areas follow zoomedOut. Overlays are not changed in this branch.
				g.setVisible(!zoomedOut);
			}
		} else if (mapMode == MapMode.INDOOR) {
			// Indoor: visible items lose their highlight, and all except default indoor spots are
			// removed.
			for (final PinnarClusterItem marker : getVisibleItems()) {
				final MarkerInfo info = getInfo(marker);
				hideMarkerWithInfo(marker);

				// デフォルトの屋内スポット以外は削除
				if (!info.placeData.isDefaultIndoorSpot()) {
					removeItem(marker);
				}
			}
			// Remaining indoor items become UNSELECT, and each is shown if it is hidden. Overlays
			// are shown afterwards.
			for (final PinnarClusterItem item : findItems()) {
				setMarkerType(context, item, MarkerType.UNSELECT);
				showItem(item, shouldAnimate);
			}
			showOverlays();
		}
		// 屋内で階の移動ができる場合は現在の階に合わせて表示を切り替える
		if (mapMode == MapMode.INDOOR && facility.canMoveFloor) {
			// refreshFloorMarkers re-clusters on its own, so either branch ends with exactly one
			// re-cluster.
			refreshFloorMarkers(context, floorLevel);
		} else {
			clusterManager.cluster();
		}
	}

	/**
	 * ズームによる非表示判定を行うか否かです。
	 * @return true 判定する false 判定しない
	 */
	public boolean isZoomHidden() {
		// This method is not final, so a subclass can turn on zoom hiding for updateZoomState.
		return false;
	}

	/**
	 * レンダラーの描画済みクラスタを必要に応じて破棄し、クラスタリングをやり直します。
	 * @param clearRendered trueの場合は描画済みクラスタを破棄する
	 */
	public final void refreshClusters(final boolean clearRendered) {
		// When clearRendered is true, a RenderTask with an empty cluster set is stored as the
		// handler's next task under the handler's lock and an empty message is posted. A normal
		// re-cluster follows in both cases.
		if (clearRendered) {
			final BaseClusterRenderer base = renderer;
			final HashSet clusters = new HashSet<>();
			final BaseClusterRenderer.RenderHandler handler = base.renderHandler;
			synchronized (handler) {
				handler.nextTask = base.new RenderTask(clusters);
			}
			handler.sendEmptyMessage(0);
		}
		clusterManager.cluster();
	}

	/**
	 * Facilityの背景のレイヤーを表示します。
	 */
	public final void showOverlays() {
		if(overlayGroups == null) {
			return;
		}
		// Every overlay group is shown regardless of zoomedOut.
		for (OverlayGroup g : overlayGroups) {
			g.setVisible(true);
		}
	}

	/**
	 * Facilityの背景のレイヤーを隠します。
	 */
	public final void hideOverlays() {
		if(overlayGroups == null) {
			return;
		}
		for (OverlayGroup g : overlayGroups) {
			g.setVisible(false);
		}
	}

	/**
	 * デフォルトの屋内スポット以外を削除し、デフォルトの屋内スポットを表示します。
	 */
	public final void resetIndoorItems() {
		// Works on findItems, which means the current mode's items. Non-default spots are removed
		// and skipped, and default spots are shown without animation.
		for (final PinnarClusterItem item : findItems()) {
			if (!getInfo(item).placeData.isDefaultIndoorSpot()) {
				removeItem(item);
				continue;
			}
			showItem(item, false);
		}
		clusterManager.cluster();
	}

	/**
	 * 表示中のマーカーを屋内スポットにし、指定した階以外のものを選択状態（非表示）にします。
	 * @param context
	 * @param level 現在の階
	 */
	public final void refreshFloorMarkers(final Context context, final FloorLevel level) {
		// Visible items become UNSELECT. A long-click indoor pin is removed by setMarkerType, so
		// getPlaceData returns null and it is skipped.
		for (PinnarClusterItem item : getVisibleItems()) {
			setMarkerType(context, item, MarkerType.UNSELECT);
			final PlaceData place = getPlaceData(item);
			// A place on the given level gets selected set to false and is shown, while any other
			// floor gets true and goes to alpha 0. place.floorLevel must not be null.
			if (place != null) {
				// 現在の階以外は非表示
				setItemSelected(item, !place.floorLevel.equals(level), true);
			}
		}
		clusterManager.cluster();
	}

	/**
	 * 指定したアイテムを指定状態に変化させます。
	 * @param marker アイテム
	 * @param selected 変更する状態（true=選択,false=非選択)
	 * @param shouldAnimate 表示アニメーションを許可する
	 */
	public final void setItemSelected(final PinnarClusterItem marker, final boolean selected, final boolean shouldAnimate) {

		// フラグを更新
		final MarkerInfo info = getInfo(marker);
		// The flag is stored before anything else, so it survives even when the item is not drawn.
		info.selected = selected;

		// フェードイン・アウトのアニメーションをキャンセル
		cancelAnimation(marker);

		// Only an unselected item on a map that is not zoomed out is made visible. Every other
		// case falls to the hiding branch.
		if (!selected && !zoomedOut) {
			final float initial = marker.alpha;
			// An item already at alpha 1 is left alone, z-index included.
			if (initial != 1.0F) {
				int markerPriority;
				if (info.type == MarkerType.UNSELECT) {
					markerPriority = MARKER_PRIORITY_STEP;
				} else {
					markerPriority = MARKER_PRIORITY_SPOT;
				}
				// The priority is restored to 31 for UNSELECT and 32 otherwise. A facility's 30 is
				// not restored here.
				marker.priority = markerPriority;
				final ClusterMarker targetMarker = (ClusterMarker) renderer.markerCache.cache.get(marker);
				if (targetMarker != null) {
					try {
						targetMarker.delegate.setZIndex(markerPriority);
					} catch (RemoteException e) {
						throw new RuntimeRemoteException(e);
					}
				}
				if (shouldAnimate) {
					// アニメーション
					final MarkerInfo state = getInfo(marker);
					// Fades from the current alpha to 1 over 200 ms, for example from 0 to 1.
					// MarkerAnimationListener receives the same state whose animator
					// cancelAnimation stops.
					state.animator = ValueAnimator.ofFloat(initial, 1.0f);
					state.animator.setDuration(200);
					state.animator.addUpdateListener(new ItemAnimationUpdater(1, this, marker));
					state.animator.addListener(new MarkerAnimationListener(state));
					state.animator.start();
				} else {
					// Without animation the alpha jumps to 1 on both the item and its drawn
					// marker.
					marker.alpha = 1f;
					final ClusterMarker shownMarker = (ClusterMarker) renderer.markerCache.cache.get(marker);
					if (shownMarker != null) {
						try {
							shownMarker.delegate.setAlpha(1.0F);
						} catch (RemoteException e) {
							throw new RuntimeRemoteException(e);
						}
					}
				}
			}
		} else {
			// 選択中、または広域の場合は非表示
			marker.alpha = 0f;
			// Hiding sets alpha to 0 and z-index to 0 and closes the info window. The item stays
			// registered and clustered.
			final ClusterMarker hiddenMarker = (ClusterMarker) renderer.markerCache.cache.get(marker);
			if (hiddenMarker != null) {
				try {
					hiddenMarker.delegate.setAlpha(0.0F);
				} catch (RemoteException e) {
					throw new RuntimeRemoteException(e);
				}
			}
			marker.priority = 0;
			final ClusterMarker targetMarker = (ClusterMarker) renderer.markerCache.cache.get(marker);
			if (targetMarker != null) {
				try {
					targetMarker.delegate.setZIndex(0);
				} catch (RemoteException e) {
					throw new RuntimeRemoteException(e);
				}
			}
			hideMarkerWithInfo(marker);
		}
	}

	/**
	 * マーカーのステートを保持します。 主な情報はアニメーションと表示状態です。
	 */
	public static final class MarkerInfo { // class

		// マーカーアイコンのタイプ
		public MarkerType type;

		// マーカーの場所データ
		public PlaceData placeData;

		// アイコンのオフセット
		public int offsetX;
		/**
		 * setPadding fills offsetX and offsetY; they are non-zero only for NORMAL pins other than
		 * video spots and facilities.
		 */
		public int offsetY;

		// マーカー自体のサイズ
		public int width;
		/**
		 * Pixel size of the chosen image, set in createItem and setMarkerType. It is 0 when there
		 * is no image.
		 */
		public int height;

		/**
		 * Copied into the item's size by setMarkerType whenever the type changes.
		 */
		public float anchorU;
		public float anchorV;

		// フェードインのアニメーション
		public ValueAnimator animator;

		// カスタム画像を使うタイプ
		public Set<MarkerImage> imageTypes;

		// マーカーの選択状態
		public boolean selected;

		// アイコンの状態
		public IconState iconState = IconState.DEFAULT;

		/**
		 * 指定した設定値から画像を表示する場合のパディングを調整します。
		 * @param info マーカーの設定
		 * @param context
		 */
		public static void setPadding(final MarkerInfo info, final Context context) {

			// The offset comes from a two-value dimension lookup, with index 0 as x and index 1 as
			// y. Every other case resets both offsets to 0.
			if (info.type == MarkerType.NORMAL && (info.placeData.type != PlaceData.PlaceType.VIDEO_SPOT && info.placeData.type != PlaceData.PlaceType.INDOOR_FACILITY)) {
				final int[] resource = AppUtils.getResourceDimensions(context, 2131231199);
				info.offsetX = resource[0];
				info.offsetY = resource[1];

			} else {
				info.offsetX = 0;
				info.offsetY = 0;
			}
		}

		/**
		 * 現在のタイプでカスタム画像を使うかチェックします。
		 */
		public static boolean hasCustomImage(final MarkerInfo info) {
			// With an empty markerImage the result is false and imageTypes is never read.
			// Otherwise imageTypes must be non-null. For example, a NORMAL item with {NORMAL}
			// gives true, and PARKING never does.
			final boolean has = !TextUtils.isEmpty(info.placeData.markerImage);

			// タイプにより、画像を受け取る状態にのみ、画像を受け取る
			return has && (//
					(info.type == MarkerType.NORMAL && info.imageTypes.contains(MarkerImage.NORMAL)) //
							|| (info.type == MarkerType.DESTINATION && info.imageTypes.contains(MarkerImage.DESTINATION)) //
							|| (info.type == MarkerType.UNSELECT && info.imageTypes.contains(MarkerImage.UNSELECT)));
		}
	}

	/**
	 * 施設のエリアの階数・ポリゴン群を保持します。
	 */
	public static final class AreaGroup {

		/**
		 * The key matched with equals in updateFacilityAreas. A group exists at most once per id
		 * only because that lookup runs before any add.
		 */
		public final String facilityId;

		// 描画中の階（未描画は-1）
		public int level = -1;

		// エリアのポリゴン
		public final ArrayList<PolygonMarker> polygons = new ArrayList<>();

		/** 
		 * コンストラクタ
		 */
		public AreaGroup(final String facilityId) {
			this.facilityId = facilityId;
		}

		/**
		 * 全ポリゴンを除去します
		 */
		public final void removeAll() {
			// Removes each polygon from the map, then empties the list. If a removal throws, the
			// list is left uncleared.
			for (PolygonMarker p : polygons) {
				try {
					p.delegate.remove();
				} catch (RemoteException e) {
					throw new RuntimeRemoteException(e);
				}
			}
			polygons.clear();
		}

		/**
		 * ポリゴン群のvisibleを設定します。
		 * @param value 設定する表示状態
		 */
		public final void setVisible(final boolean value) {
			// Only visibility changes. The polygons and the level stay as they are.
			for (PolygonMarker p : polygons) {
				try {
					p.delegate.setVisible(value);
				} catch (RemoteException e) {
					throw new RuntimeRemoteException(e);
				}
			}
		}

	}

	/**
	 * 同じFacilityに対するOverlay群を保持します。
	 */
	public static final class OverlayGroup {

		/**
		 * Groups are matched to facilities by this id. Their visibility is switched as a whole by
		 * showOverlays and hideOverlays.
		 */
		public final String facilityId;

		// オーバーレイのポリゴン
		public final ArrayList<PolygonMarker> overlays =
				new ArrayList<PolygonMarker>();

		public OverlayGroup(String facilityId) {
			this.facilityId = facilityId;
		}

		/**
		 * Overlay群のvisibleを設定します。
		 * @param value 設定する表示状態
		 */
		public final void setVisible(final boolean value) {
			// Sets visibility on every overlay polygon in this group, rethrowing delegate errors
			// unchecked.
			for (PolygonMarker m : overlays) {
				try {
					m.delegate.setVisible(value);
				} catch (RemoteException e) {
					throw new RuntimeRemoteException(e);
				}
			}
		}
	}
}
