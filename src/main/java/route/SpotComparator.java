/*
 * Orders CouponDetail spots by how close their distance is to target, then by ascending score. A
 * target of -1 skips the distance step. Both maps are keyed by spotId and need an entry for every
 * spot compared.
 */
package route;

import app.api.model.CouponDetail;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class SpotComparator implements Comparator {
    public final int target;
    public final Map distances;
    public final Map scores;

    public SpotComparator(int target, HashMap distances, HashMap scores) {
        this.target = target;
        this.distances = distances;
        this.scores = scores;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        CouponDetail s1 = (CouponDetail) o1;
        CouponDetail s2 = (CouponDetail) o2;
        // For target 500 and distances 450 and 600, the gaps are 50 and 100, so the first spot
        // sorts earlier. A missing distance entry throws NullPointerException when unboxed.
        if (target != -1) {
            int c = Integer.compare(
                    Math.abs(target - ((Integer) distances.get(s1.spotId)).intValue()),
                    Math.abs(target - ((Integer) distances.get(s2.spotId)).intValue()));
            if (c != 0) return c;
        }
        // スコアの昇順
        return Double.compare((Double) scores.get(s1.spotId), (Double) scores.get(s2.spotId));
    }
}
