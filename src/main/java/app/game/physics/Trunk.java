/*
 * Extends the tree body with a trunk whose length moves between the node's height and
 * bounds.targetLength, and rebuilds its textured quad and box fixture on each update in which it
 * moves. After the base update, a state machine waits in state 0, moves the length toward
 * targetLength in state 1, and moves it back toward height in state 2. targetDelay and returnDelay
 * set the waits. A node without bounds keeps its starting length.
 */
package app.game.physics;

import app.level.HeightTree;
import util.gl.BufferUtils;

import android.graphics.PointF;
import android.graphics.RectF;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Trunk extends TreeBody {

    public int      state = 0;
    public float    timer;
    public int      lastState;
    public Fixture  fixture;
    public float    length;

    @Override
    public void update(float delta) {
        super.update(delta);
        HeightTree tree = (HeightTree)this.treeNode;
        if (!tree.hasBounds)
            return;

        if (this.state == 0) {
            this.timer += delta;
            // lastState 0 on the first run, or 2, leads to the outward move after targetDelay;
            // lastState 1 leads to the return after returnDelay.
            if (this.lastState == this.state || this.lastState == 2) {
                if (this.timer >= tree.bounds.targetDelay) {
                    this.timer = 0;
                    this.lastState = 0;
                    this.state = 1;
                }
            } else {
                if (this.timer >= tree.bounds.returnDelay) {
                    this.timer = 0;
                    this.lastState = 0;
                    this.state = 2;
                }
            }
        } else {    
            // This is true when the target is longer than the rest height, so state 1 grows the
            // trunk and state 2 shrinks it; otherwise the signs swap. With height 100,
            // targetLength 150, growSpeed 50 and delta 0.1, length rises by 5 per update and is
            // clamped at 150.
            boolean invertDisplacement = tree.bounds.targetLength > tree.height;
            if (this.state == 1) {
                this.length += tree.bounds.growSpeed * delta * (
                        invertDisplacement ? 1 : -1);
                float maxLength = tree.bounds.targetLength;
                if ((invertDisplacement && this.length >= maxLength)
                        || (!invertDisplacement && this.length <= maxLength)) {
                    this.length = maxLength;
                    this.lastState = 1;
                    this.state = 0;
                }       
            } else {
                this.length += tree.bounds.growSpeed * delta * (
                        invertDisplacement ? -1 : 1);
                float minLength = tree.height;
                if ((invertDisplacement && this.length <= minLength)
                        || (!invertDisplacement && this.length >= minLength)) {
                    this.length = minLength;
                    this.lastState = 2;
                    this.state = 0;
                }
            }
            
            this.rebuildMesh();
            // The old fixture is destroyed before the new one is made, so the body holds one box
            // of the current length.
            this.body.destroyFixture(this.fixture);
            this.createFixture();
        }
        
    }

    public Trunk(HeightTree treeNode, app.level.Platform platformData, Platform anchor,
            World world) {
        super(treeNode, platformData, anchor, world);
        // length starts at the node's height, which is the value state 2 returns to.
        this.length = treeNode.height;
        
        this.rebuildMesh();
        this.texturePath = "img/play_screen/trunk_without_branch.png";
        this.loadTexture();
        this.createFixture();
    }
    
    public final void createFixture() {
        PolygonShape shape = new PolygonShape();
        // The half-height is half the length in world units, and the box centre sits that far
        // below the body origin, so the box spans 0 to -length/100; for length 200 that is
        // half-height 1 with centre (0.17,-1).
        float height = this.length / 2.0f / 100.0f;
        shape.setAsBox(0.165f, height, new Vec2(0.1700f, -height), 0.0f);
        
        FixtureDef def = new FixtureDef();
        def.density = 1f;
        def.shape = shape;
        def.restitution = 0.4f;
        this.fixture = this.body.createFixture(def);
    }
    
    public final void rebuildMesh() {
        // Both rectangles take length + 4 as their height, so the quad and its texture region
        // change together with length.
        this.vertexBuffer = BufferUtils.createTexturedQuad(
            new RectF(-5, -(this.length + 4), 59, 0),
            new RectF(0, 0, 64, this.length + 4),
            new PointF(64, 256)
        );
    }
    
}
