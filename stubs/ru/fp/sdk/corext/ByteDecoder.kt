// Stand-in for the device-data SDK's byte decoder and its two step helpers: the same collector as
// ByteCollector.add under other names, so they keep nothing either.
package ru.fp.sdk.corext

object ByteDecoder {
    fun addAndAdvance(byte: Byte, out: MutableList<Byte>, index: Int, step: Int): Int =
        ByteCollector.add(byte, out, index, step)
}

internal fun decodeStep(byte: Byte, out: MutableList<Byte>, index: Int, step: Int) =
    ByteCollector.add(byte, out, index, step)

internal fun decodeNext(byte: Byte, out: MutableList<Byte>, index: Int, step: Int) =
    ByteCollector.add(byte, out, index, step)
