/*
 * Builds and checks RSA signatures, performs RSA encryption and decryption with Base64-encoded
 * keys, and produces MD5 hex digests. The request-signing path runs as follows: buildSign adds ts
 * and seed fields, sortMap orders the keys and turns nested objects into key-sorted JSON via
 * sortJson and sort, and the joined string is signed with the private key in RSA_KEY by
 * executeSignature. The shared Gson instance and comparator exist only to serve that sorting step.
 * Most methods catch any Throwable and return null or an empty string, while verify and decrypt
 * let exceptions reach the caller.
 */
package com.star.sdk.network.http

import android.text.TextUtils
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.star.sdk.network.net.okLogE
import java.math.BigInteger
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.interfaces.RSAPrivateKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Random
import java.util.TreeMap
import javax.crypto.Cipher
import org.json.JSONObject

object RSAUtil {

    // 签名用的私钥（Base64编码的PKCS8格式）
    private const val RSA_KEY = "YOUR_RSA_PRIVATE_KEY"

    /**
     * Created on first use and reused by sortJson to serialize the re-ordered tree.
     */
    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * Uses plain String.compareTo, the same order as list.sort() in sortMap, so nested JSON keys
     * and top-level keys are ordered alike.
     */
    private val comparator =
        Comparator<String> { a, b ->
            a.compareTo(b)
        }

