/*
 * Room converters that store a Date as epoch milliseconds in a Long column and read it back. Null
 * maps to null in both directions.
 */
package pridano.zennebex.de.datalibrary.database.standard

import androidx.room.TypeConverter
import java.util.Date

class TypeConverterDatabase {

    @TypeConverter
    fun longToDate(value: Long?): Date?{
        return value?.let {
            Date(it)
        }
    }

    @TypeConverter
    fun dateToLong(date: Date?): Long?{
        return date?.time
    }
}
