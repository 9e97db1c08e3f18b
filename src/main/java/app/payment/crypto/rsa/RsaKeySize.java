/*
 * RSA key sizes, each with its modulus length in bytes (bits / 8) and the largest plaintext one
 * block holds.
 */
package app.payment.crypto.rsa;

public enum RsaKeySize {
    /**
     * maxPlainSize is blockSize minus PKCS#1 v1.5's 11 padding bytes: 128 − 11 = 117 and 256 − 11
     * = 245.
     */
    rsa1024(1024, 128, 117),
    rsa2048(2048, 256, 245);

    public int bits;
    public int blockSize;
    public int maxPlainSize;

    RsaKeySize(int bits, int blockSize, int maxPlainSize) {
        this.bits = bits;
        this.blockSize = blockSize;
        this.maxPlainSize = maxPlainSize;
    }
}
