package android;

/**
 * Whether a pooled object is released (recycled) or in use.
 */
public class StateVerifier {

    /**
     * False for a new object until setRecycled(true).
     */
    public boolean recycled;

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }
}
