package elnevo.zennebex.de.apppublishing.utils;

import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;

/**
 * Orders data objects by one String field of their meta object, which is read by reflection and
 * named by prioSource. prioType chooses numeric, date or alphabetical comparison, and sortDesc "1"
 * flips the order. The comparator keeps no state between calls.
 */
public class SortChildComparator implements Comparator<DataObjectRefactored> {

    private String prioSource;
    private String prioType;
    private String sortDesc;

    public SortChildComparator(String prioSource, String prioType, String sortDesc){
        this.prioSource = prioSource;
        this.prioType = prioType;
        this.sortDesc = sortDesc;

    }

    @Override
    public int compare(DataObjectRefactored first, DataObjectRefactored second){
        String firstValue = getDataObjectFieldByName(first, prioSource);
        String secondValue = getDataObjectFieldByName(second, prioSource);

        int result = 0;
        // A null field on either side leaves the result at 0, so such objects count as equal to
        // any other. An unknown prioType does the same.
        if (firstValue != null && secondValue != null){
            switch (prioType){
                case "numeric":
                    // Numeric values are subtracted: "3" against "10" gives -7, so 3 sorts first,
                    // and with sortDesc "1" this becomes 7.
                    result = Integer.parseInt(firstValue) - Integer.parseInt(secondValue);
                    break;
                case "date":
                    result = transformStringToDate(firstValue).compareTo(transformStringToDate(secondValue));
                    break;
                case "alphabet":
                    // Plain string order, so "10" sorts before "3" here.
                    result = firstValue.compareTo(secondValue);
                    break;
            }
        }

        // A sortDesc of "1" reverses the result into descending order. Any other value keeps it.
        return sortDesc.equals("1") ? result * (-1) : result;
    }

    /**
     * Expects "year-month-day" text split on "-". For example, "2020-03-15" sets year 2020, month
     * index 2 and day 15.
     */
    private GregorianCalendar transformStringToDate(String date) {
        String separator = "-";

        String[] splittedDate = date.split(separator);

        GregorianCalendar result = new GregorianCalendar();

        /*
         * careful: Year, Month, DAY_OF_MONTH is version of set(int field, int value)
         * -> means that the modified field from setter call before can be modified
         * -> this is in this case important
         */
        result.set(Calendar.YEAR, Integer.parseInt(splittedDate[0]));
        //REMARK: January is 0
        result.set(Calendar.MONTH, Integer.parseInt(splittedDate[1]) - 1);
        result.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splittedDate[2]));

        return result;
    }

    /**
     * Looks in the fields declared by the superclass of DataObjectMetaRefactored. It returns ""
     * when no field has that name and null when the field holds null, and the cast requires that
     * the field be a String.
     */
    private String getDataObjectFieldByName(DataObjectRefactored object, String fieldName){
        String result = "";

        DataObjectMetaRefactored meta = object.getMeta();

        Field[] fields = DataObjectMetaRefactored.class.getSuperclass().getDeclaredFields();
        for(Field actualField : fields){
            if(actualField.getName().equals(fieldName)){
                boolean originalAccessibility = actualField.isAccessible();
                actualField.setAccessible(true);

                try {
                    result = (String) actualField.get(meta);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                actualField.setAccessible(originalAccessibility);
            }
        }
        return result;
    }
}
