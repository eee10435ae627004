package app.game.physics;

// class to store user data associated with the cushion body
public class CushionData extends Entity {
	/**
	 * The kind is passed in by the caller, so one class can stand for several wall kinds.
	 */
	public CushionData(int kind) {
		super(kind);
	}
}
