package app.level;

/**
 * The type argument is not stored.
 */
public class Shape2 {


    public Shape2(int type ) {
    }
}
