/*
 * Lets Room store Uuid fields as their text form and read them back.
 */
package com.brarirex.data

import androidx.room.TypeConverter
import com.brarirex.util.uuidOf
import kotlin.uuid.Uuid

class Converters {

    @TypeConverter fun uuidToString(v: Uuid?): String? = v?.toString()
    @TypeConverter fun stringToUuid(v: String?): Uuid? = v?.uuidOf()
}
