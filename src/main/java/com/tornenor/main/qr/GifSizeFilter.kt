package com.tornenor.main.qr

import com.zhihu.matisse.filter.Filter
import java.io.File

/**
 * Refuses a GIF narrower or lower than minWidth x minHeight, or bigger than maxSize bytes; other
 * pictures pass.
 */
class GifSizeFilter(private val minWidth: Int, private val minHeight: Int, private val maxSize: Int) : Filter() {

    override fun filter(path: String): String? {
        val file = File(path)
        // Ten bytes are enough for the signature and both sizes.
        val head = file.inputStream().use { it.readNBytes(10) }
        // Files that are too short, or aren't GIFs, return null, which means they pass.
        if (head.size < 10 || String(head, 0, 3, Charsets.ISO_8859_1) != "GIF") return null
        // the GIF header holds width and height as little-endian 16-bit values at bytes 6 and 8
        val width = (head[6].toInt() and 0xFF) or ((head[7].toInt() and 0xFF) shl 8)
        val height = (head[8].toInt() and 0xFF) or ((head[9].toInt() and 0xFF) shl 8)
        // maxSize is compared in bytes but shown in whole MiB, rounded down: 5242880 shows as 5.
        if (width < minWidth || height < minHeight || file.length() > maxSize) {
            return "GIF图片需至少${minWidth}x${minHeight}，且不超过${maxSize / 1024 / 1024}M"
        }
        return null
    }
}
