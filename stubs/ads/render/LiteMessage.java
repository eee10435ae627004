// Stand-in for the ad SDK's lite generated-message base: only the members ads.render calls.
package ads.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LiteMessage {
    private static final Map<Class<?>, LiteMessage> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    /** Message types register their default instance, usually from a static initializer. */
    protected static <T extends LiteMessage> void registerDefaultInstance(Class<T> type, T instance) {
        DEFAULT_INSTANCES.put(type, instance);
    }

    /** The registered default instance; initializes the class once if it has not registered yet. */
    static <T extends LiteMessage> T getDefaultInstance(Class<T> type) {
        LiteMessage instance = DEFAULT_INSTANCES.get(type);
        if (instance == null) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = DEFAULT_INSTANCES.get(type);
        }
        if (instance == null) {
            throw new IllegalStateException("No default instance registered for " + type.getName());
        }
        return type.cast(instance);
    }

    /** Answers generated-code requests by method number (3: the message info). */
    protected abstract Object dynamicMethod(int method, Object arg0, Object arg1);
}
