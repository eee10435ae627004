/*
 * Acts as a provider that, on each get(), pulls a context, component factory, clock, executor and
 * settings from its five providers and builds a new AdRenderer from them. Nothing is cached here:
 * each call queries every provider again in the same order, and whether the values repeat depends
 * on those providers.
 */
package ads.render;

import android.content.Context;

import com.google.android.gms.internal.ads.zzaby;
import com.google.android.gms.internal.ads.zzdzb;
import com.google.android.gms.internal.ads.zzeoy;
import com.google.android.gms.internal.ads.zzeph;

public final class RendererFactory implements zzeoy {
    public final zzeph<Context> contextProvider;
    public final zzeph<ComponentFactory> loaderProvider;
    public final zzeph<TimeSource> clockProvider;
    public final zzeph<zzdzb> executorProvider;
    public final zzeph<zzaby> settingsProvider;

    public RendererFactory(zzeph<Context> contextProvider, zzeph<ComponentFactory> loaderProvider,
                    zzeph<TimeSource> clockProvider, zzeph<zzdzb> executorProvider,
                    zzeph<zzaby> settingsProvider) {
        this.contextProvider = contextProvider;
        this.loaderProvider = loaderProvider;
        this.clockProvider = clockProvider;
        this.executorProvider = executorProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        ComponentFactory adLoader = loaderProvider.get();
        TimeSource clock = clockProvider.get();
        zzdzb executor = executorProvider.get();
        zzaby settings = settingsProvider.get();

        // A fresh renderer is returned on every call.
        return new AdRenderer(context, adLoader, clock, executor, settings);
    }
}
