/*
 * Drives an interstitial in two steps. zza applies the response's adapter config and asks the
 * adapter to load, passing the ad string, the JSON, the request's ad request and ad unit id, the
 * wrapped context, a load callback tied to this renderer, and the holder's listener. zzb then
 * builds an AdComponent from the transaction, the response, the holder name and a RenderModule
 * around the current view. It binds that view and points the holder's listener wrapper at the
 * component's adapter listener before returning the ad.
 */
package ads.render;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import ads.dynamic.WrappedObject;
import com.google.android.gms.internal.ads.zzanh;
import com.google.android.gms.internal.ads.zzaph;
import com.google.android.gms.internal.ads.zzcti;

public final class InterstitialRenderer implements zzcti {
    /**
     * Not set in this class; zzb passes whatever it holds when called, which may be null.
     */
    public View view;
    public final Context context;
    public final ComponentFactory adLoader;

    public InterstitialRenderer(Context context, ComponentFactory adLoader) {
        this.context = context;
        this.adLoader = adLoader;
    }

    @Override
    public final void zza(AdTransaction transaction, AdResponse response, AdapterHolder holder)
            throws AdapterException {
        // The adapter config must be applied before the load call. A RemoteException from either
        // call becomes an AdapterException.
        try {
            ((zzaph) holder.adapter).zzdr(response.adapterConfig);
            ((zzaph) holder.adapter).zza(response.adString,
                    response.adJson.toString(),
                    transaction.requestInfo.target.adRequest,
                    new WrappedObject(context),
                    new InterstitialLoadCallback(this,
                            holder,
                            null),
                    (zzanh) holder.listener,
                    transaction.requestInfo.target.adUnitId);
        } catch (RemoteException e) {
            throw new AdapterException(e);
        }
    }

    @Override
    public final Object zzb(AdTransaction transaction, AdResponse response, AdapterHolder holder) {
        // Only the first response entry is used, and get(0) throws if entries is empty.
        AdComponent component =
                adLoader.create(new AdParameters(transaction, response, holder.name),
                        new RenderModule(
                                view,
                                null,
                                new AdapterCallback(holder),
                                response.entries.get(0)
                        ));
        ((InterstitialComponent) component).viewBinderProvider.get().bind(view);

        ((ListenerWrapper) holder.listener).setListener((zzanh) component.adapterListener());
        return component.ad();
    }
}
