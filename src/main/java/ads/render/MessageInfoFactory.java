/*
 * Reports whether a class is a LiteMessage subtype, and for such types fetches message info by
 * calling dynamicMethod(3, null, null) on the type's default instance.
 */
package ads.render;

import com.google.android.gms.internal.ads.zzelh;
import com.google.android.gms.internal.ads.zzelk;

public final class MessageInfoFactory implements zzelk {
    public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

    @Override
    public final boolean zze(Class<?> messageType) {
        return LiteMessage.class.isAssignableFrom(messageType);
    }

    @Override
    public final zzelh zzf(Class<?> messageType) {
        // Unsupported types are rejected before any lookup takes place.
        if (!LiteMessage.class.isAssignableFrom(messageType)) {
            throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
        }

        try {
            return (zzelh) LiteMessage.getDefaultInstance(messageType.asSubclass(LiteMessage.class))
                    .dynamicMethod(3, null, null);
        } catch (Exception e) {
            // Any failure in the lookup is wrapped in a RuntimeException naming the type.
            throw new RuntimeException("Unable to get message info for " + messageType.getName(), e);
        }
    }
}
