/*
 * Keeps one shared AES key and turns strings into Base64 ciphertext and back. setKey must run
 * first: it stores the SHA-1 digest of the UTF-8 key text, cut to 16 bytes, as secretKey. encrypt
 * and decrypt read that key and write their output into encryptedString and decryptedString. When
 * an exception occurs, that field keeps its earlier value.
 */
package soltato.children_tv.kidsscreen

import android.util.Base64

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AES {
    private var secretKey: SecretKeySpec? = null
    private var key: ByteArray? = null
    var decryptedString: String? = null
    var encryptedString: String? = null
    fun setKey(myKey : String) {
        try {
            key = myKey.toByteArray(charset("UTF-8"))
            val length = key!!.size
            println(length.toString() + "");
            val sha = MessageDigest.getInstance("SHA-1")
            key = sha.digest(key)
            // SHA-1 yields 20 bytes, so copyOf truncates them to 16 and the key is always 128
            // bits.
            key = Arrays.copyOf(key, 16)
            secretKey = SecretKeySpec(key, "AES")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

    }

    // The result is only stored in encryptedString; the return value is always null.
    fun encrypt(strToEncrypt: String): String? {
        try {
            // PKCS5 padding rounds the output up to a whole 16-byte block: 5 input bytes give 16,
            // and exactly 16 give 32.
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")

            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            encryptedString = Base64.encodeToString(
                cipher.doFinal(strToEncrypt.toByteArray(charset("UTF-8"))),
                Base64.DEFAULT
            )
        } catch (e: Exception) {
        }

        return null
    }

    // The result is only stored in decryptedString; the return value is always null.
    fun decrypt(strToDecrypt: String): String? {
        try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")

            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            decryptedString =
                String(cipher.doFinal(Base64.decode(strToDecrypt, Base64.DEFAULT)), charset("UTF-8"))
        } catch (e: Exception) {
        }

        return null
    }
}
