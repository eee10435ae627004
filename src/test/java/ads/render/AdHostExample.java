package ads.render;

import ads.dynamic.WrappedObject;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import com.google.android.gms.internal.ads.*;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each ads.render job once, doing the SDK's part itself, and prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class AdHostExample {
    /**
     * A CompletableFuture that also satisfies zzdzc, so a result can be completed up front and
     * handed to code that expects a zzdzc.
     */
    static class Done<V> extends CompletableFuture<V> implements zzdzc<V> {}

    /**
     * A minimal LiteMessage registered with a default instance. dynamicMethod returns INFO for
     * method 3 and null otherwise, which lets the factory step compare zzf's result with INFO by
     * identity.
     */
    static class Msg extends LiteMessage {
        static final zzelh INFO = new zzelh() {};
        static { registerDefaultInstance(Msg.class, new Msg()); }
        @Override protected Object dynamicMethod(int method, Object a, Object b) { return method == 3 ? INFO : null; }
    }

    static void out(Object... parts) {
        StringBuilder sb = new StringBuilder();
        // A space goes before a part only when something has already been written.
        for (Object p : parts) sb.append(sb.length() == 0 ? "" : " ").append(p);
        System.out.println(sb);
    }

    @Test
    public void run() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();

        byte[] key = new byte[32], nonce = new byte[24];
        for (int i = 0; i < 32; i++) key[i] = (byte) i;
        XChaCha20Engine engine = new XChaCha20Engine(key, 0);
        byte[] ct = engine.encrypt(nonce, "show the ad".getBytes(StandardCharsets.UTF_8));
        // BigInteger's hex drops leading zero nibbles, so the printed ciphertext can be shorter
        // than two digits per byte. The decrypted string shows the round trip.
        out("XChaCha20Engine encrypt", new java.math.BigInteger(1, ct).toString(16),
                "decrypt", new String(engine.decrypt(nonce, ct), StandardCharsets.UTF_8));

        // In UTF-8, é takes two bytes, so the literal is 10 bytes: h at 0, é at 1 and 2, llo at 3
        // to 5, the space at 6 and ads at 7 to 9. substring(7, 10) is therefore ads.
        ByteArrayLiteral lit = new ByteArrayLiteral("h\u00e9llo ads".getBytes(StandardCharsets.UTF_8));
        byte[] buf = new byte[lit.size()];
        // The print below compares buf with lit.bytes to show whether writeTo copied every byte.
        lit.writeTo(new CodedWriter.ArrayWriter(buf, 0, buf.length));
        // The loop reads the substring back one raw byte at a time until isAtEnd, so read should
        // also spell ads.
        CodedReader reader = lit.substring(7, 10).newCodedReader();
        StringBuilder read = new StringBuilder();
        while (!reader.isAtEnd()) read.append((char) reader.readRawByte());
        out("ByteArrayLiteral size", lit.size(), "byteAt(0)", lit.byteAt(0), "substring(7,10)",
                lit.substring(7, 10).decode(StandardCharsets.US_ASCII), "equals copy", lit.equals(new ByteArrayLiteral(buf.clone())),
                "hashCode", lit.hashCode(), "decode", lit.decode(StandardCharsets.UTF_8), "isValidUtf8", lit.isValidUtf8(),
                "writeTo", Arrays.equals(buf, lit.bytes), "reader", read);

        out("MessageInfoFactory zze(Msg)", MessageInfoFactory.INSTANCE.zze(Msg.class), "zze(String)",
                MessageInfoFactory.INSTANCE.zze(String.class), "zzf(Msg) is Msg.INFO", MessageInfoFactory.INSTANCE.zzf(Msg.class) == Msg.INFO);

        // All three modules are set before zzagh. RendererBuilderTest shows that zzagh refuses to
        // build when the EventModule is missing.
        AdLoaderComponent loader = new RendererBuilder(new AppComponent(), new ComponentToken())
                .zze(new SessionModule()).zze(new ConfigModule(null, null)).zzb(new EventModule()).zzagh();
        out("RendererBuilder zzagh", loader.getClass().getSimpleName());

        // The executor provider returns Runnable::run, so any work posted runs on the calling
        // thread. The two get calls show whether each call builds a fresh object.
        RendererFactory factory = new RendererFactory(() -> ctx, () -> null, () -> null, () -> Runnable::run, zzaby::new);
        Object r1 = factory.get(), r2 = factory.get();
        out("RendererFactory get", r1.getClass().getSimpleName(), "new each get", r1 != r2);

        List<Object> built = new ArrayList<>();
        Done<InterstitialAd> future = new Done<>();
        future.complete(new InterstitialAd());
        // Both zzf overloads record their argument in call order and return the builder itself.
        // zzagl gives a component that, two calls deep, returns the future completed above.
        zzcjm builder = new zzcjm() {
            public zzcjm zzf(ConfigModule c) { built.add(c); return this; }
            public zzcjm zzf(SessionModule s) { built.add(s); return this; }
            public Component zzagl() { return () -> () -> future; }
        };
        ConfigModule.Builder template = new ConfigModule.Builder();
        RequestContext request = new RequestContext();
        Bundle extras = new Bundle();
        extras.putString("slot", "level-end");
        SessionModule session = new SessionModule();
        zzdzc<InterstitialAd> got = new RequestLoader(() -> builder, template, session).load(request, extras);
        // This cast relies on load handing the builder the ConfigModule before the SessionModule.
        ConfigModule config = (ConfigModule) built.get(0);
        out("RequestLoader load", got.get().getClass().getSimpleName(), "config request", config.request == request,
                "extras", config.extras.getString("slot"), "session", built.get(1) == session);

        List<String> calls = new ArrayList<>();
        zzaph adapter = new zzaph() {
            public void zzdr(String c) { calls.add("zzdr(" + c + ")"); }
            public void zza(String ad, String json, Object req, WrappedObject w, InterstitialLoadCallback cb, zzanh l, String unit) {
                calls.add("zza(" + ad + "," + json + "," + req + "," + unit + ")");
            }
        };
        ListenerWrapper wrapper = new ListenerWrapper();
        zzanh componentListener = new zzanh() {};
        View[] bound = new View[1];
        // The component's first argument stores whatever view it receives in bound[0], so the
        // print can show whether the renderer passed its own view.
        InterstitialRenderer renderer = new InterstitialRenderer(ctx,
                (params, module) -> new InterstitialComponent(() -> v -> bound[0] = v, componentListener, "the-ad"));
        renderer.view = new View(ctx);
        AdTransaction tx = new AdTransaction(new AdTransaction.RequestInfo(new AdTransaction.Target("req", "unit-1")));
        AdResponse response = new AdResponse("cfg", "adstr", new JSONObject().put("k", 1), List.of("entry0"));
        AdapterHolder mediation = new AdapterHolder("mediation", adapter, wrapper);
        // zza runs before zzb on the same transaction, response and holder. The print shows the
        // recorded adapter calls, what zzb returned, and whether the wrapper now holds the
        // component's listener.
        renderer.zza(tx, response, mediation);
        Object ad = renderer.zzb(tx, response, mediation);
        out("InterstitialRenderer zza", calls, "zzb", ad, "view bound", bound[0] == renderer.view,
                "listener routed", wrapper.listener == componentListener);

        InterstitialAdapter standIn = new InterstitialAdapter();
        new InterstitialListener(new AdapterHolder("stand-in", standIn, null)).zza(true, ctx);
        out("InterstitialListener zza shown", standIn.shown, "rewarded", standIn.rewarded);

        int[] refreshed = new int[2];
        // The Parent starts with a loader counting into refreshed[0], and that loader is replaced
        // before run. The two counts show whether the task called the loader it saw at
        // construction or the current one.
        RefreshController.Parent parent = new RefreshController.Parent(() -> refreshed[0]++);
        Runnable task = new RefreshTask(new RefreshController(parent));
        parent.loader = () -> refreshed[1]++;
        task.run();
        out("RefreshTask run old loader", refreshed[0], "current loader", refreshed[1]);

        out("ConstantsHolder instance", ConstantsHolder.instance.getClass().getSimpleName() + "@"
                + Integer.toHexString(System.identityHashCode(ConstantsHolder.instance)),
                "FactoryHolder instance", FactoryHolder.instance.getClass().getSimpleName() + "@"
                + Integer.toHexString(System.identityHashCode(FactoryHolder.instance)));
    }
}
