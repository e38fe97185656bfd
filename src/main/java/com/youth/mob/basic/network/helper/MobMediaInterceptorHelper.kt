/*
 * Encodes media API request parameters and decodes their responses with one shared scheme. encrypt
 * returns a ready form field as a name-value pair. decrypt reverses that encoding, and
 * tryDecryption applies decrypt to successful OkHttp responses and falls back to the raw text.
 */
package com.youth.mob.basic.network.helper

import android.util.Base64
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.helper.toJson
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 媒体接口的请求加密与响应解密。
 * 参数以JSON序列化后用AES/CBC/PKCS5Padding加密，密钥为MD5(media_app_id)，随机IV放在密文前，整体Base64编码，
 * 放在表单字段params中；服务端的响应体用同样的方式编码。
 */
object MobMediaInterceptorHelper {

    const val ENCRYPT_PARAMS_KEY = "params"

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * The key is rebuilt from MobMediaConstants.mediaAppId on every call, so it follows the
     * current value. MD5 yields 16 bytes, which selects AES-128.
     */
    private fun secretKey(): SecretKeySpec {
        val digest = MessageDigest.getInstance("MD5").digest(MobMediaConstants.mediaAppId.toByteArray())
        return SecretKeySpec(digest, "AES")
    }

    fun encrypt(params: MutableMap<String, String>): Pair<String, String> {
        // Each call draws a fresh 16-byte IV, so identical params give different output every
        // time.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), IvParameterSpec(iv))
        val encrypted = cipher.doFinal(toJson(params).toByteArray())
        return Pair(ENCRYPT_PARAMS_KEY, Base64.encodeToString(iv + encrypted, Base64.NO_WRAP))
    }

    fun decrypt(value: String): String {
        val bytes = Base64.decode(value, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The first 16 decoded bytes are the IV and the rest is ciphertext. Input that is not
        // Base64, is too short, or is padded wrongly throws.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(), IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16))
    }

    /**
     * 成功的响应尝试解密；不是加密内容（如明文错误信息）时原样返回。
     */
    fun tryDecryption(response: Response): Response {
        // Unsuccessful responses and bodyless responses are returned as they are, without reading
        // the body.
        val body = response.body() ?: return response
        if (!response.isSuccessful) return response
        val contentType: MediaType? = body.contentType()
        // string() consumes the body, so a new body built from the result must replace it below.
        val text = body.string()
        // Any decoding or decryption failure keeps the original text; only the surrounding
        // whitespace is trimmed before the attempt.
        val plain = try {
            decrypt(text.trim())
        } catch (e: Exception) {
            text
        }
        return response.newBuilder().body(ResponseBody.create(contentType, plain)).build()
    }
}
