/*
 * Builds the physics and sprite data for one tree trunk. The trunk size (0 to 4) and the side
 * choose a vertex quad, a texture path, a box size and two offsets. Two box fixtures are then
 * added to the body inherited from TreeBody: the first uses shapeSize and shapeOffset, and the
 * second is a 30 by 10 box placed at jointOffset. All sizes start in pixels and are divided by 100
 * to get physics units.
 */
package app.game.physics;

import util.gl.BufferUtils;

import android.graphics.PointF;

import app.level.Platform;
import app.level.Tree;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class FixedTrunk extends TreeBody {
  public FixedTrunk(Tree tree, Platform plat, app.game.physics.Platform pBody, World world) {
    super(tree, plat, pBody, world);
    PointF shapeOffset = new PointF();
    PointF shapeSize = new PointF();
    PointF jointOffset = new PointF();
    // Size in pixels of the second box; it is the same for every trunk size, and only its offset
    // and angle change.
    PointF jointSize = new PointF(30, 10);
    // In degrees; it stays 0 except at trunk size 4, where side 1 tilts the second box by -35 and
    // any other side by -145.
    float angle = 0;
    if (tree.trunkSize == 0) {
      // Side 1 uses the plain texture; every other side value takes the left_branch texture with
      // its own offsets.
      if (tree.side == 1) {
        vertexBuffer = BufferUtils.createVertexBuffer(-64, -32, 64, 32);
        texturePath = "img/play_screen/trunk_small.png";
        shapeOffset.set(-13, -3);
        jointOffset.set(6, -23);
      } else {
        vertexBuffer = BufferUtils.createVertexBuffer(-104, -31, 124, 33);
        texturePath = "img/play_screen/trunk_small_left_branch.png";
        shapeOffset.set(16, -43);
        jointOffset.set(-3, -63);
      }
      shapeSize.set(32, 86);
    } else if (tree.trunkSize == 1) {
      if (tree.side == 1) {
        vertexBuffer = BufferUtils.createVertexBuffer(-128, -32, 128, 32);
        texturePath = "img/play_screen/trunk_medium.png";
        shapeOffset.set(-13, -41);
        jointOffset.set(6, -87);
      } else {
        vertexBuffer = BufferUtils.createVertexBuffer(-155, -31, 101, 33);
        texturePath = "img/play_screen/trunk_medium_left_branch.png";
        shapeOffset.set(16, -68);
        jointOffset.set(-2, -114);
      }
      shapeSize.set(32, 136);
    } else if (tree.trunkSize == 2) {
      if (tree.side == 1) {
        vertexBuffer = BufferUtils.createVertexBuffer(-128, -32, 128, 32);
        texturePath = "img/play_screen/trunk_large.png";
        shapeOffset.set(-13, -22);
        jointOffset.set(6, -87);
      } else {
        vertexBuffer = BufferUtils.createVertexBuffer(-193, -31, 63, 33);
        texturePath = "img/play_screen/trunk_large_left_branch.png";
        shapeOffset.set(16, -87);
        jointOffset.set(-2, -151);
      }
      shapeSize.set(32, 174);
    } else if (tree.trunkSize == 3) {
      if (tree.side == 1) {
        vertexBuffer = BufferUtils.createVertexBuffer(0, 0, 256, 64);
        texturePath = "img/play_screen/trunk_xlarge.png";
        shapeOffset.set(18, 120);
        jointOffset.set(37, 42);
      } else {
        vertexBuffer = BufferUtils.createVertexBuffer(-220, -31, 36, 33);
        texturePath = "img/play_screen/trunk_xlarge_left_branch.png";
        shapeOffset.set(16, -100);
        jointOffset.set(-2, -177);
      }
      shapeSize.set(32, 200);
    } else if (tree.trunkSize == 4) {
      if (tree.side == 1) {
        vertexBuffer = BufferUtils.createVertexBuffer(0, 0, 256, 64);
        texturePath = "img/play_screen/trunk_xxlarge.png";
        shapeOffset.set(17, 138);
        jointOffset.set(36, 43);
        angle = -35;
      } else {
        vertexBuffer = BufferUtils.createVertexBuffer(-256, -31, 0, 33);
        texturePath = "img/play_screen/trunk_xxlarge_left_branch.png";
        shapeOffset.set(16, -118);
        jointOffset.set(-3, -213);
        angle = -145;
      }
      shapeSize.set(32, 236);
    }
    // Loads texturePath, so it must run after the branch above has set it.
    loadTexture();
    PolygonShape shape = new PolygonShape();
    // setAsBox takes half extents, hence the /2 as well as the /100; for trunk size 0 the 32 by 86
    // box becomes half extents 0.16 by 0.43, centred at shapeOffset scaled the same way.
    shape.setAsBox(shapeSize.x/2/100, shapeSize.y/2/100, new Vec2(shapeOffset.x/100, shapeOffset.y/100), 0);
    FixtureDef fd = new FixtureDef();
    fd.shape = shape;
    fd.restitution = 0.4f;
    body.createFixture(fd);
    // A new shape is made for the second fixture while fd is reused, so the second fixture also
    // gets restitution 0.4 and only its shape differs.
    shape = new PolygonShape();
    // The angle goes from degrees to radians here; -35 degrees becomes about -0.611.
    shape.setAsBox(
      jointSize.x/2/100, jointSize.y/2/100,
      new Vec2(jointOffset.x/100, jointOffset.y/100),
      (float)(angle*(Math.PI/180))
    );
    fd.shape = shape;
    body.createFixture(fd);
  }
}
