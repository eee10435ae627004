package app.game.physics;

// class to store user data associated with the pocket body
public class PocketData extends Entity {
	/**
	 * Pocket passes 6 here, which is the kind the contact handler tests for pocketing.
	 */
	public PocketData(int kind) {
		super(kind);
	}
}
