/*
 * An abstract frame decoder: a subclass turns raw NV21 bytes into the text of a code.
 */
package decoder

abstract class BarcodeDecoderBase {
    /**
     * Returns the text of the code found in a camera frame (NV21) of the given size, or null.
     */
    abstract fun decode(data: ByteArray?, width: Int, height: Int): String?
}
