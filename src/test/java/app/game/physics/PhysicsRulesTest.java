/*
 * Drives a JBox2D World with a ContactHandler listener and the game's Box, BallSprite, Wood,
 * Ground and Pocket types, stepping at 60 Hz. It checks the flags written to body user data,
 * Box.update's stage and phase timing, blended draw angles, and the wait-and-travel cycles run by
 * PlayScreen.update. Tests that need sound or a full level build a real SailwinGameActivity
 * through Robolectric and fire its surface callbacks at 800 by 480 before a PlayScreen is made.
 * Positions are given in pixels, bodies report meters, and the progress checks convert between
 * them with a factor of 100.
 */
package app.game.physics;

import static org.junit.Assert.*;

import android.graphics.PointF;
import app.game.core.SoundPlayer;
import app.game.play.PlayScreen;
import app.graphics.TextureLoader;
import app.level.*;
import com.sailwin.knockdown.SailwinGameActivity;
import java.util.function.Consumer;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Physics rules of play, in a World joined to a ContactHandler as PlayScreen does. */
@RunWith(RobolectricTestRunner.class)
public class PhysicsRulesTest {
  static final float DT = 1 / 60f;
  World world;

  @Before public void setUp() {
    // Set here so TextureLoader.load can open assets even in tests that never build the activity.
    TextureLoader.assetManager = RuntimeEnvironment.getApplication().getAssets();
    // Gravity is +9.8 on y, so bodies fall toward larger y, as in screen pixels. The boolean is
    // JBox2D's sleep flag.
    world = new World(new Vec2(0, 9.8f), true);
    world.setContactListener(new ContactHandler());
  }

  /**
   * Each step uses 6 velocity and 2 position iterations and clears accumulated forces afterwards,
   * so a force applied once does not carry into later steps.
   */
  void step(int n) { for (int i = 0; i < n; i++) { world.step(DT, 6, 2); world.clearForces(); } }

  Body ball(float x, float y, float vx) {
    BallSprite b = new BallSprite(new PointF(x, y));
    b.body = b.createBody(world, new PointF());
    // The ball's user data is replaced by a BallData so ContactHandler can recognise the body as a
    // ball.
    b.body.setUserData(new BallData(0));
    b.body.setLinearVelocity(new Vec2(vx, 0));
    return b.body;
  }

  /** Fires a ball at vx m/s into a new box 40 px to its right; steps until ContactHandler flags the hit. */
  Box hit(float x, float vx) {
    Box box = new Box(new PointF(x, 100), 0, world);
    // The ball starts 40 px on the side opposite its motion, so it heads for the box whatever the
    // sign of vx.
    ball(vx > 0 ? x - 40 : x + 40, 100, vx);
    // Runs at most 30 steps, half a second. If the flag never rises, the box comes back unflagged
    // and the caller's assertions fail.
    for (int i = 0; i < 30 && !((BoxData) box.body.getUserData()).ballHit; i++) step(1);
    return box;
  }

  static SoundPlayer sound() { return game().game.sound; }

  static SailwinGameActivity game() {
    SailwinGameActivity a = Robolectric.buildActivity(SailwinGameActivity.class).setup().get();
    // The Game's surface callbacks are called by hand with a null GL object, so its surface setup
    // runs without a GL thread.
    a.game.onSurfaceCreated(null, null);
    a.game.onSurfaceChanged(null, 800, 480);
    return a;
  }

  // ---- ContactHandler ----

  @Test public void contact_ballHittingBox_flagsBoxImpulseAndBallContact() {
    Box box = hit(300, 8);
    BoxData bd = (BoxData) box.body.getUserData();
    BallData ball = (BallData) world.getBodyList().getUserData(); // last created body comes first
    assertTrue(bd.ballHit);
    assertTrue(bd.ballHitImpulse > 0);
    assertTrue(ball.contactBegun);
    // The ball stores the serial of the body it hit, so both flags are tied to the same contact.
    assertEquals(bd.serial, ball.contactSerial);
  }

