/*
 * Turns an SVGA byte stream into an SVGAVideoEntity and handles two formats. Zip archives are
 * extracted once into a per-key directory under the SVGA cache, then read from movie.binary or
 * movie.spec. Any other input is treated as zlib-compressed protobuf and inflated in memory. The
 * blocking work runs inside a cancellable coroutine. Read failures are recorded so they can be
 * rethrown after extraction, and thread interruption is reported as coroutine cancellation.
 */
package com.galleza.svgaplayer.decode

import android.content.Context
import com.galleza.svgaplayer.size.PixelSize
import com.galleza.svgaplayer.size.Size
import com.galleza.svgaplayer.util.SvgaEnvironment
import com.galleza.svgaplayer.util.clearDirectory
import com.galleza.svgaplayer.util.isValidUnzipDir
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.proto.MovieEntity
import kotlinx.coroutines.suspendCancellableCoroutine
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.util.concurrent.CancellationException
import java.util.zip.DataFormatException
import java.util.zip.Inflater
import java.util.zip.ZipInputStream
import kotlin.coroutines.resume

class SVGAVideoEntityDecoder(private val context: Context) : VideoEntityDecoder {

    override fun handles(source: BufferedSource, mimeType: String?): Boolean = true

    override suspend fun decode(source: BufferedSource, key: String, size: Size, options: DecodeOptions): DecodeResult =
        suspendCancellableCoroutine { continuation ->
            try {
                // Decoding runs synchronously on the calling thread, and the wrapped source is
                // released in finally whether decoding succeeds or throws.
                val cancellable = ContinuationSource(continuation, source)
                try {
                    continuation.resume(decodeSync(cancellable, key, size, options))
                } finally {
                    cancellable.release()
                }
            } catch (e: Exception) {
                // Other exceptions propagate unchanged; interruption becomes a
                // CancellationException that keeps the original as its cause.
                if (e !is InterruptedException && e !is InterruptedIOException) throw e
                throw CancellationException("Blocking call was interrupted due to parent cancellation.").apply { initCause(e) }
            }
        }

    private fun decodeSync(source: Source, key: String, size: Size, options: DecodeOptions): DecodeResult {
        // Any exception thrown by a read is stored, so it is rethrown below even if the code
        // reading the buffer handled it and carried on.
        val recordingSource = ExceptionRecordingSource(source)
        val buffer = recordingSource.buffer()
        val cacheFile = cacheFile(key)
        val pixelSize = (size as? PixelSize) ?: PixelSize(0, 0)
        val sizeMessage = "target size: [${pixelSize.width()}, ${pixelSize.height()}]"
        return if (SvgaEnvironment.isZip(buffer)) {
            // Extraction happens only when the key's directory is absent or empty, so later
            // decodes of the same key reuse the extracted files.
            if (!cacheFile.isDirectory || cacheFile.list().isEmpty()) {
                try {
                    cacheFile.clearDirectory()
                    // peek() reads ahead without consuming the buffer.
                    unzip(buffer.peek().inputStream(), cacheFile)
                } catch (e: Throwable) {
                    // A partial extraction is removed so the next attempt extracts again instead
                    // of finding a non-empty but incomplete directory.
                    cacheFile.deleteRecursively()
                    throw e
                }
                recordingSource.exception?.let { throw it }
            }
            // -1 is passed for both view dimensions whatever size was requested.
            decodeDirectory(cacheFile, -1, -1)
        } else {
            recordingSource.exception?.let { throw it }
            // cacheFile is passed as the output directory even though nothing is written to it on
            // this path.
            decodeProtoBytes(cacheFile, buffer, -1, -1)
        }
    }

    private class ExceptionRecordingSource(delegate: Source) : ForwardingSource(delegate) {
        /**
         * Holds the last exception thrown by read, or null if every read succeeded.
         */
        var exception: Exception? = null

        override fun read(sink: Buffer, byteCount: Long): Long {
            try {
                return super.read(sink, byteCount)
            } catch (e: Exception) {
                exception = e
                throw e
            }
        }
    }

    /**
     * The key is used verbatim as the child name; for example, key abc gives abc inside the SVGA
     * cache directory.
     */
    private fun cacheFile(key: String): File {
        return File(SvgaEnvironment.svgaCacheDir(context).path, key)
    }

