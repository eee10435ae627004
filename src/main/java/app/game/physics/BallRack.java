/*
 * Builds a ball-in-hand rack: one background strip sized to fit the level's balls, plus one sprite
 * per ball laid out left to right from the shared origin.
 */
package app.game.physics;

import android.graphics.PointF;

import app.level.Ball;

import app.game.graphics.Animation;

import java.util.ArrayList;

public class BallRack
{
	public PointF origin;
	public ArrayList<BallInHandSprite> balls; 
	public Animation animation;
	public BallInHandBack back;

	public BallRack(PointF position, ArrayList<Ball> levelBalls) {
		balls = new ArrayList<BallInHandSprite>();
		origin = position;
		// Length is 36 per ball plus 22, so 3 balls give 130; with no balls, 22 is under the 42
		// minimum and the strip keeps its default length.
		back = new BallInHandBack(origin, 
			levelBalls.size() * 36f + 22f);
		for (int i = 0; i < levelBalls.size(); i++) {
			// Ball i sits at origin.x + 27 + 36i, so the third ball is at origin.x + 99; each
			// sprite gets its own copied point and won't follow later changes to origin.
			balls.add(new BallInHandSprite(new PointF(origin.x + 27f 
				+ (i * 36f), origin.y + 20f)));
		}
	}
}
