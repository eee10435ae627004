/*
 * Holds the starting state of an on-screen slingshot control: two sprites, a 128-pixel parent and
 * a 64-pixel child, both placed at the given point, plus an angle, a pull distance and press,
 * enable and drag flags.
 */
package app.game.physics;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

public class SlingshotControl {
	public float angle;
	public boolean enabled;
	public float pullDistance;
	public boolean pressed;
	public float centerX, centerY;

	public TextureLabel parentSprite, childSprite;
	public PointF touchPoint;

	public boolean dragging;

	public SlingshotControl(float parentX, float parentY) {
		super();
		pressed = false;
		angle = 0.0f;
		enabled = true;
		pullDistance = 0.0f;
		dragging = false;
		centerX = centerY = 0.0f;

		Log.d("SlingShotControl", "created!");

		// The centre is zeroed above and then overwritten here, so it ends at the constructor
		// point.
		this.centerX = parentX;
		this.centerY = parentY;
		// Create parent texture label
		parentSprite = new TextureLabel(parentX, parentY, new PointF(-64, -64),
				"img/play_screen/slingshot_control_parent.png", new PointF(128,
						128), new RectF(0, 0, 128, 128));
		// Each sprite's offset is minus half its size, -64 for 128 and -32 for 64, and its height
		// and scale are both set to 1.
		parentSprite.height = parentSprite.scale = 1.0f;
		// Create child texture label
		childSprite = new TextureLabel(parentX, parentY, new PointF(-32, -32),
				"img/play_screen/slingshot_control_child.png", new PointF(64,
						64), new RectF(0, 0, 64, 64));
		childSprite.height = childSprite.scale = 1.0f;
	}
}
