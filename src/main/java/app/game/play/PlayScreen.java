/*
 * Runs one level of a slingshot game: it builds a JBox2D world from a Level, steps it at a fixed
 * rate and turns touch input into ball launches. loadLevel creates the ground, pocket, slingshot
 * geometry, ball rack, platforms, woods and boxes, and reset destroys them again, so reset and
 * destroy need a loaded level. Each update call saves the previous physics states, steps the world
 * and drives the moving platforms and woods. It then blends positions for drawing, handles aiming,
 * launching and the trajectory preview, and moves balls through their fade phases. It also reloads
 * the pouch from the rack and ends the level when every box is gone (win) or nothing is left to
 * fire and no box moves (loss).
 */
package app.game.play;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import util.math.MatrixUtil;
import app.game.core.Game;
import app.game.core.ScreenManager;
import app.game.core.SoundPlayer;
import app.game.graphics.Animation;
import app.level.Level;
import app.hud.Button;
import app.game.physics.Background;
import app.game.physics.BallData;
import app.game.physics.BallInHandSprite;
import app.game.physics.BallRack;
import app.game.physics.BallSprite;
import app.game.physics.Box;
import app.game.physics.ContactHandler;
import app.game.physics.Entity;
import app.game.physics.Ground;
import app.game.physics.Platform;
import app.game.physics.Pocket;
import app.game.physics.TreeBody;
import app.game.physics.SlingshotControl;
import app.game.physics.SlingshotView;
import app.game.physics.TrajectoryDot;
import app.game.physics.Wood;

import com.sailwin.knockdown.SailwinGameActivity;

import java.util.ArrayList;
import java.util.Date;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

public class PlayScreen extends Screen {
	/**
	 * Latest fired ball, kept until it first hits something; while it is set no new ball is
	 * loaded.
	 */
	public BallSprite launchedBall;
	/**
	 * Ball sitting in the pouch. It has no physics body until it is launched.
	 */
	public BallSprite loadedBall;
	public Animation flightTween;
	/**
	 * Every fired ball that still owns a body in the world, including the one in launchedBall.
	 */
	public ArrayList<BallSprite> flyingBalls = new ArrayList<BallSprite>();
	public ArrayList<Platform> targets = new ArrayList<Platform>();
	public ArrayList<Wood> obstacles = new ArrayList<Wood>();
	public ArrayList<Box> blocks = new ArrayList<Box>();
	public ArrayList<TrajectoryDot> trailPoints = new ArrayList<TrajectoryDot>();
	public PointF touchPoint;
	public BallRack ballQueue;
	public Background background;
	public Ground ground;
	public Pocket pocket;
	public SlingshotView launcher;
	public SlingshotControl slingShot;
	public World world;
	public Button pauseButton;
	public float cameraOffsetX = 0.0f, cameraOffsetY = 0.0f;
	public float cameraX = 0.0f;
	public float idleTimer = 0.0f;
	public float levelGapY = 0.0f;
	/**
	 * Unsimulated scaled time carried between frames; it stays below timeStep after each update.
	 */
	public float timeAccumulator = 0.0f;

	public Level level;
	public Game game;

	private final float timeStep = 1.0f / 60.0f;
	private final float playbackSpeed = 0.6f;
	private final int velocityIterations = 6;
	private final int positionIterations = 2;

	public int launchCount = 0;

	public boolean released = false;
	public boolean slingReleased = false;
	public boolean canFire = false;
	public boolean paused = false;

	public int starCount = 0;
	/**
	 * 0 while running, 1 when paused, 2 once the level has ended; update does nothing unless this
	 * is 0.
	 */
	public int state = 0;
	/**
	 * Set when state becomes 2: 2 for a win, 1 for a loss.
	 */
	public int endState = 0;

	/**
	 * Static camera values are shared by all instances and are reset in reset.
	 */
	public static PointF cameraPos = new PointF(0.0f, 0.0f);
	public static float zoomScale = 1.0f;
	public static PointF cameraTarget = new PointF(0.0f, 0.0f);
	public static float scale = 1.0f;

	public PlayScreen(Game game) {
		this.game = game;
		ScreenManager.setScreen(ScreenManager.PLAY);

		// Gravity is positive y, so down in the world is down on screen; body positions are scaled
		// by 100 to get pixels elsewhere in the class.
		world = new World(new Vec2(0.0f, 9.8f), true);
		world.setContactListener(new ContactHandler());
		launcher = new SlingshotView(new PointF(0, 0));
		pauseButton = new Button(718.0f, 10,
				"img/common/pause_button.png", new RectF(0, 0, 64, 64),
				new RectF(0, 0, 76, 76));
		game.sound.load(SoundPlayer.PLAY_SOUNDS);
	}

