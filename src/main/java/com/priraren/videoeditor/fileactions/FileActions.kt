/*
 * Provides the dialogs and actions a video file list needs: rename, delete, share, show details,
 * and hand-off to the media scanner. Each public entry point takes a Context and a path. Dialogs
 * wire private listener classes that capture those values and call back into this object's private
 * helpers when the user confirms. A successful rename or delete is announced by posting "Renamed"
 * or "Deleted" on the app EventBus; the rename is announced only after the media scanner reports
 * the new file. The details dialog merges metadata from FFmpegMediaMetadataRetriever and the
 * platform MediaMetadataRetriever into an HTML string, which its share button sends as plain text.
 */
package com.priraren.videoeditor.fileactions

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import com.priraren.videoeditor.AdActivity
import com.priraren.videoeditor.events.EventBus
import com.priraren.videopicker.util.PickerUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mobilesafeapps.videoeditor.R
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import wseemann.media.FFmpegMediaMetadataRetriever
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow
import org.apache.commons.io.FilenameUtils
import org.apache.commons.io.IOUtils
import org.apache.commons.lang3.StringUtils

/**
 * Holds no state besides one constant, so its functions can be called from any screen in any
 * order.
 */
object FileActions {

    // Constants
    private const val FFMETADATA_DATE_DEFAULT = "19040101T000000.000Z"

    // ===================================================
    // Rename
    // ===================================================

    /**
     * Shows the rename dialog for the specified file.
     * Handles text input, validation, and file renaming.
     */
    fun showRenameDialog(context: Context, fileName: String, videoPath: String) {
        // The same input instance is passed to RenameClickListener and RenameEditorActionListener,
        // which read its text only when the user confirms.
        val input = AppCompatEditText(context).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            imeOptions = EditorInfo.IME_ACTION_DONE
        }

        // Example: "/sdcard/Movies/clip.mp4" gives fileExt ".mp4" and parent "/sdcard/Movies/",
        // trailing separator included; a path with no extension gives just ".".
        val fileExt = "." + FilenameUtils.getExtension(videoPath)
        val parent = FilenameUtils.getFullPath(videoPath)

        val builder = MaterialAlertDialogBuilder(context)
            .setTitle("${context.getString(R.string.rename)} $fileName")
            .setView(input)
            .setCancelable(true)
            .setIcon(R.drawable.ic_rename_dark)
            .setPositiveButton(context.getString(R.string.rename), RenameClickListener(context, parent, fileName, input, fileExt))
            .setNegativeButton(context.getString(android.R.string.cancel), null)

        val dialog = builder.create()

