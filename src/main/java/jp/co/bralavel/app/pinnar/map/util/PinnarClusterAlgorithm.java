/*
 * Groups map items into clusters by distance, separately for each PinnarClusterItem.ItemType, on a
 * 0-to-1 Mercator plane. Each added item is wrapped in a ClusterEntry and kept in allEntries in
 * insertion order. The entry also goes into the grid bucket picked by its type's ordinal when its
 * point lies inside that bucket's bounds. getClusters walks the types in declaration order and
 * their visible entries in insertion order. Each unplaced entry then passes through alone, is left
 * out, or seeds a cluster found by a square grid search, and members move to whichever seed is
 * nearest. Every change to allEntries and the buckets happens under a lock on typeBuckets.
 */
package jp.co.bralavel.app.pinnar.map.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import algo.StaticCluster;
import algorithm.AbstractClusterAlgorithm;
import clustering.Cluster;
import clustering.ClusterItem;
import geometry.Bounds2;
import geometry.Point;
import jp.co.bralavel.app.pinnar.map.model.PinnarClusterItem;
import app.map.geo.Point2;
import quadtree.ClusterGridBucket;

/**
 * ItemType毎に距離ベースでクラスタリングを行うアルゴリズム
 */
public final class PinnarClusterAlgorithm<T extends PinnarClusterItem> extends AbstractClusterAlgorithm<T> {
    /**
     * Cluster search size in pixels of a map built from 256-pixel tiles; getClusters turns it into
     * a span on the 0-to-1 plane, and getMaxDistance reports it.
     */
    public int clusterRadius = 100;

    /**
     * タイプ種別格納リスト
     */
    public final ArrayList<ClusterGridBucket> typeBuckets = new ArrayList<>();

    /**
     * Latitude/longitude window set from outside. When non-null, entries outside it are neither
     * returned by getItemsOfType nor allowed to join a cluster; when null, no area filter applies.
     */
    public LatLngBounds visibleBounds;

    /**
     * Holds every stored entry in insertion order, including ones whose point fell outside their
     * bucket's bounds and so never entered the grid. Equality is by item, so an item appears at
     * most once.
     */
    public final LinkedHashSet<ClusterEntry> allEntries = new LinkedHashSet<>();

    public PinnarClusterAlgorithm() {
        super(2);
        // One bucket is added per ItemType in declaration order, so
        // typeBuckets.get(type.ordinal()) is that type's bucket; the list also serves as the lock
        // object.
        for (PinnarClusterItem.ItemType type : PinnarClusterItem.ItemType.values()) {
            typeBuckets.add(new ClusterGridBucket());
        }
    }


    /**
     * Item数:1のクラスタ
     */
    public static final class ClusterEntry<T extends ClusterItem> implements ClusterGridBucket.Item, Cluster<T> {
        /**
         * The wrapped item; equals and hashCode delegate to it, so two entries built from the same
         * item are interchangeable as set keys.
         */
        public final T item;

        public final LatLng position;

        /**
         * Position on the 0-to-1 Mercator plane, with x growing east and y growing south; used for
         * grid insertion and for distances.
         */
        public final Point2 point;

        /** クラスタに含まれるItemグループ情報 */
        public final Set<T> singleItemSet;

        public ClusterEntry(ClusterItem clusterItem) {
            item = (T) clusterItem;
            position = clusterItem.getPosition();
            // 球面メルカトル図法で0〜1の平面座標に変換する
            double x = position.longitude / 360.0 + 0.5;
            double sin = Math.sin(Math.toRadians(position.latitude));
            // The log term is the Mercator latitude, scaled by 1/(2π) and negated, so latitude 0
            // gives log(1) = 0 and y = 0.5, while northern latitudes give y below 0.5; near the
            // poles y runs without bound.
            double y = Math.log((sin + 1.0) / (1.0 - sin)) * 0.5 / -6.283185307179586 + 0.5;
            point = new Point2(x * 1.0, y * 1.0);
            // Immutable one-element view of the item, returned by getItems.
            singleItemSet = Collections.singleton(item);
        }

        // 引数なしでは生成できない
        public ClusterEntry() {
            throw null;
        }

        @Override
        public final int getSize() {
            return 1;
        }

        @Override
        public final Collection<T> getItems() {
            return singleItemSet;
        }

        @Override
        public final Point2 getPoint() {
            return point;
        }

        @Override
        public final LatLng getPosition() {
            return position;
        }

        @Override
        public final boolean equals(Object other) {
            if (!(other instanceof ClusterEntry)) {
                return false;
            }
            // Entries match when their items are equal, whatever their positions; removeEntry
            // relies on this to find a stored entry from a freshly built one.
            return ((ClusterEntry) other).item.equals(item);
        }

        @Override
        public final int hashCode() {
            return item.hashCode();
        }
    }


    @Override
    public final boolean updateItem(ClusterItem item) {
        T clusterItem = (T) item;
        // Synchronise to prevent race condition: remove+insert should be atomic.
        synchronized (typeBuckets) {
            boolean removed = removeEntry(clusterItem);
            // Only a previously stored item is reinserted, which picks up its new position and
            // type bucket; an unknown item yields false without being added. The nested
            // synchronized blocks reenter the same monitor.
            if (removed) {
                return insertItem(clusterItem);
            }
            else {
                return false;
            }
        }
    }

