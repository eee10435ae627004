/*
 * Base class of Anchor and ArcShape, built with a numeric type code.
 */
package app.level;

public class Shape {


    public Shape(int type ) {
    }
}
