/*
 * Holds one shared Constants instance, created when the class initializes.
 */
package ads.render;

public final class ConstantsHolder {
    public final static Constants instance = new Constants();
}