	@Override
	public void destroy() {
		Log.d("PlayScreen", "destroy");
		// reset dereferences ground, pocket, background and ballQueue, so destroy must only run
		// after loadLevel.
		reset();

		launcher.backMesh = null;
		launcher.frontMesh = null;
		launcher.indexBuffer = null;
		launcher.rightBand = null;
		launcher.leftBand = null;

		world = null;
		game.sound.unload(SoundPlayer.PLAY_SOUNDS);
	}

	public void reset() {
		scale = 1;
		zoomScale = 1;
		cameraTarget = new PointF(0.0f, 0.0f);
		cameraPos = new PointF(0.0f, 0.0f);

		cameraX = cameraOffsetX = 0;
		cameraOffsetY = levelGapY = 0;
		launchCount = 0;
		starCount = 0;

		launcher.reset();

		canFire = false;

		if (slingShot != null) {
			Log.d("SlingShotControl", "destroyed!");
			slingShot = null;
		}

		launchedBall = null;

		// Bodies are destroyed in the world before the references are dropped; dropping only the
		// list entries would leave them simulated.
		world.destroyBody(ground.body);
		ground = null;
		world.destroyBody(pocket.body);
		pocket = null;

		background.update();
		background = null;

		ballQueue.back.update();

		// The rack balls are updated and then removed from the front until the list is empty.
		while (ballQueue.balls.size() > 0) {
			ballQueue.balls.get(0).update();
			ballQueue.balls.remove(0);
		}

		ballQueue = null;

		clearTrail();

		if (loadedBall != null) {
			loadedBall.destroyBody(world);
			loadedBall = null;
		}

		while (flyingBalls.size() > 0) {
			flyingBalls.get(0).destroyBody(world);
			flyingBalls.remove(0);
		}

		while (blocks.size() > 0) {
			Box box = blocks.get(0);
			world.destroyBody(box.body);
			blocks.remove(0);
		}

		while (targets.size() > 0) {
			Platform platform = targets.get(0);
			world.destroyBody(platform.body);

			// A platform's child bodies are separate world bodies and must be destroyed along with
			// the platform body.
			for (int i = 0; i < platform.children.size(); i++) {
				world.destroyBody(platform.children.get(i).body);
			}

			targets.remove(0);
		}

		while (obstacles.size() > 0) {
			Wood wood = obstacles.get(0);
			world.destroyBody(wood.body);
			obstacles.remove(0);
		}

		flightTween = null;

		// Shared entity counter goes back to zero so the next level starts numbering again.
		Entity.instanceCount = 0;
	}

