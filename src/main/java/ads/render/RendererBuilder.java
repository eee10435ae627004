/*
 * Collects the modules for an ad loader component through chained setters that each return this
 * builder. It then builds an AdLoaderComponentImpl from them plus new config, transaction,
 * view-holder, reporting and execution modules. The event, config and session setters reject null,
 * while the listener, request and response setters accept it. The params argument of the
 * constructor is not stored.
 */
package ads.render;

import com.google.android.gms.internal.ads.zzbtq;
import com.google.android.gms.internal.ads.zzccd;
import common.util.AdUtil;

public final class RendererBuilder implements zzccd {
    public SessionModule sessionInfo;
    public ConfigModule config;
    public EventModule eventSource;
    public AdTransaction request;
    public ResponseModule response;
    public ListenerModule listener;
    public final AppComponent parent;

    public RendererBuilder(AppComponent parent, ComponentToken params) {
        this.parent = parent;
    }

    @Override
    public final zzccd zzb(EventModule eventSource) {
        if (eventSource == null) {
            // throw null raises a NullPointerException, so a missing module fails when it is set
            // rather than at build time.
            throw null;
        }
        this.eventSource = eventSource;
        return this;
    }

    @Override
    public final zzccd zze(ConfigModule config) {
        if (config == null) throw null;
        this.config = config;
        return this;
    }

    @Override
    public final zzccd zze(SessionModule sessionInfo) {
        if (sessionInfo == null) throw null;
        this.sessionInfo = sessionInfo;
        return this;
    }

    @Override
    public final zzbtq zza(ListenerModule listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public final zzbtq zza(AdTransaction request) {
        this.request = request;
        return this;
    }

    @Override
    public final zzbtq zza(ResponseModule response) {
        this.response = response;
        return this;
    }

    @Override
    public final Object zzaey() {
        // Builds exactly as zzagh does.
        return zzagh();
    }

    @Override
    public final AdLoaderComponent zzagh() {
        // The session, config and event modules are required; the others may stay unset.
        AdUtil.checkBuilderRequirement(sessionInfo, SessionModule.class);
        AdUtil.checkBuilderRequirement(config, ConfigModule.class);
        AdUtil.checkBuilderRequirement(eventSource, EventModule.class);

        // The extra modules are created anew on each build, so separate builds do not share them.
        return new AdLoaderComponentImpl(
                parent,
                new AdConfigModule(),
                new TransactionModule(),
                new ViewHolderModule(),
                new ReportingModule(),
                sessionInfo,
                config,
                new ExecutionModule(),
                eventSource,
                request,
                response,
                listener,
                null);
    }
}
