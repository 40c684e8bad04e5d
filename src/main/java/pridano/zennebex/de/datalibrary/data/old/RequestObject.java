/*
 * Describes one outgoing request: URL, HTTP method, form-style parameters, request type and a
 * force-update flag. buildRequestParameter serializes device, OS and app details into a JSON
 * string and stores it under the "data" parameter. setRequestToChecksumRequest must run before it
 * for the JSON to ask for a checksum instead of data.
 */
package pridano.zennebex.de.datalibrary.data.old;

import android.os.Build;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestObject implements Serializable {
    public static final int REQUEST_TYPE_CHECKSUM = 0;
    public static final int REQUEST_TYPE_DATA = 1;
    private String requestMethod;
    private String url;
    private HashMap<String, String> requestParameters;
    private int requestType;
    private String headerRequestType;
    private boolean forceUpdate;

    /**
     * Only the exact strings "POST" and "GET" are accepted, case-sensitive; "get" throws
     * IllegalArgumentException and a null method throws NullPointerException. New requests default
     * to the data type.
     */
    public RequestObject(String url, String method) {
        this.forceUpdate = false;
        if (method.equals("POST") || method.equals("GET")) {
            this.url = url;
            this.requestMethod = method;
            this.requestParameters = new HashMap<>();
            this.headerRequestType = "data";
            this.requestType = REQUEST_TYPE_DATA;            //default
        } else {
            throw new IllegalArgumentException();
        }
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String theUrl) {
        this.url = theUrl;
    }

    /**
     * Changes only the int type; the JSON response_type follows headerRequestType, which only
     * setRequestToChecksumRequest alters.
     */
    public void setRequestType(int type) {
        this.requestType = type;
    }

    public int getRequestType() {
        return this.requestType;
    }

    public HashMap<String, String> getRequestParameters() {
        return this.requestParameters;
    }

    public void addRequestParameter(String key, String value) {
        this.requestParameters.put(key, value);
    }

    public String getRequestMethod() {
        return this.requestMethod;
    }

    /**
     * On a JSONException the stack trace is printed and no parameter is added; calling again
     * replaces "data" with fresh JSON carrying a new timestamp.
     */
    public void buildRequestParameter() {
        String jsonParam = null;
        try {
            jsonParam = buildJsonRequestString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonParam != null) {
            addRequestParameter("data", jsonParam);
        }

    }

    /**
     * Only sets the flag read by shouldForceUpdate; nothing here resets it to false.
     */
    public void forceUpdate() {
        this.forceUpdate = true;
    }

    public boolean shouldForceUpdate() {
        return this.forceUpdate;
    }

    /**
     * Produces, for example,
     * {"header":{"device":{"type":model,"app_time":millis},"os":{"version":release,"type":"android","sdk_version":sdk},"app_version":"102"},"data":{"response_type":"data"}},
     * where app_time is the current time in milliseconds as a string; JSONObject.toString does not
     * guarantee key order.
     */
    private String buildJsonRequestString() throws JSONException {
        String result = "";
        JSONObject topObject = new JSONObject();
        JSONObject headerObject = new JSONObject();
        JSONObject deviceObject = new JSONObject();
        JSONObject osObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        String deviceType = android.os.Build.MODEL;
        String timeStamp = System.currentTimeMillis() + "";
        String osVersion = android.os.Build.VERSION.RELEASE;
        String appTime = timeStamp;
        if (isChecksumRequest()) {
            dataObject.put("response_type", "checksum");
        } else {
            dataObject.put("response_type", "data");
        }
        osObject.put("version", osVersion);
        osObject.put("type", "android");
        osObject.put("sdk_version", android.os.Build.VERSION.SDK_INT);
        deviceObject.put("type", deviceType);
        deviceObject.put("app_time", appTime);
        headerObject.put("device", deviceObject);
        headerObject.put("os", osObject);
        headerObject.put("app_version", "102");
        topObject.put("header", headerObject);
        topObject.put("data", dataObject);
        result = topObject.toString();

        return result;
    }

    public void setRequestToChecksumRequest() {
        this.headerRequestType = "checksum";
    }

    public boolean isChecksumRequest() {
        return this.headerRequestType != null && this.headerRequestType.equals("checksum");
    }

}
