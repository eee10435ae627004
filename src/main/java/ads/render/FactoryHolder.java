/*
 * Holds one shared AdFactory instance, created when the class initializes.
 */
package ads.render;

public final class FactoryHolder {
    public final static AdFactory instance = new AdFactory();
}
