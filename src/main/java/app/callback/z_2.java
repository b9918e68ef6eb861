package app.callback;

import sqlite.SqlDatabase;

/**
 * Declares no members. Kind 0 of DeferredAction casts its target to this type.
 */
public final class z_2 implements SqlDatabase {
}
