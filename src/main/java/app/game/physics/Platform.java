/*
 * Turns a level platform record into a jbox2d body with two box fixtures, a textured quad and
 * child trunk bodies. The record's size code selects the mesh, the texture path and the pixel
 * offsets and sizes of both boxes, which are converted to metres at 100 pixels each. Platforms
 * marked dynamic become kinematic bodies and record their distance to the anchor. moveToward then
 * steers such a body by setting its velocity toward a target point.
 */
package app.game.physics;

import android.graphics.PointF;
import android.util.Log;

import app.level.HeightTree;
import app.level.Tree;
import app.graphics.TextureLoader;

import util.gl.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Platform {
    public Vec2 previousPosition;
    public Body body;
    public float alpha = 1.0f;
    public PointF position;
    /**
     * Filled by the constructor with one trunk body per node of the level record, in node order.
     */
    public ArrayList<TreeBody> children = new ArrayList<TreeBody>();
    public app.level.Platform data;
    public int mode = 0;
    public float waitTime = 0;
    public int lastLeg = 0;
    public float travelLength = 0;
	
	public int pictex = -1;
	/**
	 * Kept so reloadTexture can load the same texture that the size switch chose.
	 */
	public String texPath;

	public FloatBuffer mVertexBuffer;
	public ShortBuffer mIndexBuffer;


	public Platform(app.level.Platform p, World w) {
		// The coordinates are copied into a new PointF, so later edits to p.position do not change
		// it.
		position = new PointF(p.position.x, p.position.y);  //a bit redundant, actually.
		data = p;
		
    	PointF bodyOffset = new PointF();
    	PointF bodySize = new PointF();
    	PointF arm0Offset = new PointF();
    	PointF arm0Size = new PointF();

        // Codes 0 to 6 run from extra small to the largest texture; bodyOffset/bodySize give the
        // first fixture box and arm0Offset/arm0Size the second, all in pixels relative to the body
        // origin.
        switch (data.size) {
           case 0:
               mVertexBuffer = BufferUtils.createVertexBuffer(0, 0f, 64, 128);
                texPath = "img/play_screen/platform_xsmall.png";
                bodyOffset.set(40, 11);
                bodySize.set(80, 22);
                arm0Offset.set(39, 41);
                arm0Size.set(64, 38);
                break;                
            
            case 1:
               mVertexBuffer = BufferUtils.createVertexBuffer(-32, -64f, 32, 64);
                texPath = "img/play_screen/platform_small.png";
                bodyOffset.set(0, -18);
                bodySize.set(116, 22);
                arm0Offset.set(-1, 12);
                arm0Size.set(102, 38);                
                break;
                
            case 2:
               mVertexBuffer = BufferUtils.createVertexBuffer(-32, -128f, 32, 128);
                texPath = "img/play_screen/platform_medium.png";
                bodyOffset.set(1, -21);
                bodySize.set(192, 16);
                arm0Offset.set(1, 8);
                arm0Size.set(182, 44);                
                break;
                
            case 3:
               mVertexBuffer = BufferUtils.createVertexBuffer(-32, -256f, 32, 256);
                texPath = "img/play_screen/platform_large.png";
                bodyOffset.set(-2, -20);
                bodySize.set(310, 20);
                arm0Offset.set(-3, 11);
                arm0Size.set(302, 40);                
                break;
			
				case 4:
				   mVertexBuffer = BufferUtils.createVertexBuffer(0, 0f, 64, 512);
					texPath = "img/play_screen/platform_xlarge.png";
					bodyOffset.set(209, 11);
					bodySize.set(414, 20);
					arm0Offset.set(208, 42);
					arm0Size.set(402, 40);
					break;

				case 5:
				   mVertexBuffer = BufferUtils.createVertexBuffer(0, 0f, 64, 512);
					texPath = "img/play_screen/platform_xxlarge.png";
					bodyOffset.set(257, 11);
					bodySize.set(510, 20);
					arm0Offset.set(257, 42);
					arm0Size.set(502, 40);
					break;

				case 6:
				   mVertexBuffer = BufferUtils.createVertexBuffer(0, 0f, 64, 1024);
					texPath = "img/play_screen/platform_xxxlarge.png";
					bodyOffset.set(300, 11);
					bodySize.set(600, 20);
					arm0Offset.set(300, 42);
					arm0Size.set(588, 40);
					break;

				default:
					break;
        }

        mIndexBuffer = BufferUtils.createIndexBuffer();
        pictex = TextureLoader.load(texPath);
        BodyDef bd = new BodyDef();	//Physics body.
        
        // A kinematic body moves only by the velocity it is given, not by forces or collisions;
        // other platforms keep the default static type.
        if (data.isDynamic == 1) bd.type = BodyType.KINEMATIC;
        
        bd.position.set(p.position.x/100.0f, p.position.y/100.0f);
        body = w.createBody(bd);
           PolygonShape polyShape = new PolygonShape();                        
           
           // setAsBox takes half extents, so each pixel size is halved and divided by 100: size
           // 1's 116x22 box becomes half extents of 0.58 by 0.11 m, centred 0.18 m below the
           // origin.
           polyShape.setAsBox(bodySize.x/2.0f/100.0f, bodySize.y/2.0f/100.0f,
        		   new Vec2(bodyOffset.x/100.0f, bodyOffset.y/100.0f), 0.0f);   
           FixtureDef fd = new FixtureDef();
           fd.shape = polyShape;
           fd.friction = 1.0f;
           fd.restitution = 0.3f;    
           body.createFixture(fd);           
           polyShape = new PolygonShape();                        

           polyShape.setAsBox(arm0Size.x/2.0f/100.0f, arm0Size.y/2.0f/100.0f,
        		   new Vec2(arm0Offset.x/100.0f, arm0Offset.y/100.0f), 0.0f);           
           // Reusing fd gives the second box the same friction and restitution as the first.
           fd.shape = polyShape;
           body.createFixture(fd);           

           body.setUserData(new Entity(2));

        for (int j = 0 ; j < p.nodes.size() ; j++) {
            TreeBody proj = null;
            // Each node must be a Tree or a HeightTree, since anything else fails the HeightTree
            // cast. Tree nodes become FixedTrunk and the rest Trunk, each given the level record,
            // this platform and the world.
            if (p.nodes.get(j) instanceof Tree) {
                proj = new FixedTrunk(((Tree)p.nodes.get(j)), p, this, w);
            }
            else {
                proj = new Trunk(((HeightTree)p.nodes.get(j)), p, this, w);
            }
            children.add(proj);				//Add tree bodies to the tree body list of platform.
        }
        if (p.isDynamic == 1) {
        	// This is the straight-line pixel distance from the start position to the anchor; for
        	// example, a start of (100,200) and an anchor at (400,600) give 500.
        	travelLength = (new PointF(data.anchor.position.x - position.x, 
        			data.anchor.position.y - position.y)).length();
        }
	}

    public final void moveToward(PointF p) {
    	// The body position is in metres, so it is multiplied by 100 to compare with the pixel
    	// target.
    	PointF pv = new PointF( 
    			p.x - body.getPosition().x * 100,
    			p.y - body.getPosition().y * 100 );

    	// Normalises the offset and scales it to the anchor speed: a body at (100,200) px, a
    	// target of (400,600) and a speed of 50 give (30,40). If the target equals the body
    	// position, the length is zero and the components become NaN.
    	pv = new PointF( pv.x / pv.length() * data.anchor.speed, pv.y / pv.length() * data.anchor.speed );
    	
    	Log.d("Platform", "pv.x : " + pv.x + ", pv.y : " + pv.y);
    	
    	// Dividing by 100 sets the velocity in metres, (0.3,0.4) in the example, and the body
    	// keeps it until it is set again.
    	body.setLinearVelocity(new Vec2(pv.x/100, pv.y/100));    	
    }
    
    public final void reloadTexture() {
        pictex = TextureLoader.load(texPath);
    }  
	
}
