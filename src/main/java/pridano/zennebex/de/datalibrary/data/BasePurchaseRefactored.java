/*
 * Holds one purchase's id, name, duration, description and visibility as strings. Purchases are
 * ordered by id alone, so two with equal ids compare as equal and a TreeSet keeps just one of
 * them.
 */
package pridano.zennebex.de.datalibrary.data;

public class BasePurchaseRefactored implements Comparable<BasePurchaseRefactored> {
    private String id;
    private String name;
    private String duration;
    private String description;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    /**
     * Ids are compared as plain strings, so "10" sorts before "9". A null id on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(BasePurchaseRefactored other) {
        return id.compareTo(other.id);
    }
}
