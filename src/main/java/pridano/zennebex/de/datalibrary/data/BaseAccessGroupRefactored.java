/*
 * Holds an access group's id, name, description and visibility as plain strings, with getters and
 * setters that do no checks.
 */
package pridano.zennebex.de.datalibrary.data;

public class BaseAccessGroupRefactored {
    private String id;
    private String name;
    private String description;
    /**
     * Visibility is stored as a string, not a boolean, and nothing here converts or checks its
     * value.
     */
    private String visible;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
}
