package app.level;

/**
 * A growing trunk's target length, growth speed and the waits before growing and before
 * returning, copied from the XML with no ordering check.
 */
public class Bounds {
    public float targetLength;
    public float growSpeed = 0;
    public float targetDelay = 0;
    public float returnDelay = 0;




    public Bounds(float targetLength, float growSpeed, float targetDelay, float returnDelay) {
        this.targetLength = targetLength;
        this.growSpeed = growSpeed;
        this.targetDelay = targetDelay;
        this.returnDelay = returnDelay;
    }
}
