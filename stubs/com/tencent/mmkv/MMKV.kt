// Stand-in for Tencent MMKV (com.tencent:mmkv), whose native library cannot load on the JVM: the members the app calls, kept in one file per store under the root directory given to initialize.
package com.tencent.mmkv

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class MMKV private constructor(private val file: File) {

    private val values = LinkedHashMap<String, Any>()

    init {
        load()
    }

    fun encode(key: String, value: String?): Boolean = put(key, value)

    fun encode(key: String, value: Int): Boolean = put(key, value)

    fun encode(key: String, value: Long): Boolean = put(key, value)

    fun encode(key: String, value: Boolean): Boolean = put(key, value)

    fun decodeString(key: String, defaultValue: String?): String? = synchronized(this) {
        values[key] as? String ?: defaultValue
    }

    fun decodeInt(key: String, defaultValue: Int): Int = synchronized(this) {
        (values[key] as? Number)?.toInt() ?: defaultValue
    }

    fun decodeLong(key: String, defaultValue: Long): Long = synchronized(this) {
        (values[key] as? Number)?.toLong() ?: defaultValue
    }

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = synchronized(this) {
        values[key] as? Boolean ?: defaultValue
    }

    fun removeValueForKey(key: String) {
        synchronized(this) {
            if (values.remove(key) != null) {
                save()
            }
        }
    }

    private fun put(key: String, value: Any?): Boolean = synchronized(this) {
        // Like MMKV, encoding a null string removes the key.
        if (value == null) values.remove(key) else values[key] = value
        save()
    }

    private fun load() {
        if (!file.exists()) return
        DataInputStream(FileInputStream(file).buffered()).use { input ->
            repeat(input.readInt()) {
                val key = input.readUTF()
                values[key] = when (val type = input.readByte().toInt()) {
                    T_STRING -> String(ByteArray(input.readInt()).also { input.readFully(it) }, Charsets.UTF_8)
                    T_INT -> input.readInt()
                    T_LONG -> input.readLong()
                    T_BOOL -> input.readBoolean()
                    else -> error("MMKV: unknown value type $type in $file")
                }
            }
        }
    }

    /**
     * Each change rewrites the whole store to a .tmp file and renames it over the old one, unlike
     * MMKV, which appends changes to a memory-mapped file.
     */
    private fun save(): Boolean {
        file.parentFile?.mkdirs()
        val tmp = File(file.path + ".tmp")
        DataOutputStream(FileOutputStream(tmp).buffered()).use { out ->
            out.writeInt(values.size)
            for ((key, value) in values) {
                out.writeUTF(key)
                when (value) {
                    is String -> {
                        val bytes = value.toByteArray(Charsets.UTF_8)
                        out.writeByte(T_STRING); out.writeInt(bytes.size); out.write(bytes)
                    }
                    is Int -> { out.writeByte(T_INT); out.writeInt(value) }
                    is Long -> { out.writeByte(T_LONG); out.writeLong(value) }
                    is Boolean -> { out.writeByte(T_BOOL); out.writeBoolean(value) }
                }
            }
        }
        return tmp.renameTo(file)
    }

    companion object {
        private const val T_STRING = 1
        private const val T_INT = 2
        private const val T_LONG = 3
        private const val T_BOOL = 4

        private var rootDir: String? = null
        private var default: MMKV? = null

        /**
         * Sets the folder that holds the stores and returns it; stores are opened afresh from it.
         */
        @JvmStatic
        fun initialize(rootDir: String): String = synchronized(this) {
            File(rootDir).mkdirs()
            this.rootDir = rootDir
            default = null
            return rootDir
        }

        /**
         * The store "mmkv.default" under the root directory; throws before initialize.
         */
        @JvmStatic
        fun defaultMMKV(): MMKV = synchronized(this) {
            val root = rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            default ?: MMKV(File(root, "mmkv.default")).also { default = it }
        }
    }
}