  @Test public void contact_boxRestingOnGround_isTouching() {
    new Ground(world, new PointF(0, 400), new PointF(800, 480));
    Box box = new Box(new PointF(300, 300), 0, world);
    // Two seconds of steps let the box fall from 300 px onto ground starting at 400 px and settle
    // there.
    step(120);
    assertTrue(((BoxData) box.body.getUserData()).touching);
  }

  @Test public void contact_pocketFlagsOnlyOnLeavingSensor() {
    new Pocket(world, new PointF(0, 0), new PointF(800, 480)); // left sensor wall spans x -120..-80 px
    BallData ball = (BallData) ball(-50, 0, -10).getUserData();
    Box box = new Box(new PointF(-50, 200), 0, world);
    box.body.setLinearVelocity(new Vec2(-10, 0));
    BoxData bd = (BoxData) box.body.getUserData();
    // At 10 m/s, three steps of 1/60 s move both bodies 0.5 m (50 px) left. The ball goes from -50
    // to about -100 px, inside the sensor.
    step(3); // both now overlap the sensor
    assertFalse(ball.pocketed || bd.released);
    // Ten more steps move them about 167 px further, past the sensor's far edge at -120 px.
    // Leaving the sensor is what finally sets both flags.
    step(10);
    assertTrue(ball.pocketed);
    assertTrue(bd.released);
  }

  // ---- Box.update ----

  @Test public void box_ballHitOverPointTwoLightsForFiftyUpdates() {
    SoundPlayer sound = sound();
    // A 2 m/s hit gives an impulse between 0.1 and 0.2, which leaves stage at 0. The 8 m/s hit
    // from the right exceeds 0.2 and sets stage 1.
    Box soft = hit(100, 2);
    float soft0 = ((BoxData) soft.body.getUserData()).ballHitImpulse;
    assertTrue("soft impulse " + soft0, soft0 > 0.1f && soft0 < 0.2f);
    soft.update(DT, sound);
    assertEquals(0, soft.stage);
    Box hard = hit(1000, -8);
    assertTrue(((BoxData) hard.body.getUserData()).ballHitImpulse > 0.2f);
    hard.update(DT, sound);
    assertEquals(1, hard.stage);
    // Stage holds at 1 through the hit update and fifty more updates, and drops to 0 on the
    // fifty-second.
    for (int i = 0; i < 50; i++) hard.update(DT, sound);
    assertEquals(1, hard.stage);
    hard.update(DT, sound);
    assertEquals(0, hard.stage);
  }

  @Test public void box_onGroundOverTenthSecondFadesToPhaseTwo() {
    SoundPlayer sound = sound();
    new Ground(world, new PointF(0, 400), new PointF(800, 480));
    Box box = new Box(new PointF(300, 360), 0, world);
    step(120);
    // Each update adds 0.04 s of ground contact. The phase change needs more than 0.1 s, so it
    // comes on the third call.
    box.update(0.04f, sound);
    box.update(0.04f, sound);
    assertEquals(0, box.phase); // 0.08 s held
    box.update(0.04f, sound);
    assertEquals(1, box.phase); // 0.12 s held
    assertEquals(2, box.stage);
    int n = 0;
    // Each update must lower fade strictly. The loop ends when phase leaves 1 or after 30 updates,
    // and n counts the updates that faded.
    for (float last = box.fade; box.phase == 1 && n < 30; n++, last = box.fade) {
      box.update(0.04f, sound);
      assertTrue(box.fade < last);
    }
    assertEquals(2, box.phase);
    // 20 or 21 updates of 0.04 s make 0.8 to 0.84 s of fading. The range allows for float rounding
    // on the last update.
    assertTrue("fade updates " + n, n >= 20 && n <= 21);
  }

  // ---- Wood ----

