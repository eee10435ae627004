package app.game.physics;

// class to hold user data associated with the ball body
public class BallData extends Entity {
	/**
	 * Written by the contact listener during the physics step and read by game code afterwards;
	 * set to the largest normal impulse of the latest impact.
	 */
	public float impulse = 0f;
	public boolean impacted = false;
	public boolean contactBegun = false;
	public boolean pocketed = false;
	public boolean touching = false;
	
	public BallData(int kind) {
		super(kind);
	}
}