    private fun decodeProtoBytes(outputDir: File, source: BufferedSource, viewWidth: Int, viewHeight: Int): DecodeResult {
        // All remaining input is copied into one array through peek, inflated, and then decoded as
        // a MovieEntity.
        val movieEntity = MovieEntity.ADAPTER.decode(inflate(source.peek().readByteArray()))
        return DecodeResult(SVGAVideoEntity(movieEntity, outputDir, viewWidth, viewHeight), false)
    }

    @Throws(IOException::class, DataFormatException::class)
    private fun inflate(byteArray: ByteArray): ByteArray {
        val inflater = Inflater()
        inflater.setInput(byteArray, 0, byteArray.size)
        val inflatedBytes = ByteArray(2048)
        ByteArrayOutputStream().use { inflatedOutputStream ->
            try {
                while (true) {
                    // inflate returns 0 once the compressed data ends or the supplied input is
                    // used up. Because all input was set at once, either case ends the loop.
                    val count = inflater.inflate(inflatedBytes, 0, 2048)
                    if (count <= 0) {
                        break
                    }
                    inflatedOutputStream.write(inflatedBytes, 0, count)
                }
            } finally {
                // end() releases the inflater's native memory even when inflate throws
                // DataFormatException.
                inflater.end()
            }
            return inflatedOutputStream.toByteArray()
        }
    }

    private fun unzip(inputStream: InputStream, outputDir: File) {
        ZipInputStream(inputStream).use { zis ->
            while (true) {
                val zipItem = zis.nextEntry ?: break
                // Names containing a slash are skipped, so only top-level entries are written. For
                // example, images/a.png and ../x are ignored while movie.binary is kept.
                if (zipItem.name.contains("../")) {
                    continue
                }
                if (zipItem.name.contains("/")) {
                    continue
                }
                // An existing file with the same name is overwritten.
                val outFile = File(outputDir, zipItem.name)
                outFile.outputStream().use { fos ->
                    val buffer = ByteArray(2 * 1024)
                    while (true) {
                        val len = zis.read(buffer)
                        if (len <= 0) {
                            break
                        }
                        fos.write(buffer, 0, len)
                    }
                }
                zis.closeEntry()
            }
        }
    }

    private fun decodeDirectory(cacheDir: File, viewWidth: Int, viewHeight: Int): DecodeResult {
        if (!isValidUnzipDir(cacheDir)) {
            error("Invalidate svga unzip dir, must contain movie.binary or movie.spec file.")
        }
        var movieBinary = File(cacheDir, "movie.binary")
        var movieSpec = File(cacheDir, "movie.spec")
        // movie.binary wins when both files exist; movie.spec is read only as a fallback.
        return if (movieBinary.isFile) {
            decodeBinary(cacheDir, movieBinary, viewWidth, viewHeight)
        } else {
            decodeJson(cacheDir, movieSpec, viewWidth, viewHeight)
        }
    }

    private fun decodeBinary(
        cacheDir: File,
        binaryFile: File,
        viewWidth: Int,
        viewHeight: Int
    ): DecodeResult {
        return binaryFile.inputStream().use {
            val movieEntity = MovieEntity.ADAPTER.decode(it)
            DecodeResult(SVGAVideoEntity(movieEntity, cacheDir, viewWidth, viewHeight), false)
        }
    }

    private fun decodeJson(
        cacheDir: File,
        jsonFile: File,
        viewWidth: Int,
        viewHeight: Int
    ): DecodeResult {
        return jsonFile.inputStream().use { `is` ->
            val buffer: ByteArray = ByteArray(2048)
            val os = ByteArrayOutputStream()
            os.use {
                // The whole spec file is buffered in memory in 2 KB reads before parsing.
                var len: Int = `is`.read(buffer)
                while (len != -1) {
                    os.write(buffer, 0, len)
                    len = `is`.read(buffer)
                }
                // toString() decodes the bytes with the platform default charset before JSON
                // parsing.
                val json = JSONObject(os.toString())
                DecodeResult(SVGAVideoEntity(json, cacheDir, viewWidth, viewHeight), false)
            }
        }
    }

}
