package pridano.zennebex.de.datalibrary.data.old;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Holds the information of the Pdf and is used to sort Pdf documents based on their publication date
 */
public class PdfWrapper implements Serializable, Comparable<PdfWrapper> {

    private String url;
    private String path;
    private long creationTime;
    private DataObject dataObject;
    private String edition;

    public PdfWrapper(String url, String path, DataObject d, String edition) {
        this.url = url;
        this.path = path;
        this.dataObject = d;
        this.edition = edition;
        // This is the time the wrapper was created, not the publication time used for sorting.
        this.creationTime = System.currentTimeMillis();
    }

    public String getEdition()       {
        return this.edition;
    }

    public String getUrl() {
        return this.url;
    }

    public String getLocalPath() {
        return this.path;
    }

    public DataObject getDataObject() {
        return this.dataObject;
    }

    public long getCreationTime() {
        return this.creationTime;
    }

    /**
     * Compares the other's date against this one, so newer publications sort first. Equal dates
     * are ordered by creation time, newer first. A missing timestamp sorts after a present one.
     */
    @Override
    public int compareTo(PdfWrapper another) {
        int result = -1;
        try {
            String thisDate = this.dataObject.getMeta().getPublication_timestamp();
            String anotherDate = another.getDataObject().getMeta().getPublication_timestamp();
            if (anotherDate == null || thisDate == null) {
                return (thisDate == null ? (anotherDate == null ? 0 : 1) : -1);
            } else {
                GregorianCalendar f1 = convertToCalendar(anotherDate);
                GregorianCalendar f2 = convertToCalendar(thisDate);
                result = f1.compareTo(f2);
                if (result == 0) {
                    result = Long.compare(another.getCreationTime(), this.creationTime);
                }

            }

        } catch (NumberFormatException e1) {
        }
        return (result);
    }


    /**
     * Expects "Y-M-DTH:m" with optional ":s". For example, month "03" becomes Calendar index 2.
     * Fields that are not set, such as milliseconds and seconds when absent, are cleared to their
     * default values.
     */
    private GregorianCalendar convertToCalendar(String aDate) {
        GregorianCalendar result = (GregorianCalendar) GregorianCalendar.getInstance();
        result.clear();
        String[] parts = aDate.split("T");
        String[] dayParts = parts[0].split("-");
        String[] timeParts = parts[1].split(":");
        // A NumberFormatException stops setting the remaining fields, which then keep their
        // cleared default values.
        try {
            result.set(Calendar.YEAR, Integer.parseInt(dayParts[0]));
            result.set(Calendar.MONTH, (Integer.parseInt(dayParts[1])) - 1);
            result.set(Calendar.DATE, Integer.parseInt(dayParts[2]));
            result.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts[0]));
            result.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
            if (timeParts.length > 2) {
                result.set(Calendar.SECOND, Integer.parseInt(timeParts[2]));
            }
        } catch (NumberFormatException e) {
        }
        return (result);
    }
}
