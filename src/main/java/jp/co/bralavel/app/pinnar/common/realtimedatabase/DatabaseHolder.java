/*
 * Pairs the default FirebaseDatabase instance, fetched when the holder is built, with a user id
 * that stays mutable.
 */
package jp.co.bralavel.app.pinnar.common.realtimedatabase;

import com.google.firebase.database.FirebaseDatabase;

public final class DatabaseHolder {
    public final FirebaseDatabase database = FirebaseDatabase.getInstance();
    public String userId;

    /**
     * userId stays null until it is set.
     */
    public DatabaseHolder() {}

    public DatabaseHolder(String userId) {
        this();
        this.userId = userId;
    }
}
