/*
 * Bundles the data, config and head parts of an API response with the request that produced it.
 * timeStamp is set at construction and reset to the current time whenever any of the three part
 * getters runs, so getTimeStamp reports the last read of those parts.
 */
package pridano.zennebex.de.datalibrary.data;

import java.io.Serializable;

public class ResponseObject implements Serializable {

    private DataObjectRefactored dataObject;
    private ConfigObjectRefactored config;
    private HeadObjectRefactored headObject;
    private RequestObject theRequest;
    private long timeStamp = System.currentTimeMillis();

    public void setRequest(RequestObject currentRequest) {
        theRequest = currentRequest;
    }

    public RequestObject getTheRequest() {
        return theRequest;
    }

    /**
     * Reading refreshes timeStamp as a side effect; the setters and getTheRequest leave it
     * unchanged.
     */
    public DataObjectRefactored getDataObject() {
        timeStamp = System.currentTimeMillis();
        return dataObject;
    }

    public void setDataObject(DataObjectRefactored theDataObject) {

        dataObject = theDataObject;
    }

    public ConfigObjectRefactored getConfig() {
        timeStamp = System.currentTimeMillis();
        return config;
    }

    public void setConfig(ConfigObjectRefactored theConfig) {
        this.config = theConfig;
    }

    public void setHeadObject(HeadObjectRefactored theHeadObject) {
        this.headObject = theHeadObject;
    }

    public HeadObjectRefactored getHeadObject() {
        timeStamp = System.currentTimeMillis();
        return this.headObject;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }
}
