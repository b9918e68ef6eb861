// Stand-in for Firebase Realtime Database's @IgnoreExtraProperties
// (com.google.firebase.database.IgnoreExtraProperties), which is not served from Maven Central: it
// marks a class whose reading from the database skips keys that have no field.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
