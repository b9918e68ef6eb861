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
        // Without a dao the task is marked not busy and nothing is uploaded.
        if (owner.modelDao == null) {
            LocationUpdatesTask.setBusy(owner, false);
        } else {

            // A startTime of 0 loads without a time bound.
            if (startTime == 0) {
                positions = owner.modelDao.load(owner.userEmail, owner.sessionId);
            } else {
                positions = owner.modelDao.loadRange(owner.userEmail, owner.sessionId, startTime);
            }

            // When the result fits in one page and other identifiers exist, load the first of them instead.
            List<Long> buildingsIdentifierList = owner.modelDao.loadIds();
            // Removes by value (boxed to a Long), not by index.
            buildingsIdentifierList.remove(Long.valueOf(owner.sessionId));

            // Example: page size 300 (the DAO's limit), 30 positions loaded and ids [current, 7, 9] stored: positions
            // for id 7 are loaded and dispatched with 7.
            if (positions.size() <= 300 && !buildingsIdentifierList.isEmpty()) {
                positions = owner.modelDao.load(owner.userEmail, buildingsIdentifierList.get(0));
                owner.uploadPositions(positions, buildingsIdentifierList.get(0));
            } else {
                owner.uploadPositions(positions, owner.sessionId);
            }
        }
    }
}
