/*
 * Shows the device's videos in a grid, lets the user pick one or several, and sends the chosen
 * video to a trimmer, a cropper or an options dialog, depending on the "EXTRA_MODE_TYPE" argument.
 * onActivityCreated builds the adapter over the videos list, then checks storage permission, which
 * leads to loadVideos filling that list. Taps go through handleItemClick: in Unlimited mode one
 * tap selects and opens a video at once, while CustomLimit toggles selections up to the limit and
 * the done button opens the last one. The list reloads after a permission grant, a capture result,
 * or a "Deleted"/"Renamed" event from EventBus.
 */
package com.priraren.videoeditor.fragment

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.priraren.videoeditor.ViewIds
import com.priraren.videoeditor.events.TextCode
import com.priraren.videoeditor.events.EventBus
import com.priraren.videoeditor.fileactions.FileActions
import com.priraren.videoeditor.fileactions.PermissionUtils
import com.priraren.videopicker.model.LimitRule
import com.priraren.videopicker.model.VideoModel
import com.priraren.videopicker.util.PickerConfig
import com.priraren.videopicker.util.PickerUtils
import com.priraren.videopicker.util.VideoLoader
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mobilesafeapps.videoeditor.R
import media.picker.adapter.VideoAdapter
import media.picker.core.utils.UriUtils
import org.apache.commons.io.FilenameUtils
import org.jetbrains.anko.alert
import java.io.File

class VideoPickerFragment : Fragment() {

    /**
     * Root view kept from onCreateView; every navigation call finds its NavController from it, so
     * it must be set before any open method runs.
     */
    private lateinit var mainView: View
    /**
     * Assigned in onActivityCreated before ensureStoragePermission is called, because the load
     * callback calls notifyDataSetChanged on it.
     */
    private lateinit var videoAdapter: VideoAdapter
    /**
     * When PickerConfig enables it, each finished load shows a toast with the elapsed
     * milliseconds.
     */
    private var showFetchToast: Boolean = false
    /**
     * The list handed to VideoAdapter; loadVideos clears and refills this same instance and then
     * notifies the adapter, instead of assigning a new list.
     */
    private var videos = mutableListOf<VideoModel>()
    /**
     * Models picked so far, in the order they were added; in CustomLimit mode its size is compared
     * with the limit, and in Unlimited mode it holds only the last tapped model.
     */
    private var selectedVideos = mutableListOf<VideoModel>()

    /**
     * Turns on compat vector loading from resources before inflating the layout, then keeps the
     * root for navigation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
        val inflated = inflater.inflate(R.layout.fragment_video_picker, container, false)
        mainView = inflated

        return inflated
    }

    /**
     * A null saved state is replaced by Bundle.EMPTY before it is passed to the superclass; the
     * adapter is created before the permission check so that a load started at once has an adapter
     * to notify.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState ?: Bundle.EMPTY)
        setupActionBar()
        showFetchToast = PickerConfig.instance.shouldShowFetchTime()
        videoAdapter = VideoAdapter(videos) { model, pos, view, opacityView ->
            handleItemClick(model, pos, view, opacityView) }
        view?.findViewById<RecyclerView?>(ViewIds.recycler_view)?.apply {
            PickerUtils.setupRecycler(this, context)
            adapter = videoAdapter
        }
        ensureStoragePermission()
        view?.findViewById<FloatingActionButton?>(ViewIds.fab_done)?.setOnClickListener {
            openSelectedVideo()
        }
        view?.findViewById<FloatingActionButton?>(ViewIds.fab_take_video)?.setOnClickListener {
            recordVideo(requireContext())
        }
        setupToolbar(); // Hide the done control in the Unlimited selection mode
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed; each event
        // is passed on only if nothing has consumed it yet.
        EventBus.instance.getEvents().observe(viewLifecycleOwner, Observer { event ->
            event?.let {
                // The event has not been handled yet.
                if (it.isConsumed == false)
                    onFileChanged(it.value)
                // Marks the event handled whether or not it was processed here, so a later
                // delivery of the same event is skipped.
                event.consume()
            }
        })
    }

    /**
     * Only in Unlimited mode: a tap opens the video directly there, so the done button is hidden
     * and the title is set.
     */
    private fun setupToolbar() {
        if (PickerConfig.instance.currentMode() == LimitRule.Unlimited.INSTANCE) {
            (activity as AppCompatActivity?)?.supportActionBar
                ?.setTitle(buildTitle())
            view?.findViewById<FloatingActionButton?>(ViewIds.fab_done)?.hide()
        }
    }