	public void loadLevel(Level level) {
		this.level = level;

		scale = level.baseScale;

		if (scale > 1.0f) {
			zoomScale = (scale - 1.0f) / 1.0f + 1.0f;
		} else if (scale < 1.0f) {
			zoomScale = 1.0f - (1.0f - scale) / 1.0f;
		} else {
			zoomScale = 1;
		}

		zoomScale = scale;

		// zoomScale equals scale at this point, so this is the level width in screen units.
		float worldWidth = level.size.x * zoomScale;

		// When the level is wider than the screen, cameraOffsetX is the negative scroll limit. For
		// example, 1000 wide on an 800 screen gives -200.
		if (worldWidth >= Game.WIDTH) {
			cameraOffsetX = Game.WIDTH - worldWidth;
			cameraX = 0;
		} else {
			cameraX = cameraOffsetX = 0;
		}

		float worldHeight = level.size.y * scale;

		// A positive gap means the level is shorter than the screen; in that case the camera is
		// pushed down by the gap.
		levelGapY = Game.HEIGHT - worldHeight;

		if (worldHeight >= Game.HEIGHT) {
			cameraOffsetY = 0;
		} else {
			cameraOffsetY = levelGapY;
		}

		// The target is clamped between the negative scroll limit and 0. With cameraX 0 and a
		// limit of -200, the result is 0.
		float targetX = Math.max(cameraOffsetX, Math.min(0.0f, cameraX));
		cameraTarget.x = targetX;

		float targetY = Math.max(levelGapY, Math.min(0.0f, cameraOffsetY));
		cameraTarget.y = targetY;

		// The camera starts one third of the way from its current place toward the target.
		cameraPos.x = cameraX + (cameraTarget.x - cameraX) / 3.0f;
		cameraPos.y = cameraOffsetY + (cameraTarget.y - cameraOffsetY) / 3.0f;
		background = new Background(level.size);
		ground = new Ground(world, new PointF(0, level.rotation),
				level.size);
		pocket = new Pocket(world, new PointF(0, 0), level.size);

		launcher.origin = new PointF(level.slingshot.x, level.slingshot.y);
		launcher.restPouch = new PointF(launcher.origin.x
				+ SlingshotView.POUCH_OFFSET.x, launcher.origin.y
				+ SlingshotView.POUCH_OFFSET.y);
		// The pouch starts 15 px left of its rest point.
		launcher.pouch = new PointF(launcher.restPouch.x - 15,
				launcher.restPouch.y);
		launcher.leftForkEnd = new PointF(launcher.origin.x
				+ SlingshotView.LEFT_FORK_OFFSET.x, launcher.origin.y
				+ SlingshotView.LEFT_FORK_OFFSET.y);
		launcher.rightForkEnd = new PointF(launcher.origin.x
				+ SlingshotView.RIGHT_FORK_OFFSET.x, launcher.origin.y
				+ SlingshotView.RIGHT_FORK_OFFSET.y);

		// The rack sits at (14, 14) and is filled from the level's ball list.
		ballQueue = new BallRack(new PointF(14, 14), level.balls);

		for (int i = 0; i < level.platforms.size(); i++) {
			targets.add(new Platform(level.platforms.get(i), world));
		}

		for (int i = 0; i < level.woods.size(); i++) {
			obstacles.add(new Wood(level.woods.get(i), world));
		}

		for (int i = 0; i < level.boxes.size(); i++) {
			app.level.Box box = level.boxes.get(i);
			blocks.add(new Box(new PointF(box.x, box.y), box.type, world));
		}

		// Loading leaves the screen running.
		state = 0;
	}

	public int getState() {
		return state;
	}

	public void pause() {
		state = 1;
		visible = false;
	}

	public final void clearTrail() {
		while (trailPoints.size() > 0) {
			trailPoints.remove(0);
		}
	}

	public void resume() {
		state = 0;
		visible = true;
	}

