/*
 * Describes one API call: a URL, a GET or POST method, a map of string parameters, a force-update
 * flag, and whether a checksum or a data response is wanted. Callers add parameters and may mark
 * the request as a checksum request, then call buildRequestParameter, which serializes a JSON
 * envelope with device, OS and app version details into the "data" parameter. requestType and
 * headerRequestType are separate state; only headerRequestType, set through
 * setRequestToChecksumRequest, changes the JSON's response_type.
 */
package pridano.zennebex.de.datalibrary.data;

import android.os.Build;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestObject implements Serializable {

    /* Request types to get json from the API. */
    public static final int REQUEST_TYPE_CHECKSUM = 0;
    public static final int REQUEST_TYPE_DATA = 1;

    private String url;
    private String requestMethod;
    private HashMap<String, String> requestParameters;

    private boolean forceUpdate = false;

    private int requestType;
    private String headerRequestType = "data";

    /**
     * Creates new Request object
     *
     * @param requestMethod either "GET" or "POST" can be used
     */
    public RequestObject(String url, String requestMethod) {
        // The comparison is case-sensitive, so "post" or "Get" is rejected with
        // IllegalArgumentException, and a null method throws NullPointerException here.
        if (!requestMethod.equals("POST") && !requestMethod.equals("GET")) {
            throw new IllegalArgumentException();
        }

        this.url = url;
        this.requestMethod = requestMethod;
        this.requestParameters = new HashMap<>();
        // Each new request starts as a data request; setRequestType can change this field, but
        // buildJsonRequestString reads headerRequestType instead.
        this.requestType = REQUEST_TYPE_DATA;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * Returns the field itself, so changes made through the returned map change what this request
     * carries.
     */
    public HashMap<String, String> getRequestParameters() {
        return requestParameters;
    }

    public void addRequestParameter(String key, String value) {
        requestParameters.put(key, value);
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    /**
     * Each call rebuilds the JSON with a fresh timestamp and overwrites any earlier "data" entry,
     * because HashMap.put replaces the value of an existing key; on a JSONException the map is
     * left unchanged.
     */
    public void buildRequestParameter() {
        String requestJson = null;
        try {
            requestJson = buildJsonRequestString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (requestJson != null) {
            addRequestParameter("data", requestJson);
        }
    }

    public void forceUpdate() {
        this.forceUpdate = true;
    }

    public boolean shouldForceUpdate() {
        return this.forceUpdate;
    }

    private String buildJsonRequestString() throws JSONException {
        JSONObject finalObject = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject device = new JSONObject();
        JSONObject os = new JSONObject();
        JSONObject data = new JSONObject();

        String mdeviceType = android.os.Build.MODEL;
        // Milliseconds as a decimal string, taken when the JSON is built rather than when the
        // request is constructed.
        String appTime = "" + System.currentTimeMillis();
        String mOSType = android.os.Build.VERSION.RELEASE;

        // Example: after setRequestToChecksumRequest the data block is
        // {"response_type":"checksum"}; otherwise it is {"response_type":"data"}.
        if (isChecksumRequest()) {
            data.put("response_type", "checksum");
        } else {
            data.put("response_type", "data");
        }

        os.put("version", mOSType);
        os.put("type", "android");
        os.put("sdk_version", android.os.Build.VERSION.SDK_INT);
        device.put("type", mdeviceType);
        device.put("app_time", appTime);
        header.put("device", device);
        header.put("os", os);

        /*
        * Hard-coded app version sent with data requests
        * */

        String versionCode = "102";
        header.put("app_version", versionCode);
        finalObject.put("header", header);
        finalObject.put("data", data);

        // Resulting shape:
        // {"header":{"device":{...},"os":{...},"app_version":"102"},"data":{"response_type":...}};
        // JSONObject does not guarantee key order in the string.
        return finalObject.toString();
    }

    public void setRequestToChecksumRequest() {
        this.headerRequestType = "checksum";
    }

    public boolean isChecksumRequest() {
        return this.headerRequestType != null && this.headerRequestType.equals("checksum");
    }
}
