/*
 * Holds one blacklist entry's text, link data and flags; the link and deactivate flags are kept as
 * raw strings and turned into booleans only when read.
 */
package pridano.zennebex.de.datalibrary.data.old;

import java.io.Serializable;

/**
 * Blacklistobject to prevent using the app, it will be loaded into a VersionBlacklist object
 */
public class BaseVersionBlacklist implements Serializable {
    private String text;
    private String link;
    private String deactivate_app;
    private String link_url_android;
    private String link_title;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case; null, empty or any
     * other text such as "1" or "yes" reads as false.
     */
    public boolean isLink() {
        return Boolean.parseBoolean(link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isDeactivate_app() {
        return Boolean.parseBoolean(deactivate_app);

    }

    public void setDeactivate_app(String deactivate_app) {
        this.deactivate_app = deactivate_app;
    }

    public String getLink_url_android() {
        return link_url_android;
    }

    public void setLink_url_android(String link_url_android) {
        this.link_url_android = link_url_android;
    }

    public String getLink_title() {
        return link_title;
    }

    public void setLink_title(String link_title) {
        this.link_title = link_title;
    }


}
