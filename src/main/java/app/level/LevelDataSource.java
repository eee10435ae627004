/*
 * Loads the level list from the bundled XML asset and merges it with the player's saved progress
 * and settings. The constructor opens the asset through the game activity's asset manager and
 * hands a pull parser to parseXml, which builds one Level per level element and fills it from the
 * tags that follow. It then reads shared preferences to unlock levels, restore stars and choose
 * sound and music settings. getPreferencesEditor opens the same preference file, so keys written
 * through it are the ones read here on the next construction.
 */
package app.level;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.util.Log;

import com.sailwin.knockdown.R;
import com.sailwin.knockdown.SailwinGameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LevelDataSource {


    /**
     * Each of these starts at a default in the constructor and is replaced once preferences are
     * read.
     */
    public boolean isFirstTime;
    public boolean isSoundOn;
    public boolean isMusicOn;
    public boolean isInactive;
    public int lastOpenLevel;
    public Context context;

    public ArrayList<Level> levels;


    /**
     * Parsing runs first, so levels is filled before the unlock loop indexes into it. XML and I/O
     * failures are only logged, which keeps any levels parsed before the failure. A malformed
     * number makes parseFloat or parseInt throw NumberFormatException, which neither catch
     * handles, so it leaves the constructor.
     */
    public LevelDataSource(Context c) {
        lastOpenLevel=0;
        isMusicOn = true;
        isInactive = true;

        // set first time to true
        isFirstTime = true;
        isSoundOn = true;

        // create arraylist
        levels = new ArrayList<Level>();

        // parse xml
        this.context = c;
        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // The context must be a SailwinGameActivity, or this cast throws ClassCastException.
            // The stream is closed when parsing ends, whether it succeeds or throws.
            try (InputStream in_s = ((SailwinGameActivity) context).assetManager.open("xml/game_data.xml")) {
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                parser.setInput(in_s, null);
                parseXml(parser);
            }
        }
        catch(XmlPullParserException e) {
            e.printStackTrace();
            Log.d("Test XML", "error");
        }
        catch(IOException e) {
            e.printStackTrace();
            Log.d("Test XML", "error");
        }

        // set shared prefence
        Context context = this.context;
        // Opens the private preference file named by the savedPref string resource.
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.savedPref), Context.MODE_PRIVATE);


        //gets the last open level index from saved prefrence
        lastOpenLevel = sharedPref.getInt("lastOpenLevelIndex", 0);

        // Unlocks each level from index 0 through the saved index inclusive and restores its stars
        // from key "level"+index, defaulting to 0. For example, a saved index of 2 unlocks the
        // first three levels, and with no saved value only the first is unlocked.
        for (int i=0; i<=lastOpenLevel; i++) {
            Level level = levels.get(i);
            level.stars =  sharedPref.getInt("level" + i, 0);
            level.locked = false;
        }

        // gets first time bool variable from saved prefrence
        isFirstTime = sharedPref.getBoolean("isPlayingFirstTime", true);


        // checks whether progress has become older than 5 days or not
        isInactive = new Date().getTime() - sharedPref.getLong("lastPlayedTime", 0) > 432000000L ? true : false;

        // Saved sound and music choices are restored only for a recent player. A missing
        // lastPlayedTime reads as 0, which puts the gap far past the limit, so both settings stay
        // on.
        if(!isInactive) {
            isSoundOn = sharedPref.getBoolean("isSoundOn", true);
            isMusicOn = sharedPref.getBoolean("isMusicOn", true);
        }



    }

    /**
     * Walks parser events until END_DOCUMENT and acts only on start tags. Attributes are read by
     * position, not by name, so each element's attributes must come in the order indexed below.
     * Child tags write into the latest level and tree tags into the latest platform, so a level
     * must precede its contents and a platform its trees. platform is not reset when a new level
     * starts.
     */
    public final void parseXml(XmlPullParser parser)
            throws XmlPullParserException,IOException
    {
        Log.d("DataSource", "parseXML");

        // i numbers levels from 1 in document order; level and platform persist across iterations
        // as the current parents.
        int eventType = parser.getEventType();
        Level level = null;
        Platform platform = null;
        int isDynamic;
        int size =0;
        int side;
        int i =1;

        while (eventType != XmlPullParser.END_DOCUMENT){
            String name = null;
            switch (eventType){
                case XmlPullParser.START_TAG:

                    name = parser.getName();

                    //level
                    if ( name.equals("level") ){

                        level = new Level();
                        level.levelNumber = i++;
                        // Attribute 0 is rotation, 1 is width and 2 is height.
                        level.size = new PointF(Float.parseFloat(parser.getAttributeValue(1)), Float.parseFloat(parser.getAttributeValue(2)));
                        level.rotation = Float.parseFloat(parser.getAttributeValue(0));
                        // calculates the scale uniform value of level to fit in screen space
                        float minScale1 = 800.0f / level.size.x;
                        float minScale2 = 480.0f / level.size.y;
                        // Keeps the smaller ratio so both dimensions fit 800 by 480; a 1600 by 600
                        // level gives 0.5 and 0.8, so the scale is 0.5.
                        level.scale = minScale1 < minScale2 ? minScale1 : minScale2;
                        level.baseScale = level.scale;
                        levels.add(level);

                    } //slingShot
                    else if ( name.equals("slingShot") ){

                        // Attributes 0, 1 and 2 are x, y and range.
                        level.slingshot = new Slingshot(Float.parseFloat(parser.getAttributeValue(0)), Float.parseFloat(parser.getAttributeValue(1)), Float.parseFloat(parser.getAttributeValue(2)));

                    } else if ( name.equals("ballCountForStar")) {
                        // Exactly three integer thresholds, taken from attributes 0 to 2.
                        for (int j=0; j<3; j++) {
                            level.starThresholds[j] = Integer.parseInt(parser.getAttributeValue(j));
                        }
                    } // Ball
                    else if (name.equals("ball") ) {

                        // the ball type is read, but every ball is created as type 0
                        parser.getAttributeValue(0).equals("normal");
                        level.balls.add(new Ball(0));
                    } //Box
                    else if (name.equals("box") ) {
                        // Attribute 0 maps green to 1, yellow to 2 and anything else to 0;
                        // attributes 1 and 2 give x and y.
                        int type=0;
                        if ( parser.getAttributeValue(0).equals("green") ) {
                            type = 1;
                        } else if ( parser.getAttributeValue(0).equals("yellow") ) {
                            type = 2;
                        }
                        level.boxes.add(new Box(Float.parseFloat(parser.getAttributeValue(1)), Float.parseFloat(parser.getAttributeValue(2)), type));

                    } //Platform
                    else if (name.equals("platform") ) {
                        // "dynamic" gives 1 and anything else 0. Sizes map medium 2, large 3,
                        // xlarge 4, xxlarge 5, xxxlarge 6, and attributes 2 and 3 give the
                        // position.
                        isDynamic = parser.getAttributeValue(0).equals("dynamic") ? 1 : 0;
                        // unknown sizes fall back to 1, "xsmall" is 0
                        size = 1;
                        if ( parser.getAttributeValue(1).equals("xsmall") ) {
                            size = 0;
                        } else if ( parser.getAttributeValue(1).equals("medium") ) {
                            size = 2;
                        } else if ( parser.getAttributeValue(1).equals("large") ){
                            size = 3;
                        } else if( parser.getAttributeValue(1).equals("xlarge") ) {
                            size = 4;
                        }
                        else if( parser.getAttributeValue(1).equals("xxlarge") ) {
                            size = 5;
                        }
                        else if( parser.getAttributeValue(1).equals("xxxlarge") ) {
                            size = 6;
                        }
                        // create platform
                        platform = new Platform(new PointF(Float.parseFloat(parser.getAttributeValue(2)), Float.parseFloat(parser.getAttributeValue(3))), size, isDynamic);
                        // Only dynamic platforms read attributes 4 and 5 as the anchor position
                        // and 6 to 8 as speed, start delay and end delay; static ones keep anchor
                        // null.
                        if (isDynamic != 0) {
                            platform.anchor = new Anchor(new PointF(Float.parseFloat(parser.getAttributeValue(4)), Float.parseFloat(parser.getAttributeValue(5))), Float.parseFloat(parser.getAttributeValue(6)), Float.parseFloat(parser.getAttributeValue(7)), Float.parseFloat(parser.getAttributeValue(8)));
                        }
                        level.platforms.add(platform);


                    } //tree
                    else if ( name.equals("tree")  ) {
                        // Trees use their own size scale: unlisted names give 0, medium 1, large
                        // 2, xlarge 3, xxlarge 4.
                        isDynamic = parser.getAttributeValue(0).equals("dynamic") ? 1 : 0;
                        size = 0;
                        if ( parser.getAttributeValue(1).equals("medium") ) {
                            size = 1;
                        } else if ( parser.getAttributeValue(1).equals("large") ){
                            size = 2;
                        } else if( parser.getAttributeValue(1).equals("xlarge") ) {
                            size = 3;
                        }
                        else if( parser.getAttributeValue(1).equals("xxlarge") ) {
                            size = 4;
                        }
                        // "left" gives 0 and any other value 1. Position follows in attributes 3
                        // and 4, and a dynamic tree's anchor in 5 to 9, one place later than a
                        // platform's.
                        side = parser.getAttributeValue(2).equals("left") ? 0 :1;
                        Tree tree = new Tree(new PointF(Float.parseFloat(parser.getAttributeValue(3)), Float.parseFloat(parser.getAttributeValue(4))), size, side, isDynamic);
                        if (isDynamic != 0) {
                            tree.anchor = new Anchor(new PointF(Float.parseFloat(parser.getAttributeValue(5)), Float.parseFloat(parser.getAttributeValue(6))), Float.parseFloat(parser.getAttributeValue(7)), Float.parseFloat(parser.getAttributeValue(8)), Float.parseFloat(parser.getAttributeValue(9)));
                        }
                        ArrayList<TreeNode> trees = platform.nodes;
                        trees.add(tree);

                    } // treeOfDynamicHeight
                    else if ( name.equals("treeOfDynamicHeight")  ) {

                        isDynamic = parser.getAttributeValue(0).equals("dynamic") ? 1 : 0;
                        // Attributes 1 and 2 give the position and 3 the height; this element has
                        // no size or side.
                        HeightTree tree = new HeightTree(new PointF(Float.parseFloat(parser.getAttributeValue(1)), Float.parseFloat(parser.getAttributeValue(2))), Float.parseFloat(parser.getAttributeValue(3)), isDynamic);
                        if (isDynamic != 0) {
                            tree.anchor = new Anchor(new PointF(Float.parseFloat(parser.getAttributeValue(4)), Float.parseFloat(parser.getAttributeValue(5))), Float.parseFloat(parser.getAttributeValue(6)), Float.parseFloat(parser.getAttributeValue(7)), Float.parseFloat(parser.getAttributeValue(8)));
                        }
                        // The bounds flag follows the fields in use: attribute 9 after an anchor,
                        // otherwise 4. On "yes", target length, grow speed, target delay and
                        // return delay come from 10 to 13 or 5 to 8; otherwise bounds stays null.
                        if (parser.getAttributeValue( isDynamic != 0 ? 9 : 4  ).equals("yes")) {
                            tree.hasBounds = true;
                            if (isDynamic != 0) {
                                tree.bounds = new Bounds(Float.parseFloat(parser.getAttributeValue(10)), Float.parseFloat(parser.getAttributeValue(11)), Float.parseFloat(parser.getAttributeValue(12)), Float.parseFloat(parser.getAttributeValue(13)));
                            } else {
                                tree.bounds = new Bounds(Float.parseFloat(parser.getAttributeValue(5)), Float.parseFloat(parser.getAttributeValue(6)), Float.parseFloat(parser.getAttributeValue(7)), Float.parseFloat(parser.getAttributeValue(8)));
                            }
                        }
                        ArrayList<TreeNode> trees = platform.nodes;
                        trees.add(tree);


                    } // Wood
                    else if ( name.equals("wood") ) {

                        // "curved" gives 1 and anything else 0. Size uses the tree scale 0 to 4,
                        // then attributes 2 and 3 give the position and 4 the angle.
                        int curved = parser.getAttributeValue(0).equals("curved") ? 1 : 0;
                        int size1 = 0;
                        if ( parser.getAttributeValue(1).equals("medium") ) {
                            size1 = 1;
                        } else if ( parser.getAttributeValue(1).equals("large") ){
                            size1 = 2;
                        } else if( parser.getAttributeValue(1).equals("xlarge") ) {
                            size1 = 3;
                        } else if( parser.getAttributeValue(1).equals("xxlarge") ) {
                            size1 = 4;
                        }

                        Wood wood = new Wood(new PointF(Float.parseFloat(parser.getAttributeValue(2)),Float.parseFloat(parser.getAttributeValue(3))), Float.parseFloat(parser.getAttributeValue(4)), size1, curved);
                        // indexCount walks the optional groups: the joint flag is at 5, and "yes"
                        // consumes position, speed, start delay and end delay from 6 to 10.
                        int indexCount = 5;
                        if (parser.getAttributeValue(indexCount++).equals("yes")) {
                            wood.hasJoint = true;
                            wood.joint = new Anchor(new PointF(Float.parseFloat(parser.getAttributeValue(indexCount++)), Float.parseFloat(parser.getAttributeValue(indexCount++))), Float.parseFloat(parser.getAttributeValue(indexCount++)), Float.parseFloat(parser.getAttributeValue(indexCount++)), Float.parseFloat(parser.getAttributeValue(indexCount++)));
                        }
                        // The arc flag follows: at 11 after a joint, at 6 without one. On "yes" it
                        // reads the angle and a direction that is clockwise only for the exact
                        // string clockWise. Without a joint the arc uses 6, 7 and 8; with one it
                        // uses 11, 12 and 13.
                        if (wood.hasJoint) indexCount = 11;
                        if (parser.getAttributeValue(indexCount++).equals("yes")) {
                            wood.hasArc = true;
                            wood.arc = new ArcShape(Float.parseFloat(parser.getAttributeValue(indexCount++)), parser.getAttributeValue(indexCount++).equals("clockWise"));
                        }
                        level.woods.add(wood);

                    }

                    break;
            }
            // Advancing after every event, not only start tags, moves the loop past text and end
            // tags.
            eventType = parser.next();
        }
    }

    /**
     * Returns an editor on the file the constructor reads; changes persist only once the caller
     * commits or applies them.
     */
    public final SharedPreferences.Editor getPreferencesEditor() {
        Context context = this.context;
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.savedPref), Context.MODE_PRIVATE);
        return sharedPref.edit();
    }
}
