package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Data-Entity für das Speichern des User gebuchten PDF's
 *
 * id                      :Int        -> Interne ID
 * filePath                :String     -> File Path
 * pdfDate                 :String     -> ePaper Datum
 * pdfRegion               :String     -> Region
 * pdfHeadline             :String     -> ePaper Headline
 * pdfOverline             :String     -> ePaper Overline
 * pdfUrl                  :String     -> PDF URL von ePaper
 * pdfThumbnail            :String     -> PDF Thumbnail von ePaper
 * date                    :Date       -> Speicher Datum vom PDF
*/
@Entity()
data class EntityPdf (
    @PrimaryKey(autoGenerate = true) var id: Int?,
    @ColumnInfo(name = "file_path") var filePath : String,
    @ColumnInfo(name = "pdf_date") var pdfDate : String,
    @ColumnInfo(name = "pdf_region") var pdfRegion : String,
    @ColumnInfo(name = "pdf_headline") var pdfHeadline : String,
    @ColumnInfo(name = "pdf_overline") var pdfOverline : String,
    @ColumnInfo(name = "pdf_url") var pdfUrl : String,
    @ColumnInfo(name = "pdf_thumbnail") var pdfThumbnail : String,
    var date: Date = Date()
)
