package jalvera

/** Protocol encoding of request and reply bodies: a 0 byte, then each byte XOR-ed with 0x5A */
internal class Obfuscator {
    fun obfuscate(data: ByteArray): ByteArray = byteArrayOf(0) + xor(data)

    /** Gives an empty array for bytes that are not [obfuscate]'s output */
    fun deobfuscate(data: ByteArray): ByteArray =
        if (data.firstOrNull() == 0.toByte()) xor(data.copyOfRange(1, data.size)) else ByteArray(0)

    private fun xor(data: ByteArray) = ByteArray(data.size) { (data[it].toInt() xor 0x5A).toByte() }
}
