package app.game.physics;

import util.gl.BufferUtils;

import android.graphics.PointF;

import app.game.core.SoundPlayer;
import app.graphics.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Box
{
	public PointF position;
	public float fade;
	public float angle;
	public float holdTime;
	/**
	 * Colour 0, 1 and 2 pick blue, green and orange textures; any other value leaves textureId at
	 * -1.
	 */
	public int colour; // blue initially
	/**
	 * Stage indexes the three textures for the colour, so it must stay between 0 and 2.
	 */
	public int stage; // stage changes when lit
	public int timer;
	public int phase;
	public Vec2 previousPosition;
	public boolean moving;
	public int[] blueTextures;
	public int[] greenTextures;
	public int[] orangeTextures;
	public int textureId;
	public FloatBuffer vertexBuffer;
	public ShortBuffer indexBuffer;
	public Body body;
	public float previousAngle;
	
	public Box(PointF position, int colour, World world) {
		fade = 1;
		angle = 0;
		blueTextures = new int[3];
		textureId = -1;
		greenTextures = new int[3];
		orangeTextures = new int[3];
		holdTime = 0;
		timer = 0;
		stage = 0;
		moving = false;
		phase = 0;
		this.colour = 0;
		this.position = position;
		this.colour = colour;
		// create texture and buffers for drawing
		vertexBuffer = BufferUtils.createVertexBuffer(-32f, 
			-32f, 32f, 32f);
		indexBuffer = BufferUtils.createIndexBuffer();
		loadTextures();
		selectTexture();
		
		// a definition for the box2d body
		BodyDef bodyDef = new BodyDef();
		// the position in metres
		bodyDef.position.set(position.x / 100f, position.y / 100f);
		bodyDef.type = BodyType.DYNAMIC;
		// create the body
		body = world.createBody(bodyDef);
		
		// define a fixture for the body
		// create an instance of the shape
		PolygonShape shape = new PolygonShape();
		// set the half extents of the shape in metres
		shape.setAsBox(0.19f, 0.19f);
		// create a definition for the fixture
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 0.5F;
		fixtureDef.shape = shape;
		fixtureDef.restitution = 0.3f;
		// and attach the shape to the body with it
		body.createFixture(fixtureDef);
		// Kind 1 marks boxes in ContactHandler, which casts user data of that kind to BoxData.
		body.setUserData(new BoxData(1));
	}
	
	public final void loadTextures() {
		blueTextures[0] = TextureLoader.load("img/play_screen/box_blue_1.png");
		blueTextures[1] = TextureLoader.load("img/play_screen/box_blue_2.png");
		blueTextures[2] = TextureLoader.load("img/play_screen/box_blue_3.png");
		greenTextures[0] = TextureLoader.load("img/play_screen/box_green_1.png");
		greenTextures[1] = TextureLoader.load("img/play_screen/box_green_2.png");
		greenTextures[2] = TextureLoader.load("img/play_screen/box_green_3.png");
		orangeTextures[0] = TextureLoader.load("img/play_screen/box_orange_1.png");
		orangeTextures[1] = TextureLoader.load("img/play_screen/box_orange_2.png");
		orangeTextures[2] = TextureLoader.load("img/play_screen/box_orange_3.png");
	}
	
	/**
	 * The impulse flags are read and then cleared each frame, so hits between updates fold into
	 * one value, with only the latest impulse kept.
	 */
	public void update(float timePassed, SoundPlayer soundPlayer) {
		Vec2 position = body.getPosition();
		if (previousPosition != null) {
			// This compares exact floats, so a box near but not on its previous position counts as
			// moving.
			if ((new PointF(position.x, position.y)).equals(previousPosition.x, previousPosition.y)) {
				moving = false;
			} else {
				moving = true;
			}
		} else {
			moving = true;
		}
		switch (phase) {
		case 0:
			if (stage == 1) {
				// When lit, the box stays at stage 1 for 50 updates and then goes back to stage 0.
				if (timer < 50) {
					timer++;
				} else {
					stage = 0;
					selectTexture();
					timer = 0;
				}
			}
			BoxData userData = (BoxData) body.getUserData();
			if (userData.boxHit) {
				userData.boxHit = false;
				// play a sound
				if (userData.boxHitImpulse > 0.3f) {
					soundPlayer.play(soundPlayer.boxSound, userData.boxHitImpulse);
				}
				// light up
				if (userData.boxHitImpulse > 0.2f) {
					stage = 1;
					selectTexture();
				}
				userData.boxHitImpulse = 0;
			}
			if (userData.ballHit) {
				userData.ballHit = false;
				// play a sound
				if (userData.ballHitImpulse > 0.3f) {
					soundPlayer.play(soundPlayer.ballSound, userData.ballHitImpulse);
				}
				// light up
				if (userData.ballHitImpulse > 0.2f) {
					stage = 1;
					selectTexture();
				}
				userData.ballHitImpulse = 0;
			}
			if (userData.wallHit) {
				userData.wallHit = false;
				// play a sound
				if (userData.wallHitImpulse > 0.3f) {
					soundPlayer.play(soundPlayer.wallSound, userData.wallHitImpulse);
				}
				// light up
				if (userData.wallHitImpulse > 0.2f
					) {
					stage = 1;
					selectTexture();
				}
				userData.wallHitImpulse = 0;
			}
			if (userData.released) {
				userData.released = false;
				phase = 2;
				return;
			} else if (userData.touching) {
				holdTime += timePassed;
				if (holdTime > 0.1f) {
					phase = 1;
					stage = 2;
					selectTexture();
				}
				return;
			} else {
				holdTime = 0;
				return;
			}
		// Each update takes 0.05 off fade, so about 21 updates pass before fade goes below 0 and
		// the phase becomes 2; phase 2 matches no case and does nothing.
		case 1:
			fade = (float) (fade - 0.05D);
			if (fade < 0) {
				phase = 2;
				return;
			}
		}
	}
	
	// pick the texture for the colour and stage
	public final void selectTexture() {
		// Must run after loadTextures and whenever stage or colour changes.
		if (colour == 0) {
			textureId = blueTextures[stage];
		} else if (colour == 1) {
			textureId = greenTextures[stage];
		} else if (colour == 2) {
			textureId = orangeTextures[stage];
		}
	}
}
