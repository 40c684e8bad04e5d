/*
 * Holds a serializable pair of a title and an integer destination; items sort by title only, so
 * equal titles compare as equal whatever their destinations.
 */
package pridano.zennebex.de.datalibrary.data;

import java.io.Serializable;

public class OutlineData implements Serializable, Comparable<OutlineData> {

        private String title;
        private int destination;

        public String getTitle() {
                return title;
        }

        public int getDestination() {
                return destination;
        }

        public OutlineData(String title, int destination) {
                this.title = title;
                this.destination = destination;
        }

        @Override
        public int compareTo(OutlineData item) {
                // Throws NullPointerException if either title is null, since String.compareTo
                // dereferences both.
                return this.title.compareTo(item.title);
        }
}
