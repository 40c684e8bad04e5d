/*
 * Groups the parsed parts of one response (config, head, data tree, raw JSON and the originating
 * request) with a timestamp and a persistence flag.
 */
package pridano.zennebex.de.datalibrary.data.old;

import java.io.Serializable;

/**
 * Container for the parsed data of a response to a request
 */
public class ResponseObject implements Serializable {
    private ConfigObject config;
    private HeadObject headObject;
    private DataObject dataObject;
    private RequestObject theRequest;
    private String rawJson;
    /**
     * Set at construction and refreshed to the current time whenever getDataObject, getConfig or
     * getHeadObject is called, so it records the last read of those parts rather than creation;
     * setters and the other getters leave it alone.
     */
    private long timeStamp;
    private boolean persistent;

    public ResponseObject() {
        this.timeStamp = System.currentTimeMillis();
    }

    public void setRequest(RequestObject theRequest) {
        this.theRequest = theRequest;
    }

    public RequestObject getTheRequest() {
        return theRequest;
    }


    public DataObject getDataObject() {
        this.timeStamp = System.currentTimeMillis();
        return (dataObject);
    }

    public void setDataObject(DataObject dataObject) {
        this.dataObject = dataObject;
    }

    public ConfigObject getConfig() {
        this.timeStamp = System.currentTimeMillis();
        return (config);
    }

    public void setConfig(ConfigObject config) {
        this.config = config;
    }

    public void setHeadObject(HeadObject headObject) {
        this.headObject = headObject;
    }

    public HeadObject getHeadObject() {
        this.timeStamp = System.currentTimeMillis();
        return this.headObject;
    }

    public void setRawJson(String json) {
        rawJson = json;
    }


    public String getRawJson() {
        return rawJson;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Only stored here; nothing in this class acts on it.
     */
    public void setPersistent(boolean persistence) {
        this.persistent = persistence;
    }

    public boolean isPersistent() {
        return this.persistent;
    }

}
