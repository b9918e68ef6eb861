package es.zaltaren.sdk.internal;

import java.util.List;

public class PositionQueryRunnable implements Runnable {
    public final LocationUpdatesTask owner;
    public final long startTime;

    public PositionQueryRunnable(LocationUpdatesTask owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        List<MapRequestItem> positions;
        // Without a dao the task is marked inactive and nothing is dispatched.
        if (owner.dao == null) {
            LocationUpdatesTask.setActive(owner, false);
        } else {

            // A startTime of 0 loads without a time bound.
            if (startTime == 0) {
                positions = owner.dao.load(owner.buildingIdentifier, owner.currentIdentifier);
            } else {
                positions = owner.dao.load(owner.buildingIdentifier, owner.currentIdentifier, startTime);
            }

            // When the result fits in one page and other identifiers exist, load the first of them instead.
            List<Long> buildingsIdentifierList = owner.dao.loadIds();
            // Removes by value, since currentIdentifier is a Long, not by index.
            buildingsIdentifierList.remove(owner.currentIdentifier);

            // Example: pageSize 50, 30 positions loaded and ids [current, 7, 9] stored: positions
            // for id 7 are loaded and dispatched with 7.
            if (positions.size() <= owner.pageSize && !buildingsIdentifierList.isEmpty()) {
                positions = owner.dao.load(owner.buildingIdentifier, buildingsIdentifierList.get(0));
                owner.dispatch(positions, buildingsIdentifierList.get(0));
            } else {
                owner.dispatch(positions, owner.currentIdentifier);
            }
        }
    }
}
