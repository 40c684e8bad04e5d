/*
 * Holds the app version and checksum strings of a head object, with plain getters and setters and
 * no validation.
 */
package pridano.zennebex.de.datalibrary.data;

public class BaseHeadObjectRefactored {
    private String app_version;

    private String checksum;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
