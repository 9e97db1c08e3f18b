/*
 * Security helpers: a heuristic emulator check built from Build properties, a hex encoder for byte
 * arrays, and a check that each pinned certificate's public key matches the key of one of the
 * default trusted issuers. verifyCertificates uses toHex so that keys are compared as uppercase
 * hex strings of their encoded form.
 */
package app.util;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.security.PublicKey;
import java.security.cert.X509Certificate;

import app.payment.PaymentSdkUtils;

/**
 * 安全相關的 Util
 */
public class SecurityUtil {

    /**
     * 判斷是否在模擬器執行
     */
    public static boolean isEmulator() {
        boolean isEmulator = false;
        if (
                Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
        ) {
            isEmulator = true;
        }

        // Checked only when the first test found nothing: brand and device must both start with
        // "generic", or the product must equal the fixed SDK name.
        if (!isEmulator) {
            isEmulator = (
                    Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            ) | "google_sdk".equals(Build.PRODUCT);
        }

        return isEmulator;
    }

    public static String toHex(byte[] buf) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xff maps negative bytes into 0 to 255, so byte -1 gives "ff" instead
            // of a sign-extended value, single-digit results are zero-padded so 10 becomes "0a",
            // and the final string is uppercased to "0A".
            int value = buf[i] & 0xff;
            String hexString = Integer.toHexString(value);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            strBuf.append(hexString);
        }
        return strBuf.toString().toUpperCase();
    }

    public static boolean verifyCertificates() {
        try {
            String[] certificates = { PaymentSdkUtils.getPrimaryPinnedCertificate() };

            for (String certificate : certificates) {
                X509Certificate x509Certificate = (X509Certificate) PaymentSdkUtils.parseCertificate(Base64.decode(certificate, Base64.DEFAULT));

                PublicKey pk = x509Certificate.getPublicKey();
                byte[] publicEncoded = pk.getEncoded();
                String publicStr = toHex(publicEncoded);

                // calResult stays false unless some trusted issuer has a byte-identical public key
                // encoding, and an exception while reading the issuers also leaves it false.
                boolean calResult = false;
                try {
                    X509Certificate[] xca = PaymentSdkUtils.getDefaultTrustedIssuers();
                    for (X509Certificate x : xca) {
                        pk = x.getPublicKey();
                        publicEncoded = pk.getEncoded();
                        String cerStr = toHex(publicEncoded);

                        if (cerStr.equals(publicStr)) {
                            calResult = true;
                            break;
                        }
                    }
                } catch (Exception caE) {
                    Log.getStackTraceString(caE);
                }

                // One unmatched certificate fails the whole check, and any exception while
                // decoding or parsing a certificate returns false as well.
                if (!calResult) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return false;
        }
    }
}
