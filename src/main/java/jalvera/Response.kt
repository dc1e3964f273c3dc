package jalvera

/** Backend reply body */
internal class Response(val body: ByteArray)
