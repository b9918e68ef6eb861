/*
 * Member-less marker interface whose type parameter must extend Bounds2.
 */
package app.data.base;

import app.map.cluster.Bounds2;

public interface Entity<T extends Bounds2> {
}
