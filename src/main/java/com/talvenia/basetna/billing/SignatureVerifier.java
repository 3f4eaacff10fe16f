package com.talvenia.basetna.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Security-related methods for verifying signed purchase data on the device.
 */
public class SignatureVerifier {
    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IllegalArgumentException if encodedPublicKey is invalid
     */
    public static PublicKey parsePublicKey(String encodedPublicKey) {
        try {
            // Invalid Base64 makes decode throw IllegalArgumentException, which passes through
            // unchanged alongside the documented invalid-key case.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide RSA, so a missing algorithm is treated as a runtime
            // error rather than as bad input.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     *
     * @param publicKey  public key associated with the developer account
     * @param signedData signed data from server
     * @param signature  server signature
     * @return true if the data and signature match
     */
    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {

        byte[] signatureBytes;
        try {
            // A signature that is not valid Base64 is reported as a mismatch instead of being
            // thrown.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // getBytes() uses the platform default charset (UTF-8 on Android); these bytes must
            // match the bytes that were signed for verification to pass.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (InvalidKeyException e) {
            return false;
        } catch (SignatureException e) {
            return false;
        }
    }
    /**
     * Verifies that the data was signed with the given signature, and the signature
     * verifies with the given public key.
     * @param base64PublicKey the public key to use for verification.
     * @param signedData the data as returned from the purchase flow.
     * @param signature the signature over the raw data, as returned from purchase flow.
     * @return True if the signature indicates that the purchase is valid.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Null or empty inputs are rejected before parsing, so parsePublicKey never sees an empty
        // key here; a non-empty invalid key still throws IllegalArgumentException.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
            TextUtils.isEmpty(signature)) {
            return false;
        }

        PublicKey key = parsePublicKey(base64PublicKey);
        return verifySignature(key, signedData, signature);
    }

}
