/*
 * Keeps a Box2D body following its anchor platform's body at a rest offset by setting, on each
 * update, a velocity that reaches the anchor position plus one frame of anchor motion plus the
 * offset. For a dynamic tree node, update also runs a cycle of three phases: phase 0 waits, phase
 * 1 moves the offset toward the anchor end point, and phase 2 moves it back toward the node's own
 * point. Each move ends after travelLength. Level positions are divided by 100 for the physics
 * world. loadTexture needs texturePath set first.
 */
package app.game.physics;

import app.level.TreeNode;
import app.graphics.TextureLoader;
import util.gl.BufferUtils;

import android.graphics.PointF;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.World;

/**
 * A body that the kinematic solver holds at a rest offset from its anchor platform. When
 * treeNode is dynamic, the rest offset moves back and forth between two points.
 */
public class TreeBody {
	public float alpha = 1.0f;
	public ShortBuffer indexBuffer;
	public FloatBuffer vertexBuffer;
	public String texturePath;
	public Body body;
	public int phase = 0;
	public float phaseTime = 0.0f;
	public int lastPhase = 0;
	public Vec2 previousPosition;

	public PointF position;
	public TreeNode treeNode;
	public app.level.Platform platformData;
	public Vec2 restPosition;
	public Platform anchor;
	public Vec2 launchVelocity = new Vec2(0.0f, 0.0f);
	public float travelLength = 0.0f;

	public void loadTexture() {
		this.textureId = TextureLoader.load(this.texturePath);
	}

	public int textureId = -1;

	public void update(float deltaTime) {
		if (treeNode.isDynamic == 1) {
			// pos is the body's offset from the anchor body in world units, and times 100 it is in
			// level units.
			Vec2 pos = body
					.getPosition()
					.sub(anchor.body.getPosition().clone());
			// Which delay applies depends on lastPhase: 1 means the outward move just ended, so
			// the node waits endDelay and then starts phase 2; 0 on the first run, or 2, means it
			// waits startDelay and then starts phase 1.
			if (phase == 0) {
				phaseTime += deltaTime;
				if (lastPhase != phase && lastPhase != 2) {
					// Timed waits use the anchor's startDelay and endDelay, and its speed sets the pace.
					if (phaseTime >= treeNode.anchor.endDelay) {
						phaseTime = 0.0f;
						lastPhase = 0;
						phase = 2;

						this.moveToward(this.treeNode.position);
					}
				} else if (phaseTime >= treeNode.anchor.startDelay) {
					phaseTime = 0.0f;
					lastPhase = 0;
					phase = 1;

					this.moveToward(this.treeNode.anchor.position);
				}
			} else {
				PointF distance;
				if (phase == 1) {
					distance = new PointF(100.0f * pos.x
							- treeNode.position.x, 100.0f * pos.y
							- treeNode.position.y);
					// The move ends once the offset is at least travelLength from its starting
					// point, which can pass the end point by up to one step; zeroing
					// launchVelocity stops the offset.
					if (distance.length() >= travelLength) {
						lastPhase = 1;
						phase = 0;

						launchVelocity = new Vec2(0.0f, 0.0f);
					}
				} else {
					distance = new PointF(
							100.0f * pos.x - treeNode.anchor.position.x,
							100.0f * pos.y - treeNode.anchor.position.y);
					if (distance.length() >= travelLength) {
						lastPhase = 2;
						phase = 0;

						launchVelocity = new Vec2(0.0f, 0.0f);
					}
				}
			}

			// restPosition moves by launchVelocity on every update, and during waits that velocity
			// is zero.
			this.restPosition = this.restPosition.add(launchVelocity
					.mul(deltaTime));
		}
		// When neither the node nor the platform is dynamic, no velocity is set and the body stays
		// where the constructor put it.
		if (treeNode.isDynamic == 1 || platformData.isDynamic == 1) {
			// 0.016666668 is 1/60, so the target leads the anchor by one sixtieth of a second of
			// its current velocity.
			Vec2 desiredPosition = anchor.body.getPosition().add(
					new Vec2(anchor.body.getLinearVelocity().mul(0.016666668f)));
			desiredPosition = desiredPosition.add(this.restPosition);
			// This sets the velocity that reaches the target in one step of length deltaTime. A
			// deltaTime of 0 divides by zero.
			Vec2 desiredVelocity = desiredPosition.sub(body.getPosition())
					.mul(1.0f / deltaTime);
			body.setLinearVelocity(desiredVelocity);
		}
	}

	/**
	 * Sets launchVelocity to treeNode.anchor.speed along the direction from the current offset to
	 * location, in level units, then divides it by 100 for world units. With offset (0,0),
	 * location (30,40) and speed 50, the result is (30,40), stored as (0.3,0.4). If location
	 * equals the offset, the length is zero and the division gives NaN.
	 */
	public final void moveToward(PointF location) {
		Vec2 diff = body.getPosition().sub(anchor.body.getPosition().clone());
		PointF diffPF = new PointF(location.x - diff.x * 100.0f, location.y
				- diff.y * 100.0f);
		PointF velocity = new PointF(diffPF.x / diffPF.length()
				* treeNode.anchor.speed, diffPF.y / diffPF.length()
				* treeNode.anchor.speed);
		this.launchVelocity = new Vec2(velocity.x / 100.0f, velocity.y / 100.0f);
	}

	/**
	 * Places the body at platform position plus node offset divided by 100, and makes it kinematic
	 * when either is dynamic so that update can drive its velocity.
	 */
	public TreeBody(TreeNode treeNode, app.level.Platform platformData,
			Platform anchor, World world) {
		super();
		this.lastPhase = 0;
		this.launchVelocity = new Vec2(0.0f, 0.0f);
		this.travelLength = 0.0f;
		this.textureId = -1;

		this.treeNode = treeNode;
		this.platformData = platformData;
		this.position = new PointF(platformData.position.x
				+ treeNode.position.x, platformData.position.y
				+ treeNode.position.y);
		this.anchor = anchor;

		this.indexBuffer = BufferUtils.createIndexBuffer();

		BodyDef bodyDef = new BodyDef();

		if (platformData.isDynamic == 1 || treeNode.isDynamic == 1)
			bodyDef.type = BodyType.KINEMATIC;
		bodyDef.position.set((platformData.position.x + treeNode.position.x)
				/ 100.0f, (platformData.position.y + treeNode.position.y)
				/ 100.0f);
		this.body = world.createBody(bodyDef);
		this.body.setUserData(new Entity(3));

		// restPosition is kept in world units, unlike treeNode.position.
		this.restPosition = new Vec2(treeNode.position.x / 100.0f,
				treeNode.position.y / 100.0f);
		if (treeNode.isDynamic == 1) {
			PointF distancePF = new PointF(
					treeNode.anchor.position.x - treeNode.position.x,
					treeNode.anchor.position.y - treeNode.position.y);
			// travelLength is the distance between the two end points in level units. It is compared in
			// update against the offset scaled by 100.
			this.travelLength = distancePF.length();
		}
	}
}
