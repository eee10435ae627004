package app.game.physics;

// a superclass for all entity user data classes
public class Entity {
	/**
	 * Shared by every Entity subclass and never reset, so serials keep climbing across levels; the
	 * constructor is not synchronized, so entities should be made on one thread.
	 */
	public static int instanceCount = 0;
	
	// the kind of entity
	public int kind;
	// a serial unique to each entity
	public int serial = 0;
	// the serial of the last contacted entity
	public int contactSerial;

	/**
	 * The first entity gets serial 1, so a serial of 0 never names a real entity.
	 */
	public Entity(int kind) {
		this.kind = kind;
		instanceCount++;
		serial = instanceCount;
	}
}