    @Override
    public final boolean removeItem(ClusterItem item) {
        T clusterItem = (T) item;
        return removeEntry(clusterItem);
    }

    @Override
    public final int getMaxDistance() {
        return this.clusterRadius;
    }


    @Override
    public final boolean addItem(ClusterItem item) {
        T clusterItem = (T) item;
        // A duplicate item is rejected with false, since allEntries compares entries by item.
        return insertItem(clusterItem);
    }


    /**
     * ItemType毎にクラスタを生成する
     *
     * @param fromZoom ズームレベル
     * @return 生成したクラスタ
     */
    @Override
    public final Set<? extends Cluster<T>> getClusters(float fromZoom) {

        // Fractional zoom is truncated, so 12.9 clusters exactly like 12.
        final int zoom = (int) fromZoom;
        // Side of the search square on the unit plane: a world 256·2^zoom pixels wide makes
        // clusterRadius pixels equal clusterRadius/2^zoom/256. For example, 100 at zoom 12 gives
        // 100/4096/256 ≈ 9.5e-5.
        final double tileSize = this.clusterRadius / Math.pow(2, zoom) / 256.0;

        // We choose the smallest cluster amongst candidate clusters based on distance.
        // This is done by recording the distance for each item, and replacing it if we have a closer cluster.
        final Set<ClusterEntry> visitedCandidates = new HashSet<>(); // 作業用格納リスト
        final Set<Cluster<T>> results = new HashSet<>(); // 処理済みリスト
        // Squared distance from each placed entry to the seed of the cluster it now belongs to;
        // entries emitted alone get 0.
        final Map<ClusterEntry, Double> distanceToCluster = new HashMap<>();
        // The StaticCluster each grouped entry currently sits in, so the entry can be taken out
        // when a nearer seed claims it.
        final Map<ClusterEntry, StaticCluster<T>> itemToCluster = new HashMap<>();

        synchronized (typeBuckets) {

            // Types go in declaration order and entries in insertion order, so earlier entries get
            // to seed clusters first.
            for (PinnarClusterItem.ItemType type : PinnarClusterItem.ItemType.values()) {
                for (ClusterEntry clusterEntry : getItemsOfType(type)) {

                    // An entry already placed, alone or inside a cluster, never seeds another
                    // cluster.
                    if (visitedCandidates.contains(clusterEntry)) {
                        continue;
                    }

                    // クラスタリング除外条件:
                    // type_standalone: ズーム6以上
                    // type_label: ズーム18以上
                    // type_label0: ズーム20以上
                    // type_persist: 常に
                    if (type == PinnarClusterItem.ItemType.type_standalone && zoom > 5) {
                        // A ClusterEntry is itself a one-item Cluster, so it is emitted unchanged.
                        results.add(clusterEntry);
                        visitedCandidates.add(clusterEntry);
                        distanceToCluster.put(clusterEntry, 0d);
                        continue;
                    }
                    else if (type == PinnarClusterItem.ItemType.type_label && zoom > 17) {
                        results.add(clusterEntry);
                        visitedCandidates.add(clusterEntry);
                        distanceToCluster.put(clusterEntry, 0d);
                        continue;
                    }
                    else if (type == PinnarClusterItem.ItemType.type_label0 && zoom > 19) {
                        results.add(clusterEntry);
                        visitedCandidates.add(clusterEntry);
                        distanceToCluster.put(clusterEntry, 0d);
                        continue;
                    }
                    else if (type == PinnarClusterItem.ItemType.type_persist) {
                        results.add(clusterEntry);
                        visitedCandidates.add(clusterEntry);
                        distanceToCluster.put(clusterEntry, 0d);
                        continue;
                    }
                    else if (zoom > 10
                            && type != PinnarClusterItem.ItemType.type_label
                            && type != PinnarClusterItem.ItemType.type_label0) {
                        // 上記以外はズーム11以上でのみクラスタリングして表示する

                        final double halfSize = tileSize / 2.0;
                        // Square of side tileSize centered on the seed's point; at zoom 12 with
                        // radius 100, each half side is about 4.8e-5.
                        final Bounds2 searchBounds = new Bounds2(clusterEntry.getPoint().x - halfSize, clusterEntry.getPoint().x + halfSize,
                                clusterEntry.getPoint().y - halfSize, clusterEntry.getPoint().y + halfSize);

                        // Only the seed's own type bucket is searched, so members come only from
                        // entries filed under that type.
                        ClusterGridBucket gridBucket = typeBuckets.get(type.ordinal());

                        final ArrayList<ClusterEntry> clusterItems = new ArrayList<>();
                        // clusterItems receives whatever the bucket's search returns for
                        // searchBounds.
                        gridBucket.search(searchBounds, clusterItems);
                        // Only visible items inside the visible bounds may join the cluster.
                        for (int i = clusterItems.size() - 1; i >= 0; i--) {
                            ClusterEntry found = clusterItems.get(i);
                            if (!((PinnarClusterItem) found.item).visible
                                    || (visibleBounds != null && !visibleBounds.contains(found.position))) {
                                clusterItems.remove(i);
                            }
                        }

                        if (clusterItems.size() == 1) {
                            // Only one point. Don't cluster.
                            results.add(clusterEntry);
                            visitedCandidates.add(clusterEntry);
                            distanceToCluster.put(clusterEntry, 0d);
                        }
                        else {
                            // The cluster is anchored at the seed item's position, not at the
                            // center of its members.
                            final StaticCluster<T> cluster = new StaticCluster<>(((PinnarClusterItem) clusterEntry.item).position);
                            results.add(cluster);

                            for (ClusterEntry c : clusterItems) {
                                Double currentDistance = distanceToCluster.get(c);
                                double dx = c.getPoint().x - clusterEntry.getPoint().x;
                                double dy = c.getPoint().y - clusterEntry.getPoint().y;
                                // A squared distance is enough for comparing; e.g. offsets of 3e-5
                                // and 4e-5 give 9e-10 + 1.6e-9 = 2.5e-9.
                                double distance = dy * dy + dx * dx;
                                // With >=, a tie moves the entry to the newer cluster.
                                if (currentDistance == null || currentDistance >= distance) {
                                    // Move item to the closer cluster.
                                    if (currentDistance != null) {
                                        // The earlier cluster shrinks but stays in results with
                                        // its remaining members.
                                        itemToCluster.get(c).mItems.remove(c.item);
                                    }
                                    distanceToCluster.put(c, distance);
                                    cluster.mItems.add((T) c.item);
                                    itemToCluster.put(c, cluster);
                                }
                            }
                            // All survivors are marked placed, including those kept by a closer
                            // earlier cluster, so none of them seeds a cluster later.
                            visitedCandidates.addAll(clusterItems);
                        }
                    }
                }
            }
        }
        // Holds a mix of single ClusterEntry objects and StaticCluster groups.
        return results;
    }


