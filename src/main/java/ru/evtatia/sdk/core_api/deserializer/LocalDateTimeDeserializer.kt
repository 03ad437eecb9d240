/*
 * Jackson deserializer that reads ISO-8601 offset date-time text and shifts that instant into the
 * device's default time zone as a LocalDateTime.
 */
package ru.evtatia.sdk.core_api.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode

import java.io.IOException

import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

class LocalDateTimeDeserializer : JsonDeserializer<LocalDateTime?>() {
    @Throws(IOException::class)
    override fun deserialize(
        jsonParser: JsonParser?,
        ctxt: DeserializationContext?
    ): LocalDateTime? = jsonParser?.let {
        val dateNode: JsonNode = it.codec.readTree(jsonParser)
        // With the default zone at +03:00, text ending in T10:00Z becomes 13:00 local time. Text
        // without an offset makes parse throw DateTimeParseException.
        LocalDateTime.ofInstant(
            OffsetDateTime.parse(dateNode.asText()).toInstant(),
            ZoneId.systemDefault()
        )
    }
}
