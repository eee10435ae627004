package app.game.physics;

// class to hold user data associated with a box body
public class BoxData extends Entity {
	// set by the contact listener during the physics step, read and cleared by Box.update
	public boolean boxHit = false;
	/**
	 * Each impulse goes with the hit flag on the line above it.
	 */
	public float boxHitImpulse = 0f;
	public boolean ballHit = false;
	public float ballHitImpulse = 0f;
	public boolean wallHit = false;
	public float wallHitImpulse = 0f;
	// the box left the pocket sensor
	public boolean released = false;
	// the box is touching the ground
	public boolean touching = false;

	public BoxData(int kind) {
		super(kind);
	}
}
