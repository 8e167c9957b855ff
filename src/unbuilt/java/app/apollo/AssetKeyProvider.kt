/*
 * Derives the key and IV for Encryptor from a bundled asset and the current user's UUID. A 16-byte
 * IV and 32 bytes of key material are read from fixed offsets in the asset. The returned key is
 * the SHA-256 of the key material as uppercase hex, a colon and the UUID, so each user gets a
 * different key from the same asset.
 */
package app.apollo

import ads.CortexUserManager
import android.content.res.AssetManager
import app.util.sha256
import app.util.toHexString
import com.daltanor.cortex.CortexApplication
import java.io.IOException

class AssetKeyProvider(
    private val application: CortexApplication,
    private val userManager: CortexUserManager,
) : Encryptor.KeyProvider {
    @Throws(IOException::class)
    override fun keyAndIv(): Pair<ByteArray, ByteArray> {
        // Throws before the asset is opened when the user has no UUID, since the UUID is part of
        // the hashed input.
        val userId = userManager.currentCortexUser.razerUserUUID ?: throw Exception("User has no Nimbus UUID")

        val key = ByteArray(32)
        val iv = ByteArray(16)

        // The IV and the key material sit at fixed offsets inside a bundled asset
        application.assets.open("images/RazerTournamentPink_animated.webp", AssetManager.ACCESS_RANDOM)
            .use {
                it.skip(1904L)
                it.read(iv, 0, iv.size)
                // After skipping 1904 bytes and reading 16, the stream stands at 1920, so skipping
                // 535888 - 1920 = 533968 more starts the key read at offset 535888.
                it.skip(535888 - (iv.size + 1904L))
                it.read(key, 0, key.size)
            }

        val keyString = key.toHexString().uppercase()
        // E.g. key bytes 0xAB, 0x01, … become "AB01…:" followed by the UUID before hashing; a null
        // hash throws.
        val hashedKey = (keyString + ":" + userId).sha256() ?: throw Exception("Unable to calculate hash")

        return Pair(hashedKey, iv)
    }
}