    /**
     * An empty result array is ignored. For request 23, a denial shows an alert whose positive
     * button calls ensureStoragePermission again, so the prompt repeats until permission is
     * granted or the alert is dismissed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isEmpty()) {
            return
        }
        // 23: storage permission request
        if (requestCode == 23) {
            if (PermissionUtils.instance.allPermissionsGranted(permissions, grantResults)) {
                loadVideos()
            } else {
                context?.apply {
                    alert("Please allow us to show Videos.", "Permission Request")
                    {
                        positiveButton(android.R.string.yes) { ensureStoragePermission() }
                    }?.show()
                }
            }
        }
    }

    /**
     * A null or empty path does nothing; the path goes under "EXTRA_VIDEO_PATH", and any
     * navigation exception is swallowed, leaving the user on the picker.
     */
    private fun openTrimmer(videoURI: String?) {
        if (!TextUtils.isEmpty(videoURI)) {

            val bundle = bundleOf(Pair("EXTRA_VIDEO_PATH", videoURI))
            try {
                Navigation.findNavController(mainView).navigate(R.id.trimmer_fragment, bundle)
            } catch (ex: Exception) {

            }
        }
    }

    /**
     * Same pattern as openTrimmer, but it goes to the cropper destination.
     */
    private fun openCropper(videoURI: String?) {
        if (!TextUtils.isEmpty(videoURI)) {

            val bundle = bundleOf(Pair("EXTRA_VIDEO_PATH", videoURI))
            try {
                Navigation.findNavController(mainView).navigate(R.id.cropper_fragment, bundle)
            } catch (ex: Exception) {

            }
        }
    }

    /**
     * Same pattern again, going to the result destination; the options dialog uses it for its play
     * entry.
     */
    private fun openResult(videoURI: String?) {
        if (!TextUtils.isEmpty(videoURI)) {
            val bundle = bundleOf(Pair("EXTRA_VIDEO_PATH", videoURI))
            try {
                Navigation.findNavController(mainView).navigate(R.id.result_fragment, bundle)
            } catch (ex: Exception) {

            }
        }
    }

