/*
 * An SDK error with a numeric code: 1 for a load or show that can not go on, 2 for an error the
 * server or the network reported, 10 for a setup error (initialization, versions, adapters).
 * setCaused names the component that passed the error on, and getExternalInfo carries extra
 * values such as request ids; it is empty, never null, when none were given.
 */
package dortanex.tech.unfiled;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class AdException extends Exception {
    private final int code;
    private final HashMap<String, String> externalInfo;
    private String caused;

    public AdException(int code) {
        this(code, null);
    }

    public AdException(int code, String message) {
        this(code, message, new HashMap<>());
    }

    public AdException(int code, String message, HashMap<String, String> externalInfo) {
        super(message);
        this.code = code;
        this.externalInfo = externalInfo;
    }

    public int getCode() {
        return code;
    }

    public void setCaused(String caused) {
        this.caused = caused;
    }

    public HashMap<String, String> getExternalInfo() {
        return externalInfo;
    }

    public String toJSONString() {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("message", getMessage());
            json.put("caused", caused);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
