package pridano.zennebex.de.datalibrary.database.standard.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Data-Entity für das Speichern der Premiumpermissionen
 *
 * permission_key        :String     -> Freischaltungsoption
 * expiration            :String     -> Optionales Ablaufdatum
 * permission_source     :String     -> Ursprungsbereich für die Permission
 *
*/
@Entity()
data class EntityPermission (
    var permission_key : String,
    var permission_source : String,
    var expiration : String?
) : Comparable<String>
{

    //Interner Primärschlüssel, nicht Teil von equals/hashCode der Data-Class
    @PrimaryKey(autoGenerate = true)
    var _id: Int = 0

    //Vergleich über den permission_key
    override fun compareTo(other: String): Int {
        // Lexicographic and case-sensitive, so "A" sorts before "a".
        return permission_key.compareTo(other)
    }

    //Ein String gilt als gleich, wenn er dem permission_key entspricht
    override fun equals(other: Any?): Boolean {
        if (other is String){
            return this.permission_key == other
        }
        // Any other object uses Any.equals, so two EntityPermission instances are equal only if
        // they are the same reference.
        return super.equals(other)
    }
}
