package app.game.physics;

import android.graphics.PointF;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

// class that represents a pocket
public class Pocket
{
	// physics
	public Body body;

	/**
	 * Dimensions are in drawable units. The body is static because no body type is set.
	 */
	public Pocket(World world, PointF centre, PointF dimensions) {
		float width = dimensions.x;
		float height = dimensions.y;
		// fit the dimensions to a 5:3 ratio
		if (width / height > 1.6666666f) {
			height = 0.6f * width;
		} else {
			width = height * 1.6666666f;
		}
		// a definition for the box2d body
		BodyDef bodyDef = new BodyDef();
		// the position in metres
		bodyDef.position.set(centre.x / 100f, centre.y / 100f);
		// create the body
		body = world.createBody(bodyDef);
		
		// define fixtures for the body
		// create an instance of the shape
		PolygonShape shape = new PolygonShape();
		// set the size of the shape in metres and the offset of its centre
		shape.setAsBox(0.2f, height / 100f, 
			new Vec2(-1f, 0), 0);
		// create a definition for the fixture
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.restitution = 0.3f;
		fixtureDef.friction = 1f;
		// Each fixture is a sensor, so balls pass through and only the contact events record
		// pocketing.
		fixtureDef.isSensor = true;
		// and attach the shape to the body with it
		body.createFixture(fixtureDef);
		
		shape = new PolygonShape();
		// the offset moves the shape right to its intended position
		shape.setAsBox(0.2f, height / 100f, 
			new Vec2((width + 100f) / 100f, 0), 0);
		// reuse the definition for the next fixture
		fixtureDef.shape = shape;
		// and attach the shape to the body with it
		body.createFixture(fixtureDef);
		
		shape = new PolygonShape();
		shape.setAsBox(width / 100f, 0.2f, 
			new Vec2(width / 2 / 100f, -height / 100f), 0);
		// reuse the definition for the next fixture
		fixtureDef.shape = shape;
		// and attach the shape to the body with it
		body.createFixture(fixtureDef);
		// Kind 6 is what ContactHandler uses to detect pocketing, so it must stay 6.
		body.setUserData(new PocketData(6));
	}
}
