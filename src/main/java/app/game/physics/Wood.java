/*
 * Turns a level's straight wood plank data into a textured quad and a JBox2D body with one box
 * fixture. The size index (0 to 4) picks the quad, the texture and the box height; position and
 * angle come from the data, scaled from pixels to physics units by 100. A plank with a joint
 * becomes kinematic and records travelLength, and moveTowards steers it toward a target at the
 * joint's speed. A plank with an arc becomes kinematic and spins at a constant angular velocity.
 */
package app.game.physics;

import util.gl.BufferUtils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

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

public class Wood {
  public PointF center;
  public float angle = 0;
  public Body body;
  public Vec2 previousPosition;
  public float previousAngle;
  public app.level.Wood data;
  public FloatBuffer vertexBuffer;
  public ShortBuffer indexBuffer;
  public String texturePath;
  public float alpha = 1;
  public int mode = 0;
  public float waitTime = 0;
  public int lastLeg = 0;
  public float travelLength = 0;
  public int textureId = -1;

  public Wood(app.level.Wood data, World world) {
    Log.d("Wood", "Created");
    this.center = new PointF(data.position.x, data.position.y);
    angle = data.angle;
    this.data = data;
    // Holds offset x, offset y, width and height of the physics box in pixels; setAsBox below
    // reads these four entries.
    float[] shapeAttrs = {};
    RectF shapeSize = null;
    RectF spriteSize = null;
    PointF textureSize = null;
    Log.d("Wood", "data.sizeType: " + data.size);
    // Curved wood is not handled here
    if (data.curved != 0) {
      throw new NullPointerException();
    }
    // Every size keeps the box 24 pixels wide and adds 50 pixels of height per step, from 100 at
    // size 0 to 300 at size 4; the texture height is the power of two that fits the sprite height.
    if (data.size == 0) {
      shapeSize = new RectF(-12, -50, 14, 50);
      spriteSize = new RectF(0, 0, 26, 100);
      textureSize = new PointF(32, 128);
      shapeAttrs = new float[]{0, 0, 24, 100};
      texturePath = "img/play_screen/wood_small.png";
    } else if (data.size == 1) {
      shapeSize = new RectF(-12, -75, 14, 75);
      spriteSize = new RectF(0, 0, 26, 150);
      textureSize = new PointF(32, 256);
      shapeAttrs = new float[]{0, 0, 24, 150};
      texturePath = "img/play_screen/wood_medium.png";
    } else if (data.size == 2) {
      shapeSize = new RectF(-12, -100, 14, 100);
      spriteSize = new RectF(0, 0, 26, 200);
      textureSize = new PointF(32, 256);
      shapeAttrs = new float[]{0, 0, 24, 200};
      texturePath = "img/play_screen/wood_large.png";
    } else if (data.size == 3) {
      shapeSize = new RectF(-12, -125, 14, 125);
      spriteSize = new RectF(0, 0, 26, 250);
      textureSize = new PointF(32, 512);
      shapeAttrs = new float[]{0, 0, 24, 250};
      texturePath = "img/play_screen/wood_xlarge.png";
    } else if (data.size == 4) {
      shapeSize = new RectF(-12, -150, 14, 150);
      spriteSize = new RectF(0, 0, 26, 300);
      textureSize = new PointF(32, 512);
      shapeAttrs = new float[]{0, 0, 24, 300};
      texturePath = "img/play_screen/wood_xxlarge.png";
    }
    vertexBuffer = BufferUtils.createTexturedQuad(shapeSize, spriteSize, textureSize);
    indexBuffer = BufferUtils.createIndexBuffer();
    loadTexture();
    BodyDef bodyDef = new BodyDef();
    // Without a joint or an arc the type stays at the BodyDef default, which in JBox2D is static.
    if (data.hasJoint || data.hasArc) {
      bodyDef.type = BodyType.KINEMATIC;
    }
    bodyDef.position.set(data.position.x/100, data.position.y/100);
    // Degrees are turned into radians, just as the position above is turned from pixels into
    // physics units.
    bodyDef.angle = data.angle*(float)Math.PI/180;
    body = world.createBody(bodyDef);
    PolygonShape shape = new PolygonShape();
    // Half extents again: size 0 gives 0.12 by 0.5 around the body origin.
    shape.setAsBox(
      shapeAttrs[2]/2/100,
      shapeAttrs[3]/2/100,
      new Vec2(shapeAttrs[0]/100, shapeAttrs[1]/100),
      0
    );
    FixtureDef fd = new FixtureDef();
    fd.shape = shape;
    fd.friction = 1.0f;
    fd.restitution = 0.3f;
    body.createFixture(fd);
    body.setUserData(new Entity(4));
    // travelLength is the pixel distance from the plank to its joint, for example offsets (30, 40)
    // give 50.
    if (data.hasJoint) {
      this.travelLength = new PointF(
        data.joint.position.x - data.position.x,
        data.joint.position.y - data.position.y
      ).length();
    }
    if (data.hasArc) {
      // arc.angle is read as degrees per second and turned into radians per second; clockwise
      // keeps the sign, so 90 clockwise gives about 1.571 and 90 counterclockwise about -1.571.
      float w = data.arc.angle*(float)Math.PI/180;
      w *= data.arc.clockwise ? 1 : -1;
      body.setAngularVelocity(w);
    }
  }

  public final void loadTexture() {
    textureId = TextureLoader.load(texturePath);
  }
  /**
   * Sets a velocity of length data.joint.speed pointing from the body to target, both measured in
   * pixels; a target 300 pixels to the right with speed 50 gives pv (50, 0) and a body velocity of
   * (0.5, 0). It reads data.joint and does not check whether the target has been reached.
   */
  public final void moveTowards(PointF target) {
    // The body position is in physics units, so it is scaled back to pixels before subtracting.
    PointF tv = new PointF(
      target.x - body.getPosition().x*100,
      target.y - body.getPosition().y*100
    );
    PointF pv = new PointF(
      tv.x/tv.length()*data.joint.speed,
      tv.y/tv.length()*data.joint.speed
    );
    Log.d("Wood", "pv.x : " + pv.x + ", pv.y : " + pv.y);
    body.setLinearVelocity(new Vec2(pv.x/100, pv.y/100));
  }
}
