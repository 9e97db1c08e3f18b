/*
 * Mutable holder for two byte arrays, stored as the references passed in.
 */
package app.payment.crypto;

public class ByteArrayPair {
    public byte[] first;
    public byte[] second;

    public ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
