/*
 * Carries metadata for a data object as read-only strings: URLs and offline copies, publication
 * time, template and layout, colours, placement size, priority fields, geo coordinates and an
 * active flag. Only getters exist. isActive is the only method that turns a value into a boolean,
 * and the class is Serializable.
 */
package pridano.zennebex.de.datalibrary.data;

import java.io.Serializable;

public class BaseDataObjectMetaRefactored implements Serializable {
    private String url;
    private String type;
    private String id;
    /**
     * offline_url and offline_pdf are separate fields beside url, and each getter returns its
     * field unchanged.
     */
    private String offline_url;
    private String offline_pdf;
    /**
     * publication_date and publication_timestamp are both kept as strings, and neither is parsed
     * or checked against the other.
     */
    private String publication_date;
    private String publication_timestamp;
    private String source_type;
    private String template;
    private String set;
    private String layout;
    /**
     * _default is read through two getters, get_default and getDefault, which return the same
     * field.
     */
    private String _default;
    private String message;
    private String action;
    private String text_color;
    private String background_color;
    private String header_text;
    private String os_target;
    private String placeholder_id;
    /**
     * width and height are strings, and no getter parses them to numbers.
     */
    private String width;
    private String height;
    private String prio_type;
    private String prio_source;
    private String prio_desc;
    /**
     * Latitude and longitude stay as text here, with no parsing or range check.
     */
    private String geo_latitude;
    private String geo_longitude;
    private String active;

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getOffline_url() {
        return offline_url;
    }

    public String getOffline_pdf() {
        return offline_pdf;
    }

    public String getPublication_date() {
        return publication_date;
    }

    public String getPublication_timestamp() {
        return publication_timestamp;
    }

    public String getSource_type() {
        return source_type;
    }

    public String getTemplate() {
        return template;
    }

    public String getSet() {
        return set;
    }

    public String getLayout() {
        return layout;
    }

    public String get_default() {
        return _default;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public String getText_color() {
        return text_color;
    }

    public String getBackground_color() {
        return background_color;
    }

    public String getHeader_text() {
        return header_text;
    }

    public String getOs_target() {
        return os_target;
    }

    public String getPlaceholder_id() {
        return placeholder_id;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getPrio_type() {
        return prio_type;
    }

    public String getPrio_source() {
        return prio_source;
    }

    public String getPrio_desc() {
        return prio_desc;
    }

    public String getGeo_latitude() {
        return geo_latitude;
    }

    public String getGeo_longitude() {
        return geo_longitude;
    }

    public String getDefault() {
        return _default;
    }

    /**
     * Returns true only for the exact lowercase string "true", so "True", "1" or a null field give
     * false; calling equals on the literal avoids a null dereference.
     */
    public boolean isActive() {
        return "true".equals(active);
    }
}
