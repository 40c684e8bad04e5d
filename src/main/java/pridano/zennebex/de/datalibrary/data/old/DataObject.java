/*
 * Builds the content model as a tree in which each node has an int type, optional content and
 * meta, an ordered child list and a back reference to its parent. addChild links both directions,
 * while removeChild and setChildren leave the parent references of affected children unchanged.
 * The types array translates type constants to their JSON names by index.
 */
package pridano.zennebex.de.datalibrary.data.old;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * dataObject to hold the Model
 */
public class DataObject implements Serializable {
    public static final int TYPE_SLOT = 0;
    public static final int TYPE_NAVIGATION = 1;
    public static final int TYPE_MAP = 2;
    public static final int TYPE_SEPARATOR = 3;
    public static final int MEDIA_ITEMS = 4;
    public static final int TYPE_OVERLINE = 5;
    public static final int TYPE_HEADLINE = 6;
    public static final int TYPE_TEASER = 7;
    public static final int TYPE_RESSORT = 8;
    public static final int TYPE_MAINTEXT = 9;
    public static final int TYPE_LOCATION = 10;
    public static final int TYPE_MEDIA_ITEM = 11;
    public static final int TYPE_DATETIME = 12;
    public static final int TYPE_KEY = 13;
    public static final int TYPE_VALUE = 14;
    public static final int TYPE_INCLUDE = 15;
    public static final int TYPE_LINK = 16;
    public static final int TYPE_NAVIGATION_ITEM = 17;
    public static final int TYPE_CAPTION = 18;
    public static final int TYPE_ADVERTISEMENT = 19;
    public static final int TYPE_INLINE = 20;
    public static final int TYPE_WEATHER = 21;
    public static final int TYPE_WEATHER_LOCATION = 22;
    public static final int TYPE_CREDIT_ITEM = 23;
    public static final int TYPE_ARTICLE_MEDIA_ITEM = 24;
    public static final int TYPE_ROWS = 25;
    public static final int TYPE_MEDIA_ITEMS = 26;
    public static final int TYPE_CREDITS = 27;
    public static final int TYP_BOX_ITEM = 28;
    public static final int TYPE_TWITTER = 29;
    /**
     * The name at index n belongs to the constant with value n, so types[TYPE_TEASER] is "teaser"
     * and types[TYPE_MEDIA_ITEMS] is "slot_media_item"; adding a type means keeping both in step.
     */
    public static final String[] types = {"slot", "navigation", "map", "separator", "media_items", "overline", "headline", "teaser", "ressort",
            "maintext", "location", "media_item", "datetime", "key", "value", "include", "link", "navigation_item", "caption", "advertisement",
            "inline", "weather", "weather_location", "credit_item", "article_media_item", "rows", "slot_media_item", "credits", "slot_box_item", "twitter",};
    private DataObjectContent content;
    private ArrayList<DataObject> children;
    private int type;
    private DataObjectMeta meta;
    private DataObject parent;

    public DataObject() {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
    }

    public ArrayList<DataObject> getChildren() {
        return this.children;
    }

    /**
     * Sets the child's parent before appending; a child added to a second node keeps only the
     * latest parent but stays in both lists.
     */
    public void addChild(DataObject e) {
        e.setParent(this);
        this.children.add(e);

    }

    /**
     * DataObject does not override equals, so the lookup matches by identity; only the first
     * occurrence is removed, and the removed child's parent is left as it was.
     */
    public boolean removeChild(DataObject e) {
        boolean contains = this.children.contains(e);
        if (contains)
            this.children.remove(e);
        return contains;
    }

    public void setContent(DataObjectContent content) {
        this.content = content;
    }

    public DataObjectContent getContent() {
        return this.content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public DataObjectMeta getMeta() {
        return meta;
    }

    public void setMeta(DataObjectMeta meta) {
        this.meta = meta;
    }

    public void setParent(DataObject parent) {
        this.parent = parent;
    }

    public DataObject getParent() {
        return parent;
    }

    /**
     * Stores a copy of the given list, so later changes to the caller's list do not show here;
     * null leaves the current children unchanged, and the copied children's parent fields are not
     * updated.
     */
    public void setChildren(ArrayList<DataObject> children) {
        if (children != null) {
            this.children = new ArrayList<>(children);
        }
    }

    /**
     * Starts from the type and adds the child list's hash once per child; content and meta count
     * only for leaves. For example, a leaf of type 7 with no content or meta hashes to 7.
     */
    @Override
    public int hashCode() {
        int result = this.type;
        for (int i = 0; i < this.children.size(); i++) {
            result = result + this.children.hashCode();
        }
        if (this.children.size() == 0) {
            if (this.content != null) {
                result = result + this.content.hashCode();
            }
            if (meta != null) {
                result = result + meta.hashCode();
            }
        }
        return result;
    }


}