    /**
     * The order of items must match the `which` indexes in the listener (0 play, 1 share, 2
     * details, 3 crop, 4 trim, 5 rename, and the else branch delete), so adding an entry means
     * changing both. getBaseName drops the folder and the extension, turning "/dcim/clip.mp4" into
     * "clip", which is used as the title.
     */
    private fun showOptionsDialog(videoURI: String?) {
        context?.apply {
            if (!TextUtils.isEmpty(videoURI)) {
                val fileName = FilenameUtils.getBaseName(videoURI)
                val title0 = getString(R.string.play_title)
                val title1 = getString(R.string.share_title)
                val title2 = getString(R.string.details_title)
                val title3 = getString(R.string.crop_title)
                val title4 = getString(R.string.trim_title)
                val title5 = getString(R.string.rename_title)
                val title6 = getString(R.string.delete_title)

                val items = arrayOf(TextCode(title0, R.drawable.ic_play),
                    TextCode(title1, R.drawable.ic_share),
                    TextCode(title2, R.drawable.ic_details),
                    TextCode(title3, R.drawable.ic_crop),
                    TextCode(title4, R.drawable.ic_trimm),
                    TextCode(title5, R.drawable.ic_rename),
                    TextCode(title6, R.drawable.ic_delete)
                )
                val adapter = object : ArrayAdapter<TextCode>(
                    this, android.R.layout.select_dialog_item,
                    android.R.id.text1, items
                ) {
                    // Reuses the default row, puts the entry's icon at the start of the text,
                    // tints it black with SRC_IN, and adds 5dp of padding between icon and text.
                    override fun getView(position: Int,
                                         convertView: View?,
                                         parent: ViewGroup): View {
                        val itemView = super.getView(position, convertView, parent)
                        val tv = itemView.findViewById<View?>(android.R.id.text1) as TextView
                        tv?.setCompoundDrawablesWithIntrinsicBounds(items[position].code, 0, 0, 0)
                        tv.compoundDrawables[0]?.
                        setColorFilter(PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN))

                        val dp = 5f
                        val scale = this@VideoPickerFragment.resources.displayMetrics.density
                        // Converts dp to pixels, rounding to the nearest value: at density 2.75, 5
                        // × 2.75 + 0.5 = 14.25, which truncates to 14 px.
                        val pixels = (dp * scale + 0.5f).toInt()
                        tv?.compoundDrawablePadding = pixels

                        return itemView
                    }
                }
                val listener =
                    DialogInterface.OnClickListener { dialog, which ->
                        when (which) {
                            0 -> {
                                openResult(videoURI)
                            }
                            1 -> {
                                shareVideo(fileName, videoURI)
                            }
                            2 -> {
                                showDetails(fileName, videoURI)
                            }
                            3 -> {
                                openCropper(videoURI)
                            }
                            4 -> {
                                openTrimmer(videoURI)
                            }
                            5 -> {
                                renameVideo(fileName, videoURI)
                            }
                            else -> {
                                deleteVideo(fileName, videoURI)
                            }
                        }
                    }
                MaterialAlertDialogBuilder(this)
                    .setTitle(fileName)
                    .setIcon(R.drawable.ic_info)
                    .setAdapter(adapter, listener)
                    .setNegativeButton(getString(android.R.string.cancel), null)
                    ?.also {
                        // Any exception thrown while showing the dialog is discarded, so the
                        // picker stays as it is.
                        runCatching {
                            it.show()
                        }
                    }
            }
        }
    }

    /**
     * Delete, rename and details do nothing when the path is null; share passes the nullable
     * values straight to FileActions.
     */
    private fun deleteVideo(fn: String, videoURI: String?) {
        videoURI?.let {
            FileActions.showDeleteDialog(requireContext(), fn, it) }
    }

    private fun renameVideo(fn: String, videoURI: String?) {
        videoURI?.let {
            FileActions.showRenameDialog(requireContext(), fn, it) }
    }

    private fun shareVideo(fn: String?, videoURI: String?) {
        FileActions.shareVideo(activity, fn, videoURI)
    }

    private fun showDetails(fn: String, videoURI: String?) {
        videoURI?.let {
            FileActions.showDetails(requireContext(), fn, it) }
    }

    /**
     * Starts capture only if some installed app resolves the intent; request code 4 is what
     * onActivityResult checks for.
     */
    private fun recordVideo(context: Context) {
        val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        if (videoIntent.resolveActivity(context.packageManager) != null) {
            // 4: video capture request
            startActivityForResult(videoIntent, 4)
        }
    }

    /**
     * Reloads for request 4 without looking at resultCode, so a cancelled capture also triggers a
     * reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 4) {
            loadVideos()
        }
    }

    /**
     * Only the String payloads "Deleted" and "Renamed" cause a reload; every other payload is
     * ignored.
     */
    private fun onFileChanged(any: Any?) {
        if (any is String) {
            if ((any == "Deleted") || (any == "Renamed"))
                loadVideos()
        }
    }

    /**
     * Returns a new list holding only the entries whose isSelected flag is still set.
     */
    private fun getSelectedVideos(): ArrayList<VideoModel> {
        val selectedList = ArrayList<VideoModel>()
        for (video in selectedVideos) {
            if (video.isSelected)
                selectedList.add(video)
        }
        return selectedList
    }

    /**
     * Unlimited mode uses a fixed title. Otherwise it shows the count with a singular string only
     * for exactly 1, so 0 gives "0 " plus selecteds, 1 gives "1 " plus selected, and 3 gives "3 "
     * plus selecteds.
     */
    private fun buildTitle(): String {
        return if (PickerConfig.instance.currentMode() == LimitRule.Unlimited.INSTANCE)
        { getString(R.string.selectVideo) } else
            "${getSelectedVideos().size} ${getString(if (getSelectedVideos().size == 1)
                R.string.selected else R.string.selecteds) }"
    }

    private fun setupActionBar() {
        (activity as AppCompatActivity?)?.supportActionBar?.apply {
            setTitle(buildTitle())
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back))
        }
    }

    private fun updateTitle() {
        (activity as AppCompatActivity?)?.supportActionBar
            ?.setTitle(buildTitle())
    }

    /**
     * Uses the most recently added selection and resolves its path through UriUtils from a file
     * Uri. Mode 1 trims, 2 crops, 3 shows options, and a missing argument (0) or any other value
     * does nothing. It still returns, so the toast appears only when nothing is selected or the
     * path is blank.
     */
    private fun openSelectedVideo() {
        val selectedVideos = getSelectedVideos()
        if (!selectedVideos.isNullOrEmpty()) {
            val videoPath = selectedVideos.last().videoPath
            if (!videoPath.isNullOrBlank()) {
                var tempFile =
                    UriUtils.getPath(requireContext(), Uri.fromFile(File(videoPath)))
                ((arguments?.getInt("EXTRA_MODE_TYPE", 0)?.apply {
                    when (this) {
                        1 -> {
                            openTrimmer(tempFile)
                        }
                        2 ->     openCropper(tempFile)
                        3 ->     showOptionsDialog(tempFile)
                        else -> Unit
                    }
                }
                ) ?: Unit)
                return
            }
        }

        Toast.makeText(context, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show()
    }

    /**
     * Unlimited: the tapped video replaces the selection and opens at once. CustomLimit: the limit
     * only blocks adding; with limit 3 and three selected, tapping an unselected item shows the
     * message, while tapping a selected one deselects it. Any other rule only refreshes the title.
     */
    private fun handleItemClick(video: VideoModel, pos: Int, shrinkView: View, opacityView: View) {
        val limit: LimitRule = PickerConfig.instance.getOptions().getLimitRule()
        if (limit is LimitRule.Unlimited) {
            selectedVideos.clear()
            video.isSelected = true
            selectedVideos?.add(video)
            openSelectedVideo()
        } else if (limit is LimitRule.CustomLimit) {
            val customLimit = PickerConfig.instance.getOptions().getLimitRule() as LimitRule.CustomLimit
            if (selectedVideos!!.size >= customLimit.limit) {
                if (!video.isSelected) {
                    // The configured limit message is used as a format string, and the limit is
                    // its single argument.
                    val strMsg = String.format(PickerConfig.instance.getOptions().getLimitMessage(), customLimit.limit)
                    context?.apply {
                        Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show()
                    }
                    return
                }
            }
            toggleSelection(video, shrinkView, opacityView)
        }
        updateTitle()
    }

    /**
     * Flips the flag and mirrors it on both item views so the row shows the new state, then adds
     * the model to or removes it from selectedVideos to match.
     */
    private fun toggleSelection(video: VideoModel, shrinkView: View, opacityView: View) {
        video.isSelected = !video.isSelected
        PickerUtils.show(shrinkView)
        shrinkView.isSelected = video.isSelected
        opacityView.isSelected = video.isSelected
        if (video.isSelected) {
            selectedVideos?.add(video)
        } else if (!video.isSelected) {
            selectedVideos?.remove(video)
        }
    }

    private fun loadVideos() {
        // The list and the selection are emptied before loading, so that a reload after a delete,
        // rename or capture neither duplicates entries nor counts entries no longer listed.
        videos.clear()
        selectedVideos.clear()
        view?.findViewById<ProgressBar?>(ViewIds.progress_bar)?.apply {
            PickerUtils.show(this)
        }
        // The measured time runs from here to the start of the loader callback's bookkeeping, so
        // it covers the whole fetch.
        val start = System.currentTimeMillis()
        VideoLoader().loadVideos(activity as AppCompatActivity?
        )
        {
            // Entries with a null path, or whose file no longer exists on disk, are left out of
            // the list.
            for (i in it) {
                val path = i.videoPath
                if (path != null && File(path).exists())
                    videos.add(i)
            }

            val end = System.currentTimeMillis() - start
            if (showFetchToast) {
                context?.apply {
                    Toast.makeText(this, "Fetching Completed in $end ms", Toast.LENGTH_LONG).show()
                }
            }

            view?.findViewById<ProgressBar?>(ViewIds.progress_bar)?.apply {
                PickerUtils.hide(this)
            }

            // The title is refreshed because the selection was emptied at the start of the load.
            updateTitle()
            videoAdapter.notifyDataSetChanged()
            // An empty result shows the empty-state text and the capture button; otherwise both
            // are hidden.
            if (videos.isEmpty()) {
                view?.findViewById<AppCompatTextView?>(ViewIds.empty_view)?.visibility = View.VISIBLE
                view?.findViewById<FloatingActionButton?>(ViewIds.fab_take_video)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<AppCompatTextView?>(ViewIds.empty_view)?.visibility = View.GONE
                view?.findViewById<FloatingActionButton?>(ViewIds.fab_take_video)?.visibility = View.GONE
            }
        }
    }

    /**
     * Loads only when both read and write storage are granted. Otherwise, on API 23 and above, it
     * requests both with code 23, and the result handler loads once they are granted.
     */
    private fun ensureStoragePermission() {
        if ((ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
            &&
            (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED))
        {
            loadVideos()
            return
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 23)
        }
    }
}
