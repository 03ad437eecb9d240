// Stand-in for the device-data SDK's byte collector, through which its scrambled strings pass.
// Those strings stay hidden: add keeps no byte and only moves the index on, so every calling loop
// ends and every label built this way comes out empty.
package ru.fp.sdk.corext

object ByteCollector {
    @JvmStatic
    fun add(byte: Byte, out: MutableList<Byte>, index: Int, step: Int): Int = index + step
}
