package com.ralvovio.connect

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One proxy line: a server of the user's subscription, a loginless server line (type + 10) or a
 * proxy group such as auto/fallback (type 0). Room table `Line`; LineDatabase_Impl holds its schema.
 */
@Entity
class Line {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var type: Int = 0
    var name: String = ""
    var host: String = ""
    var port: Int = 0
    var password: String = ""
    var encrypt: String? = null
    var extra: String? = null

    /** The DAO of the Line table; Line_LineDao_Impl is its Room-generated implementation. */
    interface LineDao {
        fun insertAndReturnId(line: Line): Long

        fun clear()

        fun getAll(): List<Line>
    }

    // Same key as the duplicate check in VpnManager.addLine: a freshly fetched line equals the held
    // one when host, port, type and name match.
    override fun equals(other: Any?): Boolean =
        other is Line && host == other.host && port == other.port && type == other.type && name == other.name

    override fun hashCode(): Int = listOf(host, port, type, name).hashCode()

    override fun toString(): String = "Line($id, $type, $name, $host:$port)"
}
