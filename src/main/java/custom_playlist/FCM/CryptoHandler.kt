/*
 * Encrypts and decrypts strings with AES in CBC mode and passes the ciphertext around as Base64
 * text. Both methods build the key and IV from the same two mutable fields, so decrypt only
 * reverses encrypt while those fields stay unchanged. The companion object hands out one shared
 * instance.
 */
package custom_playlist.FCM

import android.util.Base64

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CryptoHandler {
    /**
     * Only the first 32 characters are used, giving a 32-byte AES key when each is one UTF-8 byte;
     * a shorter string makes substring throw.
     */
    internal var SecretKey = "REPLACE_WITH_YOUR_32_BYTE_SECRET_KEY__"
    /**
     * Only the first 16 characters are used, and they must encode to the 16 bytes that a CBC IV
     * needs.
     */
    internal var IV = "1234567890123456"

    @Throws(
        NoSuchAlgorithmException::class, NoSuchPaddingException::class,
        IllegalBlockSizeException::class, BadPaddingException::class, InvalidKeyException::class,
        UnsupportedEncodingException::class, InvalidAlgorithmParameterException::class
    )
    fun encrypt(message: String): String {
        val encrypted = message.toByteArray(Charset.forName("UTF8"))
        val keySpec = SecretKeySpec(SecretKey.substring(0, 32).toByteArray(Charsets.UTF_8), "AES")
        val ivSpec = IvParameterSpec(IV.substring(0, 16).toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
        val encryptedVal = cipher.doFinal(encrypted)
        // Base64.DEFAULT breaks the output into lines and adds a trailing newline, which
        // Base64.decode in decrypt accepts.
        return Base64.encodeToString(encryptedVal, Base64.DEFAULT)
    }

    @Throws(
        NoSuchAlgorithmException::class, NoSuchPaddingException::class,
        InvalidKeyException::class, InvalidAlgorithmParameterException::class, IllegalBlockSizeException::class,
        BadPaddingException::class, UnsupportedEncodingException::class
    )
    fun decrypt(encrypted: String): String {
        val keySpec = SecretKeySpec(SecretKey.substring(0, 32).toByteArray(Charsets.UTF_8), "AES")
        val ivSpec = IvParameterSpec(IV.substring(0, 16).toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
        val decodedvalue = Base64.decode(encrypted, Base64.DEFAULT)
        // A key or IV that differs from the one used to encrypt usually fails here with
        // BadPaddingException.
        val decValue = cipher.doFinal(decodedvalue)
        return String(decValue, Charset.forName("UTF8"))
    }

    companion object {
        private var instance: CryptoHandler? = null

        /**
         * The instance is created on the first call, and every later call returns that same object
         * with its current key and IV.
         */
        fun getInstance(): CryptoHandler {
            if (instance == null)
                instance = CryptoHandler()
            return instance!!
        }
    }
}
