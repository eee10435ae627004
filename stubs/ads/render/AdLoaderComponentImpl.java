// Stand-in for the ad SDK's ad loader component implementation: only the members ads.render calls.
package ads.render;

public final class AdLoaderComponentImpl implements AdLoaderComponent {
    public AdLoaderComponentImpl(AppComponent parent, AdConfigModule adConfig, TransactionModule transaction,
            ViewHolderModule viewHolder, ReportingModule reporting, SessionModule session, ConfigModule config,
            ExecutionModule execution, EventModule events, AdTransaction request, ResponseModule response,
            ListenerModule listener, Object extra) {
    }
}
