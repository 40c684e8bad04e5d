/*
 * Node in a tree of typed content objects: each node holds an integer type, optional content and
 * meta, a parent link and a list of children. The TYPE_ constants index into the types array, so
 * types[type] gives the type's string name. addChild sets the child's parent as it appends,
 * setChildren copies a list without touching parents, and hashCode folds the type, the children
 * and, for leaves, the content and meta into one value.
 */
package pridano.zennebex.de.datalibrary.data;

import java.io.Serializable;
import java.util.ArrayList;

public class DataObjectRefactored implements Serializable{

    private DataObjectRefactored parent;
    private ArrayList<DataObjectRefactored> children;
    private int type;

    public DataObjectContentRefactored getContent() {
        return content;
    }

    public void setContent(DataObjectContentRefactored content) {
        this.content = content;
    }

    private DataObjectContentRefactored content;
    public final static int TYPE_SLOT = 0; // 'slot',
    public final static int TYPE_NAVIGATION = 1; // 'navigation',
    public final static int TYPE_MAP = 2; // 'map',
    public final static int TYPE_SEPARATOR = 3; // 'separator',
    public final static int MEDIA_ITEMS = 4; // 'media_items',
    public final static int TYPE_OVERLINE = 5; // 'overline',
    public final static int TYPE_HEADLINE = 6; // 'headline',
    public final static int TYPE_TEASER = 7; // 'teaser',
    public final static int TYPE_RESSORT = 8; // 'ressort',
    public final static int TYPE_MAINTEXT = 9; // 'maintext',
    public final static int TYPE_LOCATION = 10; // 'location',
    public final static int TYPE_MEDIA_ITEM = 11; // 'media_item',
    public final static int TYPE_DATETIME = 12; // 'datetime',
    public final static int TYPE_KEY = 13; // 'key',
    public final static int TYPE_VALUE = 14; // 'value',
    public final static int TYPE_INCLUDE = 15; // 'include',
    public final static int TYPE_LINK = 16; // 'link',
    public final static int TYPE_NAVIGATION_ITEM = 17; // 'navigation_item',
    public final static int TYPE_CAPTION = 18; // 'caption',
    public final static int TYPE_ADVERTISEMENT = 19; // 'advertisement',
    public final static int TYPE_INLINE = 20; // 'inline',
    public final static int TYPE_WEATHER = 21; // 'weather',
    public final static int TYPE_WEATHER_LOCATION = 22; // 'weather_location',
    public final static int TYPE_CREDIT_ITEM = 23; // 'credit_item',
    public final static int TYPE_ARTICLE_MEDIA_ITEM = 24; // 'article_media_item',
    public final static int TYPE_ROWS = 25; //'rows',
    public final static int TYPE_MEDIA_ITEMS = 26; //'slot_media_item'
    public final static int TYPE_CREDITS = 27; // 'credits'
    public final static int TYP_BOX_ITEM = 28; // 'slot_box_item'
    public final static int TYPE_TWITTER = 29; // 'twitter'
    public final static int TYPE_INPUT = 30; // 'input'
    public final static int TYPE_POPUP = 31; // 'slot_popup'
    public final static int TYPE_TEXT = 32; // 'text'

    /**
     * This meta is held apart from the content's own meta; hashCode checks only whether this one
     * is set.
     */
    private DataObjectMetaRefactored meta;

    /**
     * Indexed by the TYPE_ constants, for example types[TYPE_HEADLINE] is "headline" and
     * types[TYPE_TEXT] is "text", so a new type needs both its constant and an entry at the same
     * position.
     */
    public final static String[] types = {
            "slot",
            "navigation",
            "map",
            "separator",
            "media_items",
            "overline",
            "headline",
            "teaser",
            "ressort",
            "maintext",
            "location",
            "media_item",
            "datetime",
            "key",
            "value",
            "include",
            "link",
            "navigation_item",
            "caption",
            "advertisement",
            "inline",
            "weather",
            "weather_location",
            "credit_item",
            "article_media_item",
            "rows",
            "slot_media_item",
            "credits",
            "slot_box_item",
            "twitter",
            "input",
            "slot_popup",
            "text"};

    /**
     * From here on children is never null, since setChildren ignores a null argument.
     */
    public DataObjectRefactored() {
        if (children == null)
            children = new ArrayList<DataObjectRefactored>();
    }

    public ArrayList<DataObjectRefactored> getChildren() {
        return children;
    }

    /**
     * A null child throws before the list is touched, because setParent is called first.
     */
    public void addChild(DataObjectRefactored e) {
        e.setParent(this);
        children.add(e);
    }

    /**
     * Matching uses equals, which this class does not override, so only the same instance is
     * found; the removed child keeps its parent reference.
     */
    public boolean removeChild(DataObjectRefactored e) {
        boolean result = children.contains(e);
        if (result)
            children.remove(e);
        return result;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public DataObjectMetaRefactored getMeta() {
        return meta;
    }

    public void setMeta(DataObjectMetaRefactored meta) {
        this.meta = meta;
    }

    public void setParent(DataObjectRefactored parent) {
        this.parent = parent;
    }

    public DataObjectRefactored getParent() {
        return parent;
    }

    /**
     * Takes a shallow copy, so later changes to the caller's list do not reach this node; the
     * children's parent fields stay as they were.
     */
    public void setChildren(ArrayList<DataObjectRefactored> newChildren) {
        if (newChildren != null) {
            children = new ArrayList<DataObjectRefactored>(newChildren);
        }
    }

    @Override
    public int hashCode() {
        // Starts from the type, adds the children list's hash once per child, and only for a leaf
        // adds the content hash and the meta offset; a leaf of type 6 with meta and no content
        // gives 6 + 3424530 = 3424536.
        int result = 0;
        result = type;
        for (int i = 0; i < children.size(); i++) {
            result = result + children.hashCode();
        }
        if (children.size() == 0) {
            if (content != null) {
                result = result + content.hashCode();
            }

            // a fixed offset marks that meta data is present
            if (meta != null) {
                result = result + 3424530;
            }

        }
        return result;
    }

    public void addChildren(ArrayList<DataObjectRefactored> dataObjectRefactoredArrayList) {

    }
}
