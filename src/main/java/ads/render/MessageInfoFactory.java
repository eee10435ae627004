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
        if (!LiteMessage.class.isAssignableFrom(messageType)) {
            String valueOf = String.valueOf(messageType.getName());
            // The empty-name branch yields the bare prefix; otherwise the class name is appended.
            throw new IllegalArgumentException(valueOf.length() != 0 ? "Unsupported message type: ".concat(valueOf) : new String("Unsupported message type: "));
        }

        try {
            // Asks the type's default instance for its message info through dynamicMethod code 3.
            return (zzelh) LiteMessage.getDefaultInstance(messageType.asSubclass(LiteMessage.class))
                    .dynamicMethod(3, null, null);
        } catch (Exception e) {
            String valueOf = String.valueOf(messageType.getName());
            throw new RuntimeException(valueOf.length() != 0 ? "Unable to get message info for ".concat(valueOf) : new String("Unable to get message info for "), e);
        }
    }
}