    /**
     * Decodes the Base64 text into PKCS#8 bytes; returns null on any failure, which makes the
     * callers' !! throw inside their own catch blocks.
     */
    private fun getPrivateKey(privateKey: String): PrivateKey? {
        try {
            val keyFactory = KeyFactory.getInstance("RSA")
            val encodedKeySpec = PKCS8EncodedKeySpec(
                Base64.decode(
                    privateKey.toByteArray(), Base64.DEFAULT
                )
            )
            return keyFactory.generatePrivate(encodedKeySpec)
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }

    /**
     * Expects Base64 of an X.509 SubjectPublicKeyInfo; returns null on bad input instead of
     * throwing.
     */
    fun getPublicKey(publicKey: String): PublicKey? {
        try {
            val keyFactory = KeyFactory.getInstance("RSA")
            val encodedKeySpec = X509EncodedKeySpec(
                Base64.decode(
                    publicKey.toByteArray(), Base64.DEFAULT
                )
            )
            return keyFactory.generatePublic(encodedKeySpec)
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }

    //使用公钥验证签名
    @Throws(Exception::class)
    fun verify(srcData: String, publicKey: PublicKey, sign: String): Boolean {
        // Rebuilds the key through an RSA KeyFactory from its X.509 encoding, so the provided key
        // must expose an X.509 encoding.
        val key = publicKey.encoded
        val keySpec = X509EncodedKeySpec(key)
        val keyFactory = KeyFactory.getInstance("RSA")
        val publicKey = keyFactory.generatePublic(keySpec)
        val signature = Signature.getInstance("SHA256WithRSA")
        signature.initVerify(publicKey)
        signature.update(srcData.toByteArray())
        return signature.verify(
            Base64.decode(
                sign.toByteArray(),
                Base64.DEFAULT
            )
        )
    }

    //使用私钥生成签名
    private fun executeSignature(src: String): ByteArray? {
        try {
            val privateKey = getPrivateKey(RSA_KEY)
            val signature = Signature.getInstance("SHA256WithRSA")
            signature.initSign(privateKey!!)
            signature.update(src.toByteArray())
            return signature.sign()
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }

    //使用私钥生成签名，返回去掉换行的Base64字符串
    fun executeSignature(src: ByteArray): String? {
        try {
            val privateKey = getPrivateKey(RSA_KEY)
            val signature = Signature.getInstance("SHA256WithRSA")
            signature.initSign(privateKey!!)
            signature.update(src)
            val binaryData = signature.sign()
            val authKey = Base64.encodeToString(binaryData, Base64.DEFAULT)
            // Base64.DEFAULT inserts line breaks, which are stripped here so the signature fits on
            // one line.
            return authKey.replace("\n", "")
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }

    //对字符串进行加密
    fun encrypt(str: String, privateKey: String?): String {
        return try {
            // Base64解码密钥
            val inputByte = Base64.decode(privateKey, Base64.DEFAULT)
            // base64编码的私钥
            val rsaKey = KeyFactory.getInstance("RSA").generatePrivate(
                PKCS8EncodedKeySpec(inputByte)
            ) as RSAPrivateKey
            // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11; longer
            // input throws and yields an empty string.
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, rsaKey)
            Base64.encodeToString(cipher.doFinal(str.toByteArray()), Base64.DEFAULT)
        } catch (t: Throwable) {
            t.printStackTrace()
            return ""
        }
    }

    @Throws(java.lang.Exception::class)
    fun decrypt(str: String, privateKey: String?): String {
        //64位解码加密后的字符串
        val inputByte = Base64.decode(str.toByteArray(), Base64.DEFAULT)
        //base64编码的私钥
        val priKey = Base64.decode(privateKey, Base64.DEFAULT)
        val priPKCS8 = PKCS8EncodedKeySpec(priKey)
        val keyf = KeyFactory.getInstance("RSA")
        val rsaKey = keyf.generatePrivate(priPKCS8) as RSAPrivateKey
        //RSA解密
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, rsaKey)
        // The decrypted bytes are decoded with the platform default charset.
        return String(cipher.doFinal(inputByte))
    }

    /**
     * 描述：MD5加密
     */
    fun stringToMD5(plainText: String): String {
        var secretBytes: ByteArray? = null
        try {
            secretBytes = MessageDigest.getInstance("md5").digest(
                plainText.toByteArray()
            )
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("没有这个md5算法！")
        }
        // Signum 1 keeps the digest positive, but toString(16) drops leading zeros, so the loop
        // pads back to 32 characters; a digest starting with byte 0x0a gives 31 digits and gets
        // one leading 0.
        var md5code = BigInteger(1, secretBytes).toString(16)
        for (i in 0 until 32 - md5code.length) {
            md5code = "0$md5code"
        }
        return md5code
    }

    /**
     * Parses with Gson, re-orders every object's keys in place, and serializes the result again.
     */
    private fun sortJson(json: String) : String {
        val tree = JsonParser().parse(json)
        sort(tree)
        return gson.toJson(tree)
    }

    private fun sort(e: JsonElement) {
        // 判断类型，如果不是Object或Array直接返回
        if (e.isJsonNull || e.isJsonPrimitive) {
            return
        }
        if (e.isJsonArray) {
            e.asJsonArray.forEach {
                sort(it)
            }
            return
        }
        // The keys are copied into a TreeMap first because the object cannot be modified while its
        // entry set is being iterated.
        if (e.isJsonObject) {
            val map = TreeMap<String, JsonElement>(comparator)
            val entrySet = e.asJsonObject.entrySet()
            for (entry in entrySet) {
                map[entry.key] = entry.value
            }
            for ((k, v) in map) {
                // Removing and re-adding each key in sorted order moves it to the end of the
                // object's insertion order; {"b":1,"a":2} becomes {"b","a"} after a, then
                // {"a","b"} after b.
                e.asJsonObject.remove(k)
                e.asJsonObject.add(k, v)
                sort(v)
            }
        }
    }

    /**
     * Returns the request JSON with a signature field added, or an empty string for null or
     * unparseable input or any failure along the way.
     */
    @JvmStatic
    fun buildSign(rqString: String?): String {
        if (rqString == null) return ""
        try {
            val jsonObject = JSONObject(rqString)
            if (jsonObject.isNull("ts")) {
                // A ts field is added before the seed is chosen, so randomSeed always sees at
                // least one key.
                jsonObject.put("ts", System.currentTimeMillis() / 1000)
            }
            if (jsonObject.isNull("seed")) {
                jsonObject.put("seed", randomSeed(jsonObject))
            }
            // The seed is an index into the sorted key list; the key at that index is moved to the
            // end of the signed string.
            val random = jsonObject.optInt("seed", 0)
            val map = LinkedHashMap<String, Any>()
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = jsonObject.get(key)
                map[key] = value
            }
            //按key排序后再拼接，JSONObject类型的值转为排序后的json字符串
            val sortedMap = sortMap(map)
            var seedAndValue = ""
            var paramsAndValue = ""
            var ts = ""
            var i = 0
            // Example with keys a=1, b=2, seed=1, ts=100: the sorted order is a, b, seed, ts; b is
            // at index 1 and becomes the seed pair, giving ts$100&a$1&seed$1&b$2.
            for (key in sortedMap.keys) {
                if (random == i) {
                    seedAndValue = key + "$" + sortedMap[key]
                    if (key == "ts") {
                        ts = "ts$" + sortedMap["ts"]
                    }
                } else {
                    if (key != "ts") {
                        paramsAndValue = if (TextUtils.isEmpty(paramsAndValue)) {
                            key + "$" + sortedMap[key]
                        } else {
                            paramsAndValue + "&" + key + "$" + sortedMap[key]
                        }
                    } else {
                        ts = "ts$" + sortedMap["ts"]
                    }
                }
                i++
            }
            // If the seed picks ts, seedAndValue and ts both hold the ts pair, so it appears at
            // both ends of the string.
            val needSignStr = ts + "&" + paramsAndValue + "&" + seedAndValue
            // This signature is Base64 with line breaks kept, unlike the ByteArray overload of
            // executeSignature.
            jsonObject.put("signature", String(Base64.encode(executeSignature(needSignStr), Base64.DEFAULT)))
            return jsonObject.toString()
        } catch (t: Throwable) {
            "参数加密异常：${t.message}".okLogE()
        }
        return ""
    }

    fun createSignStr(ts: Long, seed: Int, traceId: String): String {
        // Signs ts$<ts>&seed$<seed>&trace_id$<traceId> and keeps the newline-containing Base64
        // form.
        return String(Base64.encode(executeSignature("ts$$ts" + "&" + "seed$${seed}" + "&" + "trace_id$${traceId}"), Base64.DEFAULT))
    }

    /**
     * Returns the entries ordered by key; JSONObject values become sorted JSON strings, and all
     * other values, nested arrays included, pass through unchanged.
     */
    private fun sortMap(
        map: LinkedHashMap<String, *>
    ): LinkedHashMap<String, Any?> {
        val list = ArrayList(map.keys)
        //list[i]为key值，map[list[i]]为value值
        list.sort()
        val tempMap = LinkedHashMap<String, Any?>()
        for (i in list.indices) {
            if (map[list[i]] != null) {
                when (map[list[i]]) {
                    is JSONObject -> {
                        val string = map[list[i]].toString()
                        val sortedJson = sortJson(string).replace("\\u003d", "=").replace("\\u0027", "'")
                        tempMap[list[i]] = sortedJson
                    }

                    else -> {
                        tempMap[list[i]] = map[list[i]]
                    }
                }
            } else {
                tempMap[list[i]] = map[list[i]]
            }
        }
        return tempMap
    }

    /**
     * The range is 0 to the key count minus one, counted before seed itself is added, so the index
     * of the last sorted key is never chosen; failures are logged and give 0.
     */
    private fun randomSeed(jsonObject: JSONObject): Int {
        return try {
            val random = Random()
            val nextInt = random.nextInt(jsonObject.length())
            "参数的个数为：${jsonObject.length()}>>>randomInt:$nextInt".okLogE()
            nextInt
        } catch (e: Exception) {
            "randomSeed  异常e:$e".okLogE(isCrash = true)
            0
        }
    }

    /**
     * Returns an empty string for empty input, whereas stringToMD5 hashes it.
     */
    fun md5(pwd: String): String {
        if (TextUtils.isEmpty(pwd)) return ""
        try {
            //1.创建一个提供信息摘要算法的对象，初始化为md5算法对象
            val digest = MessageDigest.getInstance("MD5")
            //2.将需要加密的字符串中转换成byte类型的数组，然后进行哈希
            val bs = digest.digest(pwd.toByteArray())
            //3.循环遍历bs，逐字节转为十六进制字符串并拼接
            var hexValue: String
            var md5Str = ""
            for (value in bs) {
                // Masking with 0xff turns a negative byte into 0 to 255, so toHexString gives at
                // most two digits instead of a sign-extended int.
                val byteValue: Int = value.toInt() and 0xff
                hexValue = Integer.toHexString(byteValue)
                if (hexValue.length == 1) {
                    hexValue = "0$hexValue"
                }
                md5Str += hexValue
            }
            return md5Str
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }
}
