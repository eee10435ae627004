// Stand-in for the ad SDK's ad response: only the members ads.render calls.
package ads.render;

import java.util.List;

import org.json.JSONObject;

public final class AdResponse {
    public final String adapterConfig;
    public final String adString;
    public final JSONObject adJson;
    public final List<Object> entries;

    public AdResponse(String adapterConfig, String adString, JSONObject adJson, List<Object> entries) {
        this.adapterConfig = adapterConfig;
        this.adString = adString;
        this.adJson = adJson;
        this.entries = entries;
    }
}
