/*
 * Mutable flag holder: colliding starts false and changes only through setColliding.
 */
package es.zaltaren.sdk.model.directions;

/**
 * Result of testing a route edge against a shape: whether they touch.
 */
public class Collision {

    public boolean colliding;

    public boolean isColliding() {
        return colliding;
    }

    public void setColliding(boolean colliding) {
        this.colliding = colliding;
    }

    @Override
    public String toString() {
        return "Collision{" +
                "colliding=" + colliding +
                '}';
    }
}