  @Test public void wood_arcSpinsAtItsRateAndPlainWoodStays() {
    Wood cw = wood(100, 90, true), ccw = wood(400, 90, false), plain = wood(700, 0, false);
    step(60);
    // Sixty steps are one second, so 90 degrees per second gives a quarter turn: +pi/2 for
    // clockwise and -pi/2 for counter-clockwise.
    assertEquals(Math.PI / 2, cw.body.getAngle(), 0.01);
    assertEquals(-Math.PI / 2, ccw.body.getAngle(), 0.01);
    // With no arc, the wood keeps its 30-degree placement angle, pi/6, and its body is static.
    assertEquals(Math.PI / 6, plain.body.getAngle(), 1e-4);
    assertEquals(BodyType.STATIC, plain.body.getType());
  }

  Wood wood(float x, float degPerS, boolean clockwise) {
    app.level.Wood d = new app.level.Wood(new PointF(x, 100), 30, 0, 0);
    d.hasArc = degPerS != 0;
    if (d.hasArc) { d.angle = 0; d.arc = new ArcShape(degPerS, clockwise); }
    return new Wood(d, world);
  }

  // ---- Drawn angles, blended between the saved and the stepped physics state ----

  @Test public void draw_spinningBallBoxAndPlankAreDrawnBetweenTheSavedAndSteppedAngle() {
    BallSprite ball = new BallSprite(new PointF(100, 100));
    ball.body = ball.createBody(world, new PointF());
    ball.body.setAngularVelocity(3);
    // saveState keeps the pre-step angle in lastAngle. interpolate(0.25) then draws a quarter of
    // the way toward the stepped angle, in degrees.
    ball.saveState();
    step(1);
    ball.interpolate(0.25f);
    assertEquals(Math.toDegrees(ball.lastAngle + (ball.body.getAngle() - ball.lastAngle) * 0.25f), ball.rotationDeg, 1e-3);
    PlayScreen ps = play(l -> {
      l.boxes.add(new app.level.Box(600, 0, 0));
      app.level.Wood w = new app.level.Wood(new PointF(400, 100), 0, 0, 0);
      w.hasArc = true;
      w.arc = new ArcShape(90, true);
      l.woods.add(w);
    });
    // Index 1 is the added box, because play() puts the shelf box first.
    Box box = ps.blocks.get(1);
    Wood plank = ps.obstacles.get(0);
    box.body.setAngularVelocity(3);
    ps.update(DT);
    ps.update(DT); // 0.02 s: one 1/60 s physics step, and a fifth of a step left over to blend by
    assertEquals(Math.toDegrees(box.previousAngle + (box.body.getAngle() - box.previousAngle) * 0.2f), box.angle, 1e-2);
    assertEquals(Math.toDegrees(plank.previousAngle + (plank.body.getAngle() - plank.previousAngle) * 0.2f), plank.angle, 1e-2);
  }

  // ---- Wait-and-travel cycles driven by PlayScreen.update ----
  // Each goes out 100 px at about 200 px/s after 0.5 s, waits 1 s there, comes back, waits 0.5 s, goes again.

  @Test public void platform_dynamicRunsWaitAndTravelLegs() {
    PlayScreen ps = play(l -> {
      app.level.Platform p = new app.level.Platform(new PointF(400, 300), 1, 1);
      p.anchor = new Anchor(new PointF(400, 200), 200, 0.5f, 1f);
      l.platforms.add(p);
    });
    Body b = ps.targets.get(1).body;
    // Progress is 0 at the platform's 300 px and 1 at the anchor's 200 px, with y taken from
    // meters times 100.
    assertCycle(ps, 0.05f, () -> (300 - b.getPosition().y * 100) / 100);
  }

