/*
 * Registers LocalDateTimeDeserializer on a plain ObjectMapper and checks that an offset timestamp
 * is converted into the JVM default zone, while a timestamp without an offset fails to parse.
 */
package ru.evtatia.sdk.core_api.deserializer

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeParseException

class LocalDateTimeDeserializerTest {
    private val mapper = ObjectMapper()
        .registerModule(SimpleModule().addDeserializer(LocalDateTime::class.java, LocalDateTimeDeserializer()))
    /**
     * The default zone is JVM-wide, so it is captured here and restored after each test to avoid
     * leaking into other tests.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun offsetTimestampBecomesLocalTimeInTheDeviceZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        // 12:00 at +03:00 is 09:00 UTC, and Tokyo at +09:00 turns that into 18:00 local time.
        assertEquals(LocalDateTime.of(2024, 5, 1, 18, 0), mapper.readValue("\"2024-05-01T12:00:00+03:00\"", LocalDateTime::class.java))
    }

    @Test
    fun timestampWithoutOffsetIsRejected() {
        // With no offset the parse error is expected to reach the caller, rather than a value that
        // assumes some zone.
        assertThrows(DateTimeParseException::class.java) {
            mapper.readValue("\"2024-05-01T12:00:00\"", LocalDateTime::class.java)
        }
    }
}
