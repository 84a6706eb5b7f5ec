/*
 * Checks RSAUtil against the JDK's own RSA, signature and MD5 code on a freshly generated key
 * pair. RSAUtil receives keys as Base64 of their encoded forms (PKCS#8 private, X.509 public). The
 * rsa helper applies PKCS#1 v1.5 padding directly to the Key objects to seal or open the other
 * side of each exchange.
 */
package com.star.sdk.network.http

import android.app.Application
import android.util.Base64
import java.security.KeyPairGenerator
import java.security.Signature
import javax.crypto.Cipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RSAUtilTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own 2048-bit pair.
     */
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    /**
     * Base64.DEFAULT breaks lines every 76 characters, so the key strings RSAUtil parses contain
     * newlines.
     */
    private val privateKey = Base64.encodeToString(keys.private.encoded, Base64.DEFAULT)
    private val publicKey = Base64.encodeToString(keys.public.encoded, Base64.DEFAULT)

    private fun rsa(mode: Int, key: java.security.Key, data: ByteArray) =
        Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(mode, key) }.doFinal(data)

    /** encrypt uses the private key (the public key opens it); decrypt opens what the public key sealed. */
    @Test
    fun encryptAndDecrypt() {
        val sealed = RSAUtil.encrypt("hello 你好", privateKey)
        assertEquals("hello 你好", String(rsa(Cipher.DECRYPT_MODE, keys.public, Base64.decode(sealed, Base64.DEFAULT))))
        // A string that isn't a key yields an empty result rather than an exception.
        assertEquals("", RSAUtil.encrypt("hello", "not a key"))

        // Sealed with the public key, this is the direction RSAUtil.decrypt has to open with the
        // private key.
        val fromServer = Base64.encodeToString(rsa(Cipher.ENCRYPT_MODE, keys.public, "token-1".toByteArray()), Base64.DEFAULT)
        assertEquals("token-1", RSAUtil.decrypt(fromServer, privateKey))
    }

    /** A SHA256withRSA signature verifies against its data only. */
    @Test
    fun verifySignature() {
        val sign = Signature.getInstance("SHA256WithRSA").run {
            initSign(keys.private)
            // In Kotlin a $ followed by a digit starts no template, so these are literal
            // characters of the signed text.
            update("ts$1&a$2".toByteArray())
            Base64.encodeToString(sign(), Base64.DEFAULT)
        }
        val key = RSAUtil.getPublicKey(publicKey)!!
        assertTrue(RSAUtil.verify("ts$1&a$2", key, sign))
        // Changing the last character of the data must make the same signature fail.
        assertFalse(RSAUtil.verify("ts$1&a$3", key, sign))
    }

    /** Both md5 helpers give the 32-digit lower-case hex digest, bytes over 0x7f included. */
    @Test
    fun md5() {
        // This is the well-known MD5 of "abc"; both helpers must agree on it.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", RSAUtil.md5("abc"))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", RSAUtil.stringToMD5("abc"))
        // An empty input gives an empty string, not the digest of empty data.
        assertEquals("", RSAUtil.md5(""))
    }
}
