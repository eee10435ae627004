package app.game.physics;

import util.gl.BufferUtils;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.game.play.PlayScreen;

import util.math.MatrixUtil;
import app.game.core.ShaderProgram;
import app.game.graphics.Animation;
import app.graphics.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

// class that represents a ball
public class BallSprite
{
	public PointF position;
	public Animation animation;
	// physics
	public Body body;
	public float alpha = 1f;
	public int sameContactCount = 0;
	public float restTime = 0f;
	public boolean hasHit = false;
	public int lastContactSerial = 0;
	public int phase = 0;
	public float rotationDeg = 0f;
	public FloatBuffer vertexBuffer;
	public ShortBuffer indexBuffer;
	// textures
	public int textureId = -1;
	// position saving for interpolation
	public Vec2 lastPosition;
	public float lastAngle;

	public BallSprite(PointF position)
	{
		this.position = position;
		// create texture and buffers for drawing
		vertexBuffer = BufferUtils.createVertexBuffer(-16f, -16f, 16f, 16f);
		indexBuffer = BufferUtils.createIndexBuffer();
		reloadTexture();
	}
	
	/**
	 * Positions and forces are in drawable units and are divided by 100 to get metres, so 250 px
	 * becomes 2.5 m.
	 */
	public Body createBody(World world, PointF force) {
		// a definition for the box2d body
		BodyDef bodyDef = new BodyDef();
		// the position in metres
		bodyDef.position.set(position.x / 100f, position.y / 100f);
		bodyDef.type = BodyType.DYNAMIC;
		// enabled to prevent tunnelling at high speeds
		bodyDef.bullet = true;
		bodyDef.angularDamping = 0.5f;
		// create the body
		Body body = world.createBody(bodyDef);
		
		// define a fixture for the body
		// create an instance of the shape
		CircleShape shape = new CircleShape();
		// radius in metres
		shape.m_radius = 0.12f;
		// create a definition for the fixture
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 1.5f;
		fixtureDef.shape = shape;
		fixtureDef.restitution = 0.7f;
		fixtureDef.friction = 1f;
		// and attach the shape to the body with it
		body.createFixture(fixtureDef);
		
		// create a vector for the force
		Vec2 vector = new Vec2(force.x / 100f, force.y / 100f);
		// apply the force
		body.applyForce(vector, body.getWorldCenter());
		// The body is returned and not stored; the caller must assign it to the body field, or
		// saveState, interpolate and destroyBody will do nothing.
		return body;
	}
	
	/**
	 * Call this before each physics step so interpolate has the previous state to blend with.
	 */
	public void saveState() {
		if (body != null) {
			lastPosition = body.getPosition().clone();
			lastAngle = body.getAngle();
		}
	}

	/**
	 * Only one turn is taken off, so 800 becomes 440; negative values pass through as they are.
	 */
	public void setRotationDeg(float degrees) {
		if (degrees > 360f) {
			degrees -= 360f;
		}
		rotationDeg = degrees;
	}
	
	public void draw(ShaderProgram shaderProgram) {
		// position the vertex buffer to the beginning for x/y positions
		vertexBuffer.position(0);
		// set vertex attribute to the vertex buffer
		GLES20.glVertexAttribPointer(shaderProgram.positionHandle, 3, GLES20.GL_FLOAT, 
			false, 5 * 4, vertexBuffer);
		// move position to x/y texture coordinate start
		vertexBuffer.position(3);
		// set texture attribute to the vertex buffer
		GLES20.glVertexAttribPointer(shaderProgram.texCoordHandle, 2, GLES20.GL_FLOAT, 
			false, 5 * 4, vertexBuffer);

		Matrix.setIdentityM(shaderProgram.modelMatrix, 0);
		// perform the model matrix calculations that would normally be performed on the cpu
		MatrixUtil.translate(position.y, PlayScreen.scale, 
			PlayScreen.cameraTarget.y, shaderProgram.modelMatrix, 0, 
			position.x * PlayScreen.scale + PlayScreen.cameraTarget.x, 1f);
		Matrix.rotateM(shaderProgram.modelMatrix, 0, rotationDeg, 0, 0, 1);
		// viewModel = view * model
		Matrix.multiplyMM(shaderProgram.viewModelMatrix, 0, 
			shaderProgram.viewMatrix, 0, shaderProgram.modelMatrix, 0);
		// final mvp = projection * viewModel
		// scale for zoom
		Matrix.multiplyMM(shaderProgram.mvpMatrix, 0, 
			shaderProgram.projectionMatrix, 0, shaderProgram.viewModelMatrix, 0);
		// This scaling comes after projection, so it also scales the translation part of the
		// matrix.
		Matrix.scaleM(shaderProgram.mvpMatrix, 0, 
			PlayScreen.scale, PlayScreen.scale, 0);
		// set the mvp uniform
		GLES20.glUniformMatrix4fv(shaderProgram.mvpMatrixHandle, 1, false, shaderProgram.mvpMatrix, 0);
		
		// set texture unit 0 as the texture being used
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// set the fill texture to bound to texture unit 0
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		// make texture unit 0 the main texture used by the shader
		GLES20.glUniform1i(shaderProgram.textureHandle, 0);
		// set alpha
		GLES20.glUniform1f(shaderProgram.alphaHandle, alpha);
		// draw the vertices specifying
		// the shape maked by joining them (triangles)
		// the number of vertices
		// the type of draw indices 
		// the index array
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}

	public void destroyBody(World world) {
		if (body != null) {
			world.destroyBody(body);
		}
	}

	/**
	 * Alpha is the blend factor handed to MatrixUtil.blend; it returns early until saveState has
	 * run at least once.
	 */
	public void interpolate(float alpha) {
		if (body == null || lastPosition == null) {
			return;
		}
		// get the saved position in drawable world units
		PointF previousPosition = new PointF(lastPosition.x * 100f, 
			lastPosition.y * 100f);
		// get the current position in drawable world units
		PointF newPosition = new PointF(body.getPosition().x * 100f, 
			body.getPosition().y * 100f);
		// interpolate between the two
		position.x = MatrixUtil.blend(newPosition.x, previousPosition.x, alpha, newPosition.x);
		position.y = MatrixUtil.blend(newPosition.y, previousPosition.y, alpha, newPosition.y);
		// get the angle difference between the angles at the last position and the current position
		float rotationRad = body.getAngle() - lastAngle;
		// blend from the saved angle by alpha and set as degrees
		rotationDeg = 57.295776F * (lastAngle + rotationRad * alpha);
	}
	
	public final void createAnimation() {
		animation = new Animation(new float[]{ 1f }, new float[]{ 0f }, 500, 2);
	}
	
	// call upon context recreation
	public final void reloadTexture() {
		// Texture ids become invalid when the GL context is lost, so this must run again after
		// recreation.
		textureId = TextureLoader.load("img/play_screen/ball.png");
	}
}
