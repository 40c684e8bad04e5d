package pridano.zennebex.de.datalibrary.data.old;

import java.io.Serializable;

/**
 * this class will be used to generate the outline / table of content for a PDF document
 */
public class OutlineData implements Serializable {
    /**
     * One outline entry: a title and an int destination, both fixed at construction with no
     * checks.
     */
    private String title;
    private int destination;

    public OutlineData(String title, int destination) {
        this.title = title;
        this.destination = destination;
    }

    public String getTitle() {
        return this.title;
    }

    public int getDestination() {
        return this.destination;
    }
}
