/*
 * Holds one serializable navigation entry: its headline, view type, url, nesting level, icons,
 * colors and flags. Each color setter also raises a matching boolean, so callers can tell an
 * explicitly set color from an untouched one. The template and set getters turn a null field into
 * an empty string when read. Equality and hashing use only headline, url, view type and level, so
 * items that differ only in colors, icons or flags count as the same entry.
 */
package elnevo.zennebex.de.apppublishing.adapter;

import java.io.Serializable;
import java.util.ArrayList;

public class MainNavigationItem implements Serializable {
    private String headline;
    private String headerText;
    private int viewType;
    private String url;
    private int level;
    private String textColor;
    private String set;
    private String highlightTextColor;
    private String highlightBackgroundColor;
    private String backgroundColor;
    private boolean isPremium;
    private String template;
    /**
     * These flags start false, and only the matching color setter turns one to true. No method
     * here sets any of them back to false.
     */
    private boolean ressortFilterActive = false;
    private boolean hasCustomTextColor = false;
    private boolean hasCustomHighlightBackgroundColor = false;
    private boolean hasCustomHighlightTextColor = false;
    private boolean hasCustomBackgroundColor = false;
    private String iconUrl;
    private String source_type;
    private ArrayList<String> accessGroups;
    private String iconRightUrl;

    /**
     * Leaves the right icon, colors, template and set unassigned. Every custom-color flag stays
     * false until a color setter runs.
     */
    public MainNavigationItem(String headline,
                              int viewType,
                              String url,
                              int level,
                              String iconURL) {
        this.headline = headline;
        this.viewType = viewType;
        this.url = url;
        this.level = level;
        this.iconUrl = iconURL;
    }

    /**
     * Same as the five-argument constructor, but it also stores the right-hand icon url.
     */
    public MainNavigationItem(String headline,
                              int viewType,
                              String url,
                              int level,
                              String iconURL,
                              String iconRightUrl) {
        this.headline = headline;
        this.viewType = viewType;
        this.url = url;
        this.level = level;
        this.iconUrl = iconURL;
        this.iconRightUrl = iconRightUrl;
    }


    public boolean getRessortFilterActivated() {
        return ressortFilterActive;
    }


    public void setRessortFilterActivated(boolean ressortFilterActivated) {
        this.ressortFilterActive = ressortFilterActivated;
    }

    /**
     * Replaces a null template with an empty string and keeps that value in the field. A later
     * setTemplate(null) makes the next call store an empty string again.
     */
    public String getTemplate() {
        if(template == null) {
            template = "";
        }
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * Same null-to-empty rule as getTemplate, applied to the set field.
     */
    public String getSet() {
        if(set == null) {
            set = "";
        }
        return set;
    }

    public void setSet(String set) {
        this.set = set;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public boolean isHasCustomBackgroundColor() {
        return hasCustomBackgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isHasCustomHighlightTextColor() {
        return hasCustomHighlightTextColor;
    }

    public String getHighlightTextColor() {
        return highlightTextColor;
    }

    /**
     * Marks the background color as custom even when the argument is null. The same rule holds for
     * the other three color setters below.
     */
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.hasCustomBackgroundColor = true;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getHighlightBackgroundColor() {
        return highlightBackgroundColor;
    }

    public boolean isHasCustomTextColor() {
        return hasCustomTextColor;
    }

    public boolean isHasCustomHighlightBackgroundColor() {
        return hasCustomHighlightBackgroundColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
        hasCustomTextColor = true;
    }

    public void setHighlightTextColor(String highlightTextColor) {
        this.highlightTextColor = highlightTextColor;
        this.hasCustomHighlightTextColor = true;
    }

    public void setHighlightBackgroundColor(String highlightBackgroundColor) {
        this.highlightBackgroundColor = highlightBackgroundColor;
        this.hasCustomHighlightBackgroundColor = true;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getViewType() {
        return viewType;
    }

    public String getHeadline() {
        return headline;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Ignores colors, icons, template, set, flags and access groups.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof MainNavigationItem) {
            MainNavigationItem comparedItem = (MainNavigationItem)obj;
            // Two null urls count as equal. A null url on only one side makes the items unequal.
            boolean urlEquals = comparedItem.getUrl() != null ?
                    comparedItem.getUrl().equals(this.url) :
                    this.url == null;

            // Returns false whenever the other item's headline is null, even if this item's
            // headline is null as well.
            return comparedItem.getHeadline() != null &&
                    urlEquals &&
                    comparedItem.getHeadline().equals(this.headline) &&
                    comparedItem.getViewType() == this.viewType &&
                    this.level == comparedItem.getLevel();
        }

        return false;
    }

    /**
     * Uses the same four fields as equals, and a null counts as 0. Example: headline and url null,
     * viewType 2, level 1 gives 0, then 0, then 2, then 2*31+1 = 63.
     */
    @Override
    public int hashCode() {
        int result = headline != null ? headline.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + viewType;
        result = 31 * result + level;
        return result;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSourceType() {
        return source_type;
    }

    public void setSourceType(String source_type) {
        this.source_type = source_type;
    }

    /**
     * Returns the stored list reference, so a caller that changes the list changes this item too.
     */
    public ArrayList<String> getAccessGroups() {
        return accessGroups;
    }

    /**
     * Keeps the caller's list reference and does not copy it.
     */
    public void setAccessGroups(ArrayList<String> accessGroups) {
        this.accessGroups = accessGroups;
    }

    public String getIconRightUrl() {
        return iconRightUrl;
    }

    public void setIconRightUrl(String iconRightUrl) {
        this.iconRightUrl = iconRightUrl;
    }
}
