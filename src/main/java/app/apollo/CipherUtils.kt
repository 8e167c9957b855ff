/*
 * Helpers around javax.crypto: a key algorithm name and a cipher transformation, each decoded once
 * from an embedded string when the file loads, back toSecretKey and newCipher. doCipher
 * initialises a given Cipher in a given mode and runs a single doFinal over the receiver bytes.
 * encrypt is doCipher fixed to ENCRYPT_MODE, with a fresh Cipher and no IV by default.
 */
package app.apollo

import app.util.decodeNestedBase64
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Both values are decoded once, when the file's top-level properties initialise, rather than on
 * each call.
 */
private val keyAlgorithm = "VVZWV1ZBPT0=".decodeNestedBase64()
private val transformation = "VVZWV1ZFd3dUa05SZVRsUlV6Qk9WRTR4UWtKU1JWSktWR3RqUFE9PQ==".decodeNestedBase64()

@Throws(BadPaddingException::class, IllegalBlockSizeException::class, InvalidKeyException::class)
fun ByteArray.doCipher(
    opmode: Int,
    cipher: Cipher,
    key: Key,
    iv: ByteArray?
): ByteArray =
    when {
        // With an IV the cipher gets an IvParameterSpec, and without one init gets only the key;
        // both branches return Unit, so let only makes sure doFinal runs after init.
        iv != null -> { cipher.init(opmode, key, IvParameterSpec(iv)) }
        else -> { cipher.init(opmode, key) }
    }.let {
        cipher.doFinal(this)
    }

@Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
fun newCipher(): Cipher =
    Cipher.getInstance(transformation)

@Throws(BadPaddingException::class, IllegalBlockSizeException::class, InvalidKeyException::class)
fun ByteArray.encrypt(
    cipher: Cipher = newCipher(),
    key: Key,
    iv: ByteArray? = null
): ByteArray = doCipher(Cipher.ENCRYPT_MODE, cipher, key, iv)

fun ByteArray.toSecretKey(): SecretKey {
    // Wraps the whole array, from offset 0 for size bytes, as the key, named with the shared
    // keyAlgorithm.
    return SecretKeySpec(this, 0, this.size, keyAlgorithm)
}
