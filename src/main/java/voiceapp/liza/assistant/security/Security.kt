/*
 * Checks an RSA signature over a string. The public verify rejects empty inputs, builds a public
 * key from Base64 X.509 bytes, then checks the Base64 signature with SHA1withRSA. Any exception on
 * the way is logged and becomes false, so callers only ever get a Boolean.
 */
package voiceapp.liza.assistant.security

import android.util.Base64
import android.util.Log

import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature

import java.security.spec.X509EncodedKeySpec

fun verify(
    base64PublicKey: String,
    signedData: String,
    base64Signature: String
): Boolean {
    // All three inputs must be non-empty; any empty one skips decoding and falls through to false.
    if (base64PublicKey.isNotEmpty() && signedData.isNotEmpty() && base64Signature.isNotEmpty()) {
        try {
            val key = generatePublicKey(base64PublicKey)
            return verify(key, signedData, base64Signature)
        } catch (e: Exception) {
            Log.d("_security", "${e.message}")
        }
    } else Log.d("_security", "missing data")

    return false
}

private fun generatePublicKey(base64PublicKey: String): PublicKey {
    // Base64 text that can't be decoded throws IllegalArgumentException here, which the public
    // verify catches.
    val decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
    val keySpec = X509EncodedKeySpec(decodedKey)
    val instance = KeyFactory.getInstance("RSA")
    return instance.generatePublic(keySpec)
}

private fun verify(
    publicKey: PublicKey,
    signedData: String,
    base64Signature: String
): Boolean {
    val dataByte = Base64.decode(base64Signature, Base64.DEFAULT)
    val signature = Signature.getInstance("SHA1withRSA")
    signature.initVerify(publicKey)
    // Kotlin's toByteArray encodes as UTF-8, so the signature must cover the UTF-8 bytes of
    // signedData.
    signature.update(signedData.toByteArray())

    return if (signature.verify(dataByte)) {
        Log.d("_security", "signature verification success")
        true
    } else {
        Log.d("_security", "signature verification failed")
        false
    }
}
