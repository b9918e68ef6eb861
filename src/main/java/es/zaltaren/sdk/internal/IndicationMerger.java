/*
 * Collapses runs of consecutive floor-change indications whose level changes point the same way
 * into one indication, summing their distances and level counts and keeping the first step origin.
 * Indications of other types pass through untouched, and the surviving floor change has its fields
 * overwritten in place.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.directions.Indication;

import java.util.ArrayList;
import java.util.List;

public class IndicationMerger implements IndicationFilter {
    @Override
    public List<Indication> filterIndications(List<Indication> list) {
        boolean sameDirection;
        int i = 0;
        ArrayList result = new ArrayList();
        int mergedLevels = 0;
        int mergedDistance = 0;
        int mergedStepOrigin = -1;
        while (i < list.size()) {
            Indication indication = list.get(i);
            i++;
            if (i < list.size()) {
                Indication next = list.get(i);
                // Directions differ only when one level change is positive and the other negative;
                // zero matches either.
                if ((indication.getDistanceToNextLevel() <= 0 || next.getDistanceToNextLevel() >= 0) && (indication.getDistanceToNextLevel() >= 0 || next.getDistanceToNextLevel() <= 0)) {
                    sameDirection = true;
                } else {
                    sameDirection = false;
                }
                // Consecutive floor changes in the same direction are folded into the last one.
                if (indication.getIndicationType() == Indication.Action.CHANGE_FLOOR && next.getIndicationType() == Indication.Action.CHANGE_FLOOR && sameDirection) {
                    // Accumulates this indication and leaves it out of the result; -1 marks that
                    // no origin has been recorded yet.
                    mergedStepOrigin = mergedStepOrigin == -1 ? indication.getStepIdxOrigin() : mergedStepOrigin;
                    // The sum is cast to int, so any fractional part of a distance is dropped.
                    mergedDistance = (int) (mergedDistance + indication.getDistance());
                    mergedLevels += indication.getDistanceToNextLevel();
                    continue;
                }
            }
            // Ends a run, or handles a lone floor change: totals are written into this indication
            // and the accumulators reset. Example: changes (5, +1, origin 3) then (5, +1, origin
            // 7) before a walk give one change of distance 10, +2 levels, origin 3.
            if (indication.getIndicationType() == Indication.Action.CHANGE_FLOOR) {
                mergedDistance = (int) (mergedDistance + indication.getDistance());
                mergedLevels += indication.getDistanceToNextLevel();
                if (mergedStepOrigin == -1) {
                    mergedStepOrigin = indication.getStepIdxOrigin();
                }
                indication.setDistance(mergedDistance);
                indication.setDistanceToNextLevel(mergedLevels);
                indication.setStepIdxOrigin(mergedStepOrigin);
                mergedLevels = 0;
                mergedDistance = 0;
                mergedStepOrigin = -1;
            }
            result.add(indication);
        }
        return result;
    }
}
