/*
 * Holds a content item's text, URL, HTML and date as strings, and is Serializable.
 */
package pridano.zennebex.de.datalibrary.data;

import java.io.Serializable;

public class BaseDataObjectContentRefactored implements Serializable {
    private String text;
    private String url;
    private String html;
    private String date;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * html and date have only getters, so no method here can change them.
     */
    public String getHtml() {
        return html;
    }

    public String getDate() {
        return date;
    }
}