	@Override
	public void update(float deltaTime) {
		// When paused or ended, physics, input and animations all freeze.
		if (state != 0) {
			return;
		}

		// Play runs at 0.6 speed. At 60 fps each frame adds about 0.01 s, so a physics step of
		// 1/60 s happens roughly every second frame; leftover time carries over.
		float scaledTime = deltaTime * playbackSpeed;
		timeAccumulator += scaledTime;

		while (timeAccumulator >= timeStep) {
			// States are saved just before each step, so the blend after the loop has the last two
			// physics states.
			for (int i = 0; i < flyingBalls.size(); i++) {
				flyingBalls.get(i).saveState();
			}

			if (launchedBall != null) {
				launchedBall.saveState();
			}

			for (int i = 0; i < blocks.size(); i++) {
				Box box = blocks.get(i);
				if (box.body != null) {
					box.previousPosition = box.body.getPosition().clone();
					box.previousAngle = box.body.getAngle();
				}
			}

			for (int i = 0; i < targets.size(); i++) {
				Platform platform = targets.get(i);
				// Only moving platforms and jointed woods store a previous position; the same
				// conditions gate the blending further down.
				if (platform.data.isDynamic == 1) {
					platform.previousPosition = platform.body.getPosition().clone();
				}

				for (int j = 0; j < platform.children.size(); j++) {
					TreeBody treeBody = platform.children.get(j);
					if (treeBody.treeNode.isDynamic == 1
							|| treeBody.platformData.isDynamic == 1) {
						treeBody.previousPosition = treeBody.body.getPosition()
								.clone();
					}
				}
			}

			for (int i = 0; i < obstacles.size(); i++) {
				Wood wood = obstacles.get(i);
				if (wood.data.hasJoint) {
					wood.previousPosition = wood.body.getPosition().clone();
				}

				if (wood.data.hasArc) {
					wood.previousAngle = wood.body.getAngle();
				}
			}

			// The fixed step keeps the simulation independent of frame rate.
			world.step(timeStep, velocityIterations, positionIterations);
			// Forces are cleared after each step so applied forces do not carry into the next
			// step.
			world.clearForces();

			timeAccumulator -= timeStep;

			for (int i = 0; i < targets.size(); i++) {
				Platform platform = targets.get(i);

				// Moving platform cycle: mode 0 waits (waitTime counts the wait), mode 1 travels to
				// anchor.position, mode 2 travels back to data.position. lastLeg records which
				// leg ended last, so the right delay and direction are chosen next.
				movement: {
					// Static platforms skip the cycle but still update their children below.
					if (platform.data.isDynamic != 1) {
						break movement;
					}
					Vec2 worldPosition = platform.body.getPosition();
					if (platform.mode == 0) {
						platform.waitTime += timeStep;
						if (platform.lastLeg == 0 || platform.lastLeg == 2) {
							if (platform.waitTime >= platform.data.anchor.startDelay) {
								platform.waitTime = 0.0f;
								platform.lastLeg = 0;
								platform.mode = 1;
								platform.moveToward(platform.data.anchor.position);
							}
						} else {
							if (platform.waitTime >= platform.data.anchor.endDelay) {
								platform.waitTime = 0.0f;
								platform.lastLeg = 0;
								platform.mode = 2;
								platform.moveToward(platform.data.position);
							}
						}
					} else {
						PointF anchor;
						if (platform.mode == 1) {
							anchor = platform.data.position;
							// Distances are in pixels (body meters times 100). A travel leg ends
							// once the body is travelLength away from the point it left:
							// data.position for mode 1, anchor.position for mode 2.
							if (new PointF(worldPosition.x * 100.0f - anchor.x,
									worldPosition.y * 100.0f - anchor.y).length() >= platform.travelLength) {
								// Setting lastLeg to 1 makes the next wait use endDelay and then
								// head back in mode 2. Ending mode 2 sets 2, which leads to
								// startDelay and mode 1.
								platform.lastLeg = 1;
							} else {
								break movement;
							}
						} else {
							anchor = platform.data.anchor.position;
							if (new PointF(worldPosition.x * 100.0f - anchor.x,
									worldPosition.y * 100.0f - anchor.y).length() >= platform.travelLength) {
								platform.lastLeg = 2;
							} else {
								break movement;
							}
						}

						platform.mode = 0;
						// The body is stopped at the end of each leg; moveToward is called only
						// when a new leg starts.
						platform.body.setLinearVelocity(new Vec2(0, 0));
					}
				}

				for (int j = 0; j < platform.children.size(); j++) {
					TreeBody treeBody = platform.children.get(j);
					treeBody.update(timeStep);
				}
			}

			for (int i = 0; i < obstacles.size(); i++) {
				Wood obstacle = obstacles.get(i);

				if (!obstacle.data.hasJoint) {
					// Woods without a joint never move on their own, and only jointed woods take
					// part in the cycle.
					continue;
				}
				Vec2 worldPosition = obstacle.body.getPosition();

				// Same wait/travel cycle as the platforms: mode, waitTime and lastLeg
				// work as they do there.
				if (obstacle.mode == 0) {
					obstacle.waitTime += timeStep;
					if (obstacle.lastLeg == 0 || obstacle.lastLeg == 2) {
						if (obstacle.waitTime >= obstacle.data.joint.startDelay) {
							obstacle.waitTime = 0.0f;
							obstacle.lastLeg = 0;
							obstacle.mode = 1;
							obstacle.moveTowards(obstacle.data.joint.position);
						}
					} else {
						if (obstacle.waitTime >= obstacle.data.joint.endDelay) {
							obstacle.waitTime = 0.0f;
							obstacle.lastLeg = 0;
							obstacle.mode = 2;
							obstacle.moveTowards(obstacle.data.position);
						}
					}
				} else {
					PointF anchor;

					if (obstacle.mode == 1) {
						anchor = obstacle.data.position;

						// Measured from the point the wood left, in pixels, exactly as for
						// platforms.
						if (new PointF(worldPosition.x * 100.0f - anchor.x,
								worldPosition.y * 100.0f - anchor.y).length() >= obstacle.travelLength) {
							obstacle.lastLeg = 1;
						} else {
							continue;
						}
					} else {
						anchor = obstacle.data.joint.position;
						if (new PointF(worldPosition.x * 100.0f - anchor.x,
								worldPosition.y * 100.0f - anchor.y).length() >= obstacle.travelLength) {
							obstacle.lastLeg = 2;
						} else {
							continue;
						}
					}

					obstacle.mode = 0;
					obstacle.body.setLinearVelocity(new Vec2(0, 0));
				}
			}
		}

		// Drawing state blended between the saved and the current physics step
		float blendFactor = timeAccumulator / timeStep;

		for (int i = 0; i < flyingBalls.size(); i++) {
			flyingBalls.get(i).interpolate(blendFactor);
		}

		if (launchedBall != null) {
			launchedBall.interpolate(blendFactor);
		}

		for (int i = 0; i < blocks.size(); i++) {
			Box box = blocks.get(i);
			if (box.body != null && box.previousPosition != null) {
				PointF current = new PointF(box.body.getPosition().x * 100.0f,
						box.body.getPosition().y * 100.0f);
				PointF previous = new PointF(box.previousPosition.x * 100.0f,
						box.previousPosition.y * 100.0f);
				box.position.x = MatrixUtil.blend(current.x, previous.x,
						blendFactor, current.x);
				box.position.y = MatrixUtil.blend(current.y, previous.y,
						blendFactor, current.y);
				float angle = box.body.getAngle();
				// 57.295776 converts radians to degrees for drawing.
				box.angle = MatrixUtil.blend(angle, box.previousAngle, blendFactor, angle) * 57.295776f;
			}
		}

		for (int i = 0; i < targets.size(); i++) {
			Platform platform = targets.get(i);
			if (platform.data.isDynamic == 1 && platform.previousPosition != null) {
				PointF current = new PointF(platform.body.getPosition().x * 100.0f,
						platform.body.getPosition().y * 100.0f);
				PointF previous = new PointF(platform.previousPosition.x * 100.0f,
						platform.previousPosition.y * 100.0f);
				platform.position.x = MatrixUtil.blend(current.x, previous.x,
						blendFactor, current.x);
				platform.position.y = MatrixUtil.blend(current.y, previous.y,
						blendFactor, current.y);
			}

			for (int j = 0; j < platform.children.size(); j++) {
				TreeBody treeBody = platform.children.get(j);
				if ((treeBody.treeNode.isDynamic == 1
						|| treeBody.platformData.isDynamic == 1)
						&& treeBody.previousPosition != null) {
					PointF current = new PointF(treeBody.body.getPosition().x * 100.0f,
							treeBody.body.getPosition().y * 100.0f);
					PointF previous = new PointF(treeBody.previousPosition.x * 100.0f,
							treeBody.previousPosition.y * 100.0f);
					treeBody.position.x = MatrixUtil.blend(current.x,
							previous.x, blendFactor, current.x);
					treeBody.position.y = MatrixUtil.blend(current.y,
							previous.y, blendFactor, current.y);
				}
			}
		}

		for (int i = 0; i < obstacles.size(); i++) {
			Wood wood = obstacles.get(i);
			if (wood.data.hasJoint && wood.previousPosition != null) {
				PointF current = new PointF(wood.body.getPosition().x * 100.0f,
						wood.body.getPosition().y * 100.0f);
				PointF previous = new PointF(wood.previousPosition.x * 100.0f,
						wood.previousPosition.y * 100.0f);
				wood.center.x = MatrixUtil.blend(current.x, previous.x,
						blendFactor, current.x);
				wood.center.y = MatrixUtil.blend(current.y, previous.y,
						blendFactor, current.y);
			}

			if (wood.data.hasArc) {
				float angle = wood.body.getAngle();
				wood.angle = MatrixUtil.blend(angle, wood.previousAngle, blendFactor, angle) * 57.295776f;
			}
		}

		// released and slingReleased are one-frame signals: they are read here and cleared right
		// after. A press is ignored while the pause button is being clicked.
		if (released && canFire) {
			if (!pauseButton.clicked) {
				slingShot = new SlingshotControl(touchPoint.x, touchPoint.y);
			}
		}

		if (slingReleased) {
			if (slingShot != null) {
				Log.d("SlingShotControl", "destroyed!");
				slingShot = null;
				clearTrail();

				// A ball is fired only if the pull went beyond the 15 px dead zone. Otherwise
				// letting go just drops the control and the ball stays loaded.
				if (launcher.released) {
					// Launch uses the same pullOffset × 80 × range input as the trajectory
					// preview, so the dots match the real shot.
					loadedBall.body = loadedBall.createBody(world, new PointF(
							launcher.pullOffset.x * 80.0f * level.slingshot.range,
							launcher.pullOffset.y * 80.0f * level.slingshot.range));
					// A fresh BallData is what the update reads back as user data to learn about
					// impacts, rests and pocketing.
					loadedBall.body.setUserData(new BallData(0));
					loadedBall.phase = 1;
					loadedBall.saveState();
					game.sound.play(game.sound.launchSound);
					launchCount++;

					launchedBall = loadedBall;
					flyingBalls.add(launchedBall);

					loadedBall = null;
					// Firing is blocked until the next ball's loading tween finishes.
					canFire = false;
					launcher.reset();
				}
			}
		}

		released = false;
		slingReleased = false;

		if (slingShot != null) {
			SlingshotControl shot = slingShot;
			float alpha;
			float offset;

			shot.pressed = false;

			if (shot.dragging) {
				float angle = (float) Math.atan2(shot.touchPoint.y
						- shot.centerY, shot.touchPoint.x - shot.centerX);
				float distance = new PointF(shot.touchPoint.x - shot.centerX,
						shot.touchPoint.y - shot.centerY).length();

				// The drag is capped at a 50 px radius, so pullDistance runs from 0 to 1.
				if (distance > 50) {
					distance = 50;
				}

				shot.childSprite.x = shot.centerX
						+ (float) Math.cos(angle) * distance;
				shot.childSprite.y = shot.centerY
						+ (float) Math.sin(angle) * distance;
				shot.angle = angle;
				shot.pullDistance = distance / 50.0f;
				shot.pressed = true;
			}

			// The two sprites spin at 50 and 100 degrees per second. A single subtraction wraps
			// them, which holds while one frame adds less than 360.
			alpha = shot.parentSprite.rotation + 50 * deltaTime;
			shot.parentSprite.rotation = alpha > 360 ? alpha - 360 : alpha;
			offset = shot.childSprite.rotation + 100 * deltaTime;
			shot.childSprite.rotation = offset > 360 ? offset - 360 : offset;

			if (shot.pressed) {
				alpha = shot.angle;

				// The pouch pull goes up to 75 px. For example, a 30 px drag gives pullDistance
				// 0.6 and a pull of 45 px, past the 15 px dead zone.
				float length = shot.pullDistance * 75.0f;
				// With offset 0, the sine and cosine terms that use it below vanish, so the pouch
				// sits length px from rest along the drag angle.
				offset = 0.0f;

				if (length > 15.0f) {
					launcher.restAngle = alpha;
					launcher.seatAngle = (float) (alpha * 180.0f / Math.PI);
					launcher.pouch.x = (float) Math.cos(launcher.restAngle) * length
							+ launcher.restPouch.x
							- (float) Math.sin(launcher.restAngle) * offset;
					launcher.pouch.y = (float) Math.sin(launcher.restAngle) * length
							+ ((float) Math.cos(launcher.restAngle) * offset
							+ launcher.restPouch.y);
					launcher.bandsDirty = true;

					// Turning by π points pullOffset opposite to the drag, which is the direction
					// the ball will fly.
					alpha -= (float) Math.PI;

					PointF oldOffset = new PointF(launcher.pullOffset.x,
							launcher.pullOffset.y);
					launcher.pullOffset.x = (float) Math.cos(alpha) * length;
					launcher.pullOffset.y = (float) Math.sin(alpha) * length;
					// pullGrowth is how much the pull grew this frame; it feeds the stretch-sound
					// check below.
					launcher.pullGrowth = launcher.pullOffset.length()
							- oldOffset.length();
					launcher.released = true;
					launcher.dragging = true;
				} else if (launcher.released) {
					launcher.reset();
				}
			}
		}

		// The band geometry is rebuilt at most once per frame, and only when the pouch moved.
		if (launcher.bandsDirty) {
			launcher.bandsDirty = false;
			launcher.rebuildBands();
		}

		launcher.stretchTimer += deltaTime;

		// Stretch growth is summed over windows of 0.3 s and then cleared.
		if (launcher.stretchTimer > 0.3f) {
			launcher.stretchTotal = 0.0f;
			launcher.stretchTimer = 0.0f;
		}

		if (launcher.dragging) {
			launcher.stretchTotal += launcher.pullGrowth;
			// The sound plays when the pull grew more than 15 px within a window, and at most once
			// every 800 ms.
			if (launcher.stretchTotal > 15.0f) {
				if (new Date().getTime() - launcher.lastStretchSoundTime > 800L) {
					game.sound.play(game.sound.stretchSound);
					launcher.lastStretchSoundTime = new Date().getTime();
				}
			}
		}

		if (launcher.dragging) {
			launcher.dragging = false;
			if (loadedBall != null) {
				BallSprite ball = loadedBall;
				if (launcher.released) {
					// The ball rides 12 px behind the pouch, on the side away from the launch
					// direction.
					ball.position.x = (float) Math.cos(launcher.restAngle
							- (float) Math.PI) * 12.0f + launcher.pouch.x;
					ball.position.y = (float) Math.sin(launcher.restAngle
							- (float) Math.PI) * 12.0f + launcher.pouch.y;
				} else {
					ball.position.x = launcher.restPouch.x;
					ball.position.y = launcher.restPouch.y;
				}

				clearTrail();

				if (launcher.released) {
					// Preview the flight path in a separate world
					World simulationWorld = new World(new Vec2(0.0f, 9.8f),
							true);
					Body body = ball.createBody(simulationWorld,
							new PointF(
									launcher.pullOffset.x * 80.0f
											* level.slingshot.range,
									launcher.pullOffset.y * 80.0f
											* level.slingshot.range));

					for (int i = 0; i < 10; i++) {
						simulationWorld.step(timeStep, velocityIterations,
								positionIterations);
						// Ten dots, one per step. Alpha falls from 1.0 for i = 0 to 0.28 for i =
						// 9.
						trailPoints.add(new TrajectoryDot(
								(body.getPosition().x * 100.0f),
								(body.getPosition().y * 100.0f), 0.2f
										+ (0.8f * (10 - i) / 10)));
					}
				}
			}
		}

		for (int i = 0; i < flyingBalls.size(); i++) {
			BallSprite flyingBall = flyingBalls.get(i);

			// phase: 1 flying, 2 fading out, 3 remove. A ball fades once it has been resting and
			// spinning slower than 5 rad/s for more than 0.1 s, or after three contacts in a row
			// with the same contactSerial.
			if (flyingBall.phase == 1) {
				BallData data = (BallData) flyingBall.body.getUserData();
				if (data.impacted) {
					data.impacted = false;
					// Impacts with an impulse of 0.3 or less make no sound, but the flag and
					// impulse are still cleared.
					if (data.impulse > 0.3f) {
						game.sound.play(game.sound.impactSound, data.impulse);
					}
					data.impulse = 0.0f;
				}

				if (data.pocketed) {
					data.pocketed = false;
					flyingBall.phase = 3;
				} else if (data.touching) {
					// restTime builds up only while the ball is touching something and is zeroed
					// once it is free.
					flyingBall.restTime += deltaTime;
					if (flyingBall.restTime > 0.1f) {
						if (Math.abs(flyingBall.body.getAngularVelocity()) < 5.0f) {
							flyingBall.phase = 2;
							flyingBall.createAnimation();
						}
					}
				} else {
					flyingBall.restTime = 0.0f;
				}

				if (data.contactBegun) {
					data.contactBegun = false;
					flyingBall.hasHit = true;
					// sameContactCount counts consecutive contacts that report the same
					// contactSerial; a different serial restarts the count at 1.
					if (data.contactSerial == flyingBall.lastContactSerial) {
						flyingBall.sameContactCount++;
					} else {
						flyingBall.lastContactSerial = data.contactSerial;
						flyingBall.sameContactCount = 1;
					}
				}

				if (flyingBall.sameContactCount >= 3) {
					flyingBall.phase = 2;
					flyingBall.createAnimation();
				}
			} else if (flyingBall.phase == 2) {
				// Animations advance in whole milliseconds, and value 0 drives the ball's alpha.
				flyingBall.animation.advance((int) (deltaTime * 1000.0f));
				flyingBall.alpha = flyingBall.animation.values[0];

				if (flyingBall.animation.finished) {
					flyingBall.animation = null;
					flyingBall.phase = 3;
				}
			}

			if (flyingBall.phase == 3) {
				flyingBall.destroyBody(world);
				flyingBalls.remove(i);
				// Stepping back keeps the element that moved into slot i from being skipped.
				i--;
			}
		}

		// After the first hit the next ball may load while this one is still flying.
		if (launchedBall != null && launchedBall.hasHit) {
			launchedBall = null;
		}

		if (loadedBall == null && launchedBall == null) {
			BallInHandSprite target = null;
			if (ballQueue.balls.size() > 0) {
				// The slide left by 36 px is only started when at least two balls were queued, so
				// one ball remains after the removal below and the rack layout code can read the
				// last element.
				if (ballQueue.balls.size() > 1) {
					BallInHandSprite nextBall = ballQueue.balls.get(1);
					ballQueue.animation = new Animation(new float[] { nextBall.position.x },
							new float[] { nextBall.position.x - 36.0f }, 500, 2);
				}

				target = ballQueue.balls.remove(0);
			}

			if (target != null) {
				// The rack position is converted into world coordinates by undoing the camera
				// offset and scale, so the flight starts where the rack ball was drawn.
				float[] from = new float[] {
						(target.position.x - cameraTarget.x) / scale,
						(target.position.y - cameraTarget.y) / scale, 0.0f };
				float[] to = new float[] {
						launcher.released ? launcher.pouch.x
								: launcher.restPouch.x,
						launcher.released ? launcher.pouch.y
								: launcher.restPouch.y, 360.0f * 3 };
				// The flight goes to the pouch over 1000 ms and spins through three full turns
				// (1080 degrees). canFire is set when it finishes.
				flightTween = new Animation(from, to, 1000, 2);
				loadedBall = new BallSprite(new PointF());
			} else {
				// When the rack is empty no ball is loaded, which opens the loss check below.
				loadedBall = null;
			}
		}

		for (int i = 0; i < blocks.size(); i++) {
			Box box = blocks.get(i);
			box.update(deltaTime, game.sound);

			// Phase 2 means the box is done; its body is destroyed and it leaves the list, and an
			// empty list means a win.
			if (box.phase == 2) {
				world.destroyBody(box.body);
				blocks.remove(i);
				i--;
			}
		}

		if (flightTween != null) {
			flightTween.advance((int) (deltaTime * 1000.0f));

			if (loadedBall != null) {
				loadedBall.position = new PointF(flightTween.values[0],
						flightTween.values[1]);
				loadedBall.setRotationDeg(flightTween.values[2]);
			}

			if (flightTween.finished) {
				flightTween = null;
				canFire = true;
			}
		}

		BallInHandSprite ball;
		PointF position;

		if (ballQueue.animation != null) {
			ballQueue.animation.advance((int) (deltaTime * 1000.0f));
			for (int i = 0; i < ballQueue.balls.size(); i++) {
				ball = ballQueue.balls.get(i);
				if (i == 0) {
					ball.position.x = ballQueue.animation.values[0];
				} else {
					// Balls after the first are spaced 36 px apart, following the animated first
					// ball.
					position = ballQueue.balls.get(i - 1).position;
					ball.position.x = position.x + 36.0f;
				}
			}

			// The rack backing stretches 27 px past the last ball's x, measured from the rack
			// origin.
			ballQueue.back.setLength(ballQueue.balls
					.get(ballQueue.balls.size() - 1).position.x
					+ 27.0f - ballQueue.origin.x);
			if (ballQueue.animation.finished) {
				ballQueue.animation = null;
			}
		}

		if (blocks.size() == 0) {
			for (int i = 0; i < 3; i++) {
				// Stars go to the first threshold the launch count fits under. For example, with
				// thresholds 2, 4 and 6, three launches stop at i = 1, giving 2 stars. If no
				// threshold fits, starCount stays 0.
				if (launchCount <= level.starThresholds[i]) {
					starCount = 3 - i;
					((SailwinGameActivity) game.activity).onLevelFinished();
					break;
				}
			}
			state = 2;
			endState = 2;
			visible = false;

		} else {
			// A loss is only possible once no ball is loaded or in flight.
			if (loadedBall == null && flyingBalls.size() == 0) {
				this.idleTimer += scaledTime;

				// The level is lost once no box is moving any more
				boolean settled = true;
				for (int i = 0; i < blocks.size(); i++) {
					Box b = blocks.get(i);
					// One box that is still moving or not in phase 0 keeps the level alive.
					if ((b.phase != 0) || (b.moving)) {
						settled = false;
						break;
					}
				}

				if (settled) {
					idleTimer = 0.0f;
					state = 2;
					endState = 1;
					visible = false;
					((SailwinGameActivity) game.activity).onLevelFinished();
				}
			}
		}
		// The pause press is acted on after the frame's work; resetState then clears the button
		// flags for the next frame.
		if (pauseButton.released) {
			pause();
			paused = true;
		}

		pauseButton.resetState();
	}
}
