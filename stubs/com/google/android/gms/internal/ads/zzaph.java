// Stand-in for the ad SDK's interstitial mediation adapter: only the members ads.render calls.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import ads.dynamic.WrappedObject;
import ads.render.InterstitialLoadCallback;

public interface zzaph {
    void zzdr(String adapterConfig) throws RemoteException;

    void zza(String adString, String adJson, Object adRequest, WrappedObject context,
            InterstitialLoadCallback callback, zzanh listener, String adUnitId) throws RemoteException;
}
