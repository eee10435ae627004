// Stand-in for the ad SDK's TransactionModule: only the members ads.render calls (none but the constructor).
package ads.render;

public final class TransactionModule {
}
