/*
 * Serializable entry for a blacklisted app version: a message text, an optional link with URL and
 * title, and a flag to deactivate the app, with both flags stored as strings.
 */
package pridano.zennebex.de.datalibrary.data;

import java.io.Serializable;

public class BaseVersionBlacklistRefactored implements Serializable {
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

    public boolean isLink() {
        // Boolean.parseBoolean yields true only for "true" in any letter case, so "TRUE" gives
        // true while null, "1" or "yes" give false; isDeactivate_app follows the same rule.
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