    @Override
    public final boolean addItems(Collection<T> items) {
        // Returns true if at least one item was new; an empty collection gives false. Each insert
        // locks separately, so a concurrent getClusters may see only part of the batch.
        boolean result = false;
        for (T item : items) {
            if (insertItem(item)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final Collection<T> getItems() {
        // Copied under the lock into a new set, so callers iterate a snapshot in insertion order.
        final Set<T> items = new LinkedHashSet<>();
        synchronized (typeBuckets) {
            for (ClusterEntry entry : allEntries) {
                items.add((T) entry.item);
            }
        }
        return items;
    }


    /**
     * 引数{@code type}に一致し、表示対象かつ表示範囲内のItemを取得する
     *
     * @param type 取得するItemの種別
     * @return Item格納リスト
     */
    public final ArrayList<ClusterEntry> getItemsOfType(PinnarClusterItem.ItemType type) {
        ArrayList<ClusterEntry> itemList = new ArrayList<>();
        // Takes no lock itself; getClusters calls it while already holding typeBuckets. The filter
        // matches the one applied to grid search results in getClusters.
        for (ClusterEntry entry : allEntries) {
            PinnarClusterItem clusterItem = (PinnarClusterItem) entry.item;
            if (clusterItem.itemType == type && clusterItem.visible) {
                if (visibleBounds == null || visibleBounds.contains(entry.position)) {
                    itemList.add(entry);
                }
            }
        }
        return itemList;
    }


    public final boolean insertItem(T item) {
        // The entry and its projected point are built before locking, so the projection runs
        // outside the critical section.
        final ClusterEntry<T> entry = new ClusterEntry<>(item);
        // Synchronise to prevent race condition: contains+add should be atomic.
        synchronized (typeBuckets) {
            final boolean result = allEntries.add(entry);
            if (result) {
                // The bucket is chosen by the item's current type. If the bounds check below
                // fails, the entry stays in allEntries and getItemsOfType still returns it, but
                // grid searches never find it.
                ClusterGridBucket gridBucket = typeBuckets.get(item.itemType.ordinal());
                final Point point = entry.getPoint();
                // 範囲外の座標は格納しない
                if (gridBucket.bounds.contains(point.x, point.y)) {
                    gridBucket.insert(point.x, point.y, entry);
                }
            }
            return result;
        }
    }

    public final boolean removeEntry(T clusterItem) {
        // Serves only as an equality key; its projection is computed but plays no part in the
        // lookup.
        final ClusterEntry<T> clusterEntry = new ClusterEntry<>(clusterItem);
        final boolean result;
        // Synchronise to prevent race condition: remove+delete should be atomic.
        synchronized (typeBuckets) {
            result = allEntries.remove(clusterEntry);
            if (result) {
                // Every bucket is tried in turn rather than the one for the item's itemType, so
                // the lookup does not depend on the item's current type.
                for (ClusterGridBucket gridBucket : this.typeBuckets) {
                    // Only a single bucket will succeed with the remove operation.
                    if (gridBucket.remove(clusterEntry)) {
                        break;
                    }
                }
            }
        }
        return result;
    }

}