  @Test public void wood_jointTravelsToJointAndBack() {
    PlayScreen ps = play(l -> {
      app.level.Wood w = new app.level.Wood(new PointF(600, 150), 90, 0, 0);
      w.hasJoint = true;
      w.joint = new Anchor(new PointF(700, 150), 200, 0.5f, 1f);
      l.woods.add(w);
    });
    Body b = ps.obstacles.get(0).body;
    // Progress is 0 at x 600 px and 1 at the joint's 700 px.
    assertCycle(ps, 0.05f, () -> (b.getPosition().x * 100 - 600) / 100);
  }

  @Test public void trunk_growsToBoundAndBackToBase() {
    PlayScreen ps = play(l -> {
      HeightTree t = new HeightTree(new PointF(40, -20), 50, 0);
      t.hasBounds = true;
      t.bounds = new Bounds(150, 190, 0.5f, 1f); // 190 px/s steps past each end unless clamped
      l.platforms.get(0).nodes.add(t);
    });
    // targets.get(0) is the shelf platform from play(), and its first child is the trunk node
    // added above.
    Body b = ps.targets.get(0).children.get(0).body;
    assertCycle(ps, 0.005f, () -> { // collision height of all the trunk's fixtures, as 0..1 from 50 to 150 px
      float top = 0;
      for (Fixture f = b.getFixtureList(); f != null; f = f.getNext()) {
        PolygonShape s = (PolygonShape) f.getShape();
        for (int i = 0; i < s.getVertexCount(); i++) top = Math.min(top, s.getVertex(i).y);
      }
      // The most negative local y is the trunk's top. Its pixel height runs from 50 to 150 and is
      // mapped onto 0 to 1.
      return (-top * 100 - 50) / 100;
    });
  }

  /** A level whose box sits on a static shelf (kind 2, never "touching"), with a ball kept in the pouch. */
  static PlayScreen play(Consumer<Level> extra) {
    Level l = new Level();
    l.size = new PointF(800, 480);
    l.rotation = 450;
    l.baseScale = l.scale = 1;
    l.slingshot = new Slingshot(60, 380, 1);
    l.balls.add(new Ball(0));
    l.platforms.add(new app.level.Platform(new PointF(100, 300), 1, 0));
    l.boxes.add(new app.level.Box(100, 240, 0));
    extra.accept(l);
    // A full activity is built for its Game, so PlayScreen gets real sound and a sized surface.
    PlayScreen ps = new PlayScreen(game().game);
    ps.loadLevel(l);
    return ps;
  }

  interface Progress { float get(); }

  /**
   * Samples progress (0 at base, 1 at the far end) at set physics times (update(1/60) runs 0.01 s);
   * tol is how far past an end it may stop.
   */
  static void assertCycle(PlayScreen ps, float tol, Progress p) {
    // The cycle is a 0.5 s wait, 0.5 s out (100 px at 200 px/s), 1 s wait, 0.5 s back, 0.5 s wait,
    // then out again. Samples therefore fall at base (0.45), mid-way out (0.75), at the far end
    // (1.1 and 1.9), mid-way back (2.25), at base (2.7) and mid-way out again (3.25).
    float[] at = {0.45f, 0.75f, 1.1f, 1.9f, 2.25f, 2.7f, 3.25f};
    // Nothing has moved by the first sample, so it allows almost no slack. Mid-way samples only
    // need to lie inside 0.1 to 0.9.
    float[] lo = {-1e-4f, 0.1f, 1 - tol, 1 - tol, 0.1f, -tol, 0.1f};
    float[] hi = {1e-4f, 0.9f, 1 + tol, 1 + tol, 0.9f, tol, 0.9f};
    float t = 0;
    for (int i = 0; i < at.length; i++) {
      // t counts physics seconds at 0.01 per update and carries over between samples, so each
      // inner loop runs only the updates since the previous sample.
      for (; t < at[i]; t += 0.01f) ps.update(DT);
      float v = p.get();
      assertTrue("at " + at[i] + " s progress " + v, v >= lo[i] && v <= hi[i]);
      // PlayScreen.state must still be 0 at every sample.
      assertEquals(0, ps.state);
    }
  }
}