        // The dialog must be shown before the watcher is added, because AlertDialog creates its
        // buttons on show and getButton in RenameTextWatcher would otherwise return null; the
        // setText below fires the watcher at once.
        dialog.show()
        input.addTextChangedListener(RenameTextWatcher(dialog))
        input.setOnEditorActionListener(RenameEditorActionListener(input, context, parent, fileName, fileExt, dialog))
        // Prefills the base name without its extension and selects all of it so typing replaces
        // it; doRename appends the extension again.
        input.setText(FilenameUtils.getBaseName(videoPath))
        val typed = input.text
        input.setSelection(0, typed?.length ?: 0)
    }

    /**
     * Builds the new file name and passes it to renameFile unless it is unchanged; both the Rename
     * button and the keyboard Done action call it.
     */
    private fun doRename(context: Context, parent: String, fileName: String, input: AppCompatEditText, fileExt: String) {
        // Slashes are removed so the new name stays a single name inside parent.
        val newName = "${input.text.toString()}$fileExt".replace("/", "")
        // A length of exactly 4 is rejected; e.g. empty input with ".mp4" yields ".mp4", which
        // shows the renameInvalid toast and stops.
        if (newName.length == 4) {
            Toast.makeText(context, context.getString(R.string.renameInvalid), Toast.LENGTH_SHORT).show()
            return
        }
        // fileExists is true when the new name equals the current full name; in that case nothing
        // is renamed and no toast appears.
        val fileExists = StringUtils.equals(fileName + fileExt, newName)
        if (!fileExists) {
            renameFile(context, "$fileName$fileExt", newName, parent)
        }
    }

    /**
     * Resolves src and dst against parent first, and if that source is missing, treats src and dst
     * as paths on their own. A toast reports each outcome, and the result is true on success or
     * when the destination already exists.
     */
    private fun renameFile(context: Context, src: String, dst: String, parent: String): Boolean {
        var srcFile = File(parent + src)
        val dstFile = if (srcFile.exists()) {
            File(parent + dst)
        } else {
            srcFile = File(src)
            if (!srcFile.exists()) {
                Toast.makeText(context, context.getString(R.string.notExist), Toast.LENGTH_SHORT).show()
                return false
            }
            File(dst)
        }

        return if (srcFile.exists()) {
            // An existing destination is never overwritten: the user sees renameExist and neither
            // file is touched.
            if (dstFile.exists()) {
                Toast.makeText(context, context.getString(R.string.renameExist), Toast.LENGTH_SHORT).show()
                true
            } else if (srcFile.renameTo(dstFile)) {
                // The scan is requested for parent+dst, and "Renamed" is posted from the scan
                // callback, so listeners learn of the rename only after the scanner handles the
                // new path.
                scanMediaFile(context, "$parent$dst", RenameScanCallback())
                val t = "$src -> $dst"
                Toast.makeText(context, t, Toast.LENGTH_SHORT).show()
                true
            } else {
                Toast.makeText(context, context.getString(R.string.renameInvalid), Toast.LENGTH_SHORT).show()
                false
            }
        } else {
            Toast.makeText(context, context.getString(R.string.notExist), Toast.LENGTH_SHORT).show()
            false
        }
    }

    /**
     * Turns a completed media scan into the "Renamed" EventBus event; a scan error posts nothing.
     */
    private class RenameScanCallback : MediaScanner.ScanListener {
        override fun onFileScanned(uri: Uri?) {
            sendEvent("Renamed")
        }
        override fun onError() {}
    }

    // ===================================================
    // Delete
    // ===================================================

    /**
     * Shows a confirmation dialog for deleting the specified file.
     * Deletes the file from storage after user confirmation.
     */
    fun showDeleteDialog(context: Context, fileName: String, filePath: String) {
        // Nothing is deleted until the Yes button runs DeleteClickListener; No only dismisses the
        // dialog.
        MaterialAlertDialogBuilder(context)
            .setIcon(R.drawable.ic_delete_dark)
            .setTitle(context.getString(R.string.delete) + " $fileName")
            .setMessage("${context.getString(android.R.string.dialog_alert_title)}! ${context.getString(R.string.canDelete)}\n\n$filePath")
            .setPositiveButton(context.getString(android.R.string.yes), DeleteClickListener(filePath, context))
            .setNegativeButton(context.getString(android.R.string.no), null)
            .show()
    }

    private class DeleteClickListener(
        private val filePath: String,
        private val context: Context
    ) : DialogInterface.OnClickListener {
        /**
         * "Deleted" is posted only when File.delete returns true. A failed delete shows no toast
         * or event, and a missing file shows notExist.
         */
        override fun onClick(di: DialogInterface?, i: Int) {
            val file = File(filePath)
            if (file.exists()) {
                if (file.delete()) {
                    Toast.makeText(context, context.getString(R.string.deleted), Toast.LENGTH_SHORT).show()
                    sendEvent("Deleted")
                }
            } else {
                Toast.makeText(context, context.getString(R.string.notExist), Toast.LENGTH_SHORT).show()
            }
        }
    }

    // ===================================================
    // Share
    // ===================================================

    /**
     * Shares the specified video file via available apps.
     * Handles content URI generation and app compatibility.
     */
    fun shareVideo(act: Activity?, title: String?, videoPath: String?) {
        // A null activity, a null path or a missing file returns without any feedback to the user.
        if (act == null || videoPath == null) return
        val file = File(videoPath)
        if (!file.exists()) return

        val share = Intent(Intent.ACTION_SEND)
        share.type = "video/*"

        val shareUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            try {
                // The authority is packageName + ".provider". FileProvider throws
                // IllegalArgumentException for a file outside the paths configured for it.
                FileProvider.getUriForFile(act, act.packageName + ".provider", file)
            } catch (ex: IllegalArgumentException) {
                var contentUri: Uri? = null
                // Fall back to a copy in the cache directory on Huawei devices
                if (StringUtils.equalsIgnoreCase("Huawei", Build.MANUFACTURER)) {
                    var fis: FileInputStream? = null
                    var fos: FileOutputStream? = null
                    try {
                        // The video is copied into cacheDir/Huawei under its own name, replacing
                        // any earlier copy, and the URI is built for the copy. An IOException
                        // leaves contentUri null.
                        val shareFilesDir = File(act.cacheDir, "Huawei")
                        shareFilesDir.mkdirs()
                        val filePath = File(shareFilesDir, file.name)
                        fis = FileInputStream(file)
                        fos = FileOutputStream(filePath)
                        IOUtils.copy(fis, fos)
                        contentUri = FileProvider.getUriForFile(act, act.packageName + ".provider", filePath)
                    } catch (ex_IO: IOException) {
                    } finally {
                        if (fis != null) IOUtils.closeQuietly(fis)
                        if (fos != null) IOUtils.closeQuietly(fos)
                    }
                }
                contentUri
            }
        } else {
            Uri.fromFile(file)
        }
        if (shareUri != null) {
            share.putExtra(Intent.EXTRA_STREAM, shareUri)
            share.putExtra(Intent.EXTRA_SUBJECT, act.getString(R.string.app_name))
            try {
                // Grants read and write on the URI to every package that can handle the intent.
                // Any failure here is ignored and the chooser still opens.
                val resInfoList = act.packageManager.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY)
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    act.grantUriPermission(packageName, shareUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            } catch (ex: Throwable) {}

            try {
                // The chooser uses title as its heading; a failure to start it is swallowed.
                act.startActivity(Intent.createChooser(share, title))
            } catch (ex: Exception) {}
        }
    }

    // ===================================================
    // Details
    // ===================================================

    /**
     * Shows detailed information about the specified file in a dialog.
     * Extracts metadata such as size, dates, and media properties.
     */
    fun showDetails(context: Context, fileName: String, videoPath: String) {
        // Gathers file system facts, then media metadata in two passes, then renders each known
        // value as a bold HTML row.
        val file = File(videoPath)
        if (!file.exists()) {
            Toast.makeText(context, context.getString(R.string.notExist), Toast.LENGTH_SHORT).show()
            return
        }

        val sFileSize = formatFileSize(file.length())
        // A formatting error leaves an empty string, which drops the modified-date row.
        val sDateFileModified = try { DateTime(file.lastModified()).toString(DateTimeFormat.mediumDateTime()) } catch (ex: Exception) { "" }
        var sDateVideoCreated = FFMETADATA_DATE_DEFAULT
        val videoUri = Uri.fromFile(file)

        var nWidth = 0
        var nHeight = 0
        var lDuration = 0L
        var lBitrate = 0L
        var fFPS = 0F
        var sVideoEncoding = ""
        var sAudioEncoding = ""
        var rotation = "0"
        var title = ""

        // Any exception, such as toInt on a non-numeric value, ends this pass at that key. Later
        // keys keep their defaults, and the platform retriever below may fill them. release always
        // runs in finally.
        val ffmpeg = FFmpegMediaMetadataRetriever()
        try {
            ffmpeg.setDataSource(context, videoUri)
            nWidth = (ffmpeg.extractMetadata("video_width") ?: "0").toInt()
            nHeight = (ffmpeg.extractMetadata("video_height") ?: "0").toInt()
            lBitrate = (ffmpeg.extractMetadata("bitrate") ?: "0").toLong()
            sVideoEncoding = ffmpeg.extractMetadata("video_codec") ?: ""
            sAudioEncoding = ffmpeg.extractMetadata("audio_codec") ?: ""
            lDuration = (ffmpeg.extractMetadata("duration") ?: "0").toLong()
            fFPS = (ffmpeg.extractMetadata("framerate") ?: "0").toFloat()
            sDateVideoCreated = ffmpeg.extractMetadata("date") ?: FFMETADATA_DATE_DEFAULT
            title = ffmpeg.extractMetadata("title") ?: ""
            rotation = ffmpeg.extractMetadata("rotate") ?: "0"
        } catch (ex: Exception) {
        } finally {
            ffmpeg.release()
        }

        // Fill in whatever FFmpeg could not read
        val media = MediaMetadataRetriever()
        // Each field is overwritten only while it still holds its unknown value: 0, empty, "0" or
        // the default date. Codecs come only from the FFmpeg pass.
        try {
            media.setDataSource(context, videoUri)
            if (nWidth == 0) nWidth = (media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "0").toInt()
            if (nHeight == 0) nHeight = (media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "0").toInt()
            if (lBitrate == 0L) lBitrate = (media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE) ?: "0").toLong()
            if (lDuration == 0L) lDuration = (media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0").toLong()
            // Frame count divided by the duration in milliseconds
            if (fFPS == 0F && lDuration > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                // Example: 900 frames over 30000 ms gives 900 * 1000 / 30000 = 30 FPS. The
                // frame-count key needs API 28, hence the P check, and lDuration > 0 prevents
                // division by zero.
                fFPS = (media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT) ?: "0").toFloat() * 1000 / lDuration
            if (StringUtils.equals(sDateVideoCreated, FFMETADATA_DATE_DEFAULT))
                sDateVideoCreated = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE) ?: FFMETADATA_DATE_DEFAULT
            if (StringUtils.isEmpty(title))
                title = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE) ?: ""
            if (rotation == "0")
                rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ?: "0"
        } catch (ex: Exception) {
        } finally {
            media.release()
        }

        // Rows are separated by <BR><BR> and appear only for known values; the path row always
        // comes first.
        var logs = "${context.getString(R.string.path)} ${bold(videoPath)}<BR><BR>"
        if (!StringUtils.equals(sDateVideoCreated, FFMETADATA_DATE_DEFAULT))
            // formatDateTime converts the raw metadata date to the medium date-time style, or
            // shows it raw if no parse succeeds.
            logs = "$logs${context.getString(R.string.date_created)} ${bold(formatDateTime(sDateVideoCreated))}<BR><BR>"
        if (!StringUtils.isEmpty(sDateFileModified))
            logs = "$logs${context.getString(R.string.date_modified)} ${bold(sDateFileModified)}<BR><BR>"
        if (!StringUtils.isEmpty(sFileSize))
            logs = "$logs${context.getString(R.string.size)} ${bold(sFileSize)}<BR><BR>"
        if (!StringUtils.isEmpty(title))
            logs = "$logs${context.getString(R.string.title)} ${bold(title)}<BR><BR>"
        if (lDuration > 0L)
            logs = "$logs${context.getString(R.string.duration)} ${bold(PickerUtils.formatDuration(lDuration))}<BR><BR>"
        if (nWidth > 0 && nHeight > 0) {
            // A quarter-turn rotation swaps the displayed sides; e.g. 1920 by 1080 with rotate
            // "90" is shown as 1080x1920.
            val rotate90: Boolean = (rotation == "90") || (rotation == "-90") || (rotation == "270") || (rotation == "-270")
            val dimension: String =
                if (rotate90)
                    "${nHeight}x${nWidth}"
                else
                    "${nWidth}x${nHeight}"
            logs = "$logs${context.getString(R.string.resolution)} ${bold(dimension)}<BR><BR>"
        }
        if (!StringUtils.isEmpty(sVideoEncoding))
            logs = "$logs${context.getString(R.string.videoEncoding)} ${bold(sVideoEncoding)}<BR><BR>"
        if (!StringUtils.isEmpty(sAudioEncoding))
            logs = "$logs${context.getString(R.string.audioEncoding)} ${bold(sAudioEncoding)}<BR><BR>"
        if (fFPS > 0f) {
            // Rounds to one decimal place, e.g. 29.97 shows as "30.0 FPS".
            val frameRate = "${context.getString(R.string.frameRate)} ${bold(String.format("%.1f", fFPS) + " FPS")}<BR><BR>"
            logs = "$logs$frameRate"
        }
        if (lBitrate > 0L)
            logs = "${logs}${context.getString(R.string.bitrate)} ${bold(formatBitrate(lBitrate))}<BR><BR>"

        val dv = AppCompatTextView(context).apply {
            isVerticalScrollBarEnabled = true
            movementMethod = ScrollingMovementMethod()
            setPadding(dpToPx(context, 20), dpToPx(context, 15), dpToPx(context, 20), dpToPx(context, 15))
            // parseHtml turns the <B> and <BR> markup into styled text, and trim removes the line
            // breaks left after the last row.
            text = parseHtml(logs).trim()
        }
        // The neutral button shares the details text; OK only closes the dialog.
        MaterialAlertDialogBuilder(context)
            .setTitle(fileName)
            .setView(dv)
            .setCancelable(true)
            .setIcon(R.drawable.ic_details_dark)
            .setPositiveButton(context.getString(android.R.string.ok), null)
            .setNeutralButton(context.getString(R.string.share), DetailsShareClickListener(context, dv)).show()
    }

    private class DetailsShareClickListener(
        private val context: Context,
        private val dv: AppCompatTextView
    ) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
            // dv.text.toString() drops the bold styling, so the shared text holds only the plain
            // rows. The two AdActivity flags are passed to ShareHelper unchanged.
            ShareHelper.instance.shareText(context, dv.text.toString(), AdActivity.isAmazonAppstore(), AdActivity.isHuaweiAppGallery())
        }
    }

    // ===================================================
    // Media storage
    // ===================================================

    /**
     * Returns the path of the public Movies directory.
     */
    fun getMoviesDirectory(context: Context?): String {
        // Returns the path of the public Movies folder on shared storage as a string.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString()
    }

    /**
     * Hands the file at [path] to the [MediaScanner]; failures are ignored.
     */
    fun scanMediaFile(context: Context?, path: String?, listener: MediaScanner.ScanListener? = null) {
        // A null path does nothing. Any Throwable from MediaScanner is swallowed, so the caller
        // sees no error and the listener may never be called.
        if (path != null) {
            try {
                MediaScanner(context).scan(path, listener)
            } catch (ex: Throwable) {
            }
        }
    }

    // ===================================================
    // Helper functions
    // ===================================================

    private fun formatFileSize(v_size: Long): String {
        // Zero and negative sizes return "0" with no unit, which also keeps log10 away from
        // non-positive input.
        if (v_size <= 0L) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // digitGroups is the power of 1024 below the size. For 1536 bytes, log10(1536)/log10(1024)
        // ≈ 1.06 truncates to 1, and 1536/1024 = 1.5 prints as "1.5 KB".
        val digitGroups = (log10(v_size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(v_size / 1024.0.pow(digitGroups.toDouble())).toString() + " " + units[digitGroups]
    }

    /**
     * Divides by 1024 until the value is at most 1024, starting from the kbps unit, so the input
     * is read as bits per second.
     */
    private fun formatBitrate(v_bitrate: Long): String {
        val units = arrayOf(" kbps", " Mbps", " Gbps", " Tbps", " Pbps", " Ebps", " Zbps", " Ybps")
        var unitIndex = -1
        var divisor = v_bitrate.toDouble()
        // Example: 2,000,000 becomes 1953.1 (index 0) and then 1.9 (index 1), giving "1.9 Mbps".
        // The do-while always divides at least once, so 500 gives "0.5 kbps", and any result below
        // 0.1 prints as "0.1".
        do {
            divisor /= 1024
            unitIndex += 1
        } while (divisor > 1024)
        return String.format("%.1f", divisor.coerceAtLeast(0.1)) + units[unitIndex]
    }

    /**
     * Expands the compact form into the dashed, coloned ISO form that Joda parses, e.g.
     * "20221110T022531.000Z" becomes "2022-11-10T02:25:31.000Z". Input lacking a T or a dot, or
     * too short, throws; formatDateTime catches that.
     */
    private fun fixIso8601(v_iso8601: String): String {
        // Date
        // Get date, by T
        val arr = v_iso8601.split("T")
        // Pure date, e.g. "20221110"
        val pd = arr[0]
        // from "20221110", get date YYYY-MM-DD
        val sd = "${pd.substring(0, 4)}-${pd.substring(4, 8).chunked(2).joinToString("-")}"

        // Time
        // Get time, by .
        val arrn = arr[1].split(".")
        // Get pure time: 022531
        val pt = arrn[0]
        // Get time: 02:25:31.000Z
        val st = pt.chunked(2).joinToString(":") + "." + arrn[1]

        return "${sd}T${st}"
    }

    /**
     * Tries strict ISO parsing, then the compact form through fixIso8601, and finally returns the
     * input unchanged, so it never throws.
     */
    private fun formatDateTime(v_datetime: String): String {
        return try {
            DateTime.parse(v_datetime).toString(DateTimeFormat.mediumDateTime())
        } catch (e: Exception) {
            // Not an ISO date, fix it.
            try {
                DateTime.parse(fixIso8601(v_datetime)).toString(DateTimeFormat.mediumDateTime())
            } catch (e: Exception) {
                v_datetime
            }
        }
    }

    /**
     * Wraps a value in <B> tags for parseHtml to render as bold.
     */
    private fun bold(v_scr: String): String {
        return "<B>$v_scr</B>"
    }

    private fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 20 dp at density 2.625 gives 52.5 + 0.5 = 53 px.
        return (dp * density + 0.5f).toInt()
    }

    private fun parseHtml(v_html: String): Spanned {
        val i = Build.VERSION.SDK_INT
        // FROM_HTML_MODE_LEGACY on N and later matches the single-argument form used on older
        // versions.
        return if (i >= Build.VERSION_CODES.N) {
            Html.fromHtml(v_html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(v_html)
        }
    }

    private fun sendEvent(eventName: String) {
        // Posts the event name as a plain String on the shared EventBus; this object posts only
        // "Renamed" and "Deleted".
        EventBus.instance.post(eventName)
    }

    // ============================
    // Callbacks
    // ============================
    private class RenameClickListener(
        private val context: Context,
        private val parent: String,
        private val fileName: String,
        private val input: AppCompatEditText,
        private val fileExt: String
    ) : DialogInterface.OnClickListener {
        /**
         * Runs the rename from the dialog's Rename button, after which the dialog closes on its
         * own.
         */
        override fun onClick(di: DialogInterface?, i: Int) {
            doRename(context, parent, fileName, input, fileExt)
        }
    }

    private class RenameTextWatcher(private val dialog: AlertDialog) : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            val greenButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            // Disables Rename while the field is empty, so the button path never starts a rename
            // from empty text.
            greenButton.isEnabled = !TextUtils.isEmpty(editable)
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private class RenameEditorActionListener(
        private val input: AppCompatEditText,
        private val context: Context,
        private val parent: String,
        private val fileName: String,
        private val fileExt: String,
        private val dialog: AlertDialog
    ) : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Done with non-empty text renames, closes the dialog and returns true to consume the
            // action. Otherwise it returns false and the system handles the action, leaving the
            // dialog open.
            return if (actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(input.text)) {
                doRename(context, parent, fileName, input, fileExt)
                if (dialog.isShowing) dialog.cancel()
                true
            } else {
                false
            }
        }
    }

}
