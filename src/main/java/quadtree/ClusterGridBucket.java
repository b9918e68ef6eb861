/*
 * Stores items in a point quadtree over the unit square. insert places an entry in the leaf
 * covering its point, a leaf that goes over MAX_ELEMENTS splits into four children and passes its
 * entries down, and search visits only nodes whose bounds meet the range. Each entry keeps the
 * coordinates it was inserted at, while remove looks up by the item's current getPoint, so an
 * item's point must not change between insert and remove.
 */
package quadtree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import geometry.Bounds2;
import geometry.Point;

/**
 * Finds the items near a point quickly: the unit square (the map's world in 0..1 units) is split
 * into four when a part holds too many items, so a search only visits the parts it overlaps.
 *
 * @param <T> The type of the items.
 */
public final class ClusterGridBucket<T extends ClusterGridBucket.Item> {
    /**
     * An item with a place on the plane.
     */
    public interface Item {
        Point getPoint();
    }

    /**
     * A leaf splits when its 51st entry arrives, provided its depth is below MAX_DEPTH.
     */
    private static final int MAX_ELEMENTS = 50;
    /**
     * Caps splitting: a leaf at depth 40 keeps growing past MAX_ELEMENTS, which stops endless
     * splitting when many items share one point.
     */
    private static final int MAX_DEPTH = 40;

    public final Bounds2 bounds;
    private final int depth;
    /**
     * Null until the first insert into this leaf, and set back to null when it splits.
     */
    private List<Entry<T>> entries;
    /**
     * Null for a leaf; once set it holds four children in the order low-x low-y, high-x low-y,
     * low-x high-y, high-x high-y.
     */
    private List<ClusterGridBucket<T>> children;

    private static final class Entry<T> {
        final double x;
        final double y;
        final T item;

        Entry(double x, double y, T item) {
            this.x = x;
            this.y = y;
            this.item = item;
        }
    }

    public ClusterGridBucket() {
        this(new Bounds2(0.0, 1.0, 0.0, 1.0), 0);
    }

    private ClusterGridBucket(Bounds2 bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    /**
     * Adds the item at x, y; a point outside the bounds is not added.
     */
    public void insert(double x, double y, T item) {
        // Only the public insert checks bounds; inner inserts rely on childFor to route the point.
        if (bounds.contains(x, y)) {
            insert(new Entry<>(x, y, item));
        }
    }

    private void insert(Entry<T> entry) {
        if (children != null) {
            childFor(entry.x, entry.y).insert(entry);
            return;
        }
        if (entries == null) {
            entries = new ArrayList<>();
        }
        entries.add(entry);
        // The size check runs after the add, so a leaf briefly holds 51 entries before they are
        // spread over its children.
        if (entries.size() > MAX_ELEMENTS && depth < MAX_DEPTH) {
            split();
        }
    }

    private ClusterGridBucket<T> childFor(double x, double y) {
        // A point with x equal to midX goes to a high-x child (1 or 3), and one with y equal to
        // midY goes to a high-y child (2 or 3).
        if (y < bounds.midY) {
            return x < bounds.midX ? children.get(0) : children.get(1);
        }
        return x < bounds.midX ? children.get(2) : children.get(3);
    }

    private void split() {
        children = new ArrayList<>(4);
        children.add(new ClusterGridBucket<>(new Bounds2(bounds.minX, bounds.midX, bounds.minY, bounds.midY), depth + 1));
        children.add(new ClusterGridBucket<>(new Bounds2(bounds.midX, bounds.maxX, bounds.minY, bounds.midY), depth + 1));
        children.add(new ClusterGridBucket<>(new Bounds2(bounds.minX, bounds.midX, bounds.midY, bounds.maxY), depth + 1));
        children.add(new ClusterGridBucket<>(new Bounds2(bounds.midX, bounds.maxX, bounds.midY, bounds.maxY), depth + 1));
        List<Entry<T>> held = entries;
        // This node gives up its list and from now on holds only children; a child that receives
        // over 50 entries splits in turn, up to MAX_DEPTH.
        entries = null;
        for (Entry<T> entry : held) {
            childFor(entry.x, entry.y).insert(entry);
        }
    }

    /**
     * Removes an item equal to the given one, looked up at the item's point; false when none was
     * held there.
     */
    public boolean remove(T item) {
        // If getPoint no longer returns the point the item was inserted at, the lookup reaches the
        // wrong leaf and returns false.
        Point point = item.getPoint();
        if (!bounds.contains(point.x, point.y)) {
            return false;
        }
        return remove(point.x, point.y, item);
    }

    private boolean remove(double x, double y, T item) {
        if (children != null) {
            // Descends only into the child covering the point.
            return childFor(x, y).remove(x, y, item);
        }
        if (entries == null) {
            return false;
        }
        for (Iterator<Entry<T>> it = entries.iterator(); it.hasNext(); ) {
            // Matched by equals, and only the first match is removed, so an item inserted twice
            // needs two removes.
            if (it.next().item.equals(item)) {
                // Empty children are not merged back, so the tree does not shrink after removals.
                it.remove();
                return true;
            }
        }
        return false;
    }

    public void clear() {
        // Dropping the children discards every entry below them; a node that was a leaf keeps its
        // list, now empty.
        children = null;
        if (entries != null) {
            entries.clear();
        }
    }

    /**
     * Adds to results every item whose point lies within range.
     */
    public void search(Bounds2 range, Collection<T> results) {
        // Skips this whole subtree as soon as its bounds miss the range.
        if (!bounds.intersects(range)) {
            return;
        }
        if (children != null) {
            for (ClusterGridBucket<T> child : children) {
                child.search(range, results);
            }
        } else if (entries != null) {
            for (Entry<T> entry : entries) {
                // Items are tested by their stored coordinates, without calling getPoint again.
                if (range.contains(entry.x, entry.y)) {
                    results.add(entry.item);
                }
            }
        }
    }
}
