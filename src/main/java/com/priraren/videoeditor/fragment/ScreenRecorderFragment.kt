/*
 * Runs screen recording from one start button. A tap checks the microphone permission (when audio
 * is on) and then storage. It configures the recorder from either the quick controls or shared
 * preferences, then asks the system for capture consent with request code 5. Permission answers
 * come back to onRequestPermissionsResult, where code 22 chains into the storage check and code 23
 * starts recording. Consent comes back to onActivityResult, which hands it to the recorder. The
 * recorder reports through onFileEvent and onPathChanged; the latter stores savedVideoPath, which
 * onResume and openResultScreen share to show the result screen.
 */
package com.priraren.videoeditor.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.Navigation
import androidx.navigation.navOptions
import androidx.preference.PreferenceManager
import com.priraren.screenrecorder.FileEventListener
import com.priraren.screenrecorder.ScreenRecorder
import com.priraren.videoeditor.MainApplication
import com.priraren.videoeditor.ViewIds
import com.priraren.videoeditor.dialogs.ErrorDialog
import com.priraren.videoeditor.fileactions.FileActions
import com.priraren.videoeditor.fileactions.PermissionUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.mobilesafeapps.videoeditor.R
import org.apache.commons.lang3.StringUtils
import java.io.File

class ScreenRecorderFragment : Fragment(), FileEventListener {
    /**
     * Reset to false on every tap and set true only when both checks pass at once; the click
     * handler reads it right after the checks to decide whether to act now or wait for a
     * permission callback.
     */
    private var permissionsGranted = false
    /**
     * Created in onActivityCreated only on Lollipop and above, so it stays null below that; most
     * uses go through a safe call.
     */
    private var screenRecorder: ScreenRecorder? = null
    private var startButton: MaterialButton? = null
    private var settingsButton: MaterialButton? = null
    private var radioSettingsGroup: RadioGroup? = null
    private var radioQualityGroup: RadioGroup? = null
    private var recordAudioCheckBox: MaterialCheckBox? = null
    private var notificationCheckBox: MaterialCheckBox? = null
    private lateinit var mainView: View
    /**
     * Path of the last finished recording. While it is empty, onResume sets up the action bar;
     * once set, onResume navigates to the result screen instead. This class never clears it.
     */
    private var savedVideoPath:String?=""
    /**
     * Follows the HD/SD radio buttons and is read only in quick mode, by applyRecorderSettings.
     */
    private var hdEnabled = true
    /**
     * Mirrors the audio checkbox; in quick mode it also decides whether the microphone permission
     * is requested at all.
     */
    private var recordAudioEnabled = true
    /**
     * Forced true on P and above in onActivityCreated. Below that it follows the checkbox, and
     * onFileEvent can also turn it on for a retry.
     */
    private var notificationEnabled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Turned on before inflation so vector drawables referenced from resources resolve through
        // AppCompat; the check skips setting it when already on.
        if(!AppCompatDelegate.isCompatVectorFromResourcesEnabled())
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        mainView = inflater.inflate(R.layout.fragment_screen_recorder, container, false)
        // Only looks the views up; their listeners are attached later, in onActivityCreated.
        bindViews(mainView)
        return mainView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result means the request was interrupted, so no flag is changed and no dialog
        // is shown.
        if(grantResults.isEmpty()) {
            return
        }

        when(requestCode) {
            // Microphone result. On success the storage check runs next: if storage is already
            // held, recording starts right away, otherwise a request with code 23 goes out and
            // this method is entered again.
            22 -> if(PermissionUtils.instance.allPermissionsGranted(permissions, grantResults)) {
                if(checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 23)) {
                    if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                        return
                    } else {
                        startRecording()
                    }
                }
            } else {
                // A denied microphone leaves nothing started and shows an error that names the
                // app.
                permissionsGranted = false
                ErrorDialog(requireContext(), String.format(getString(R.string.permission_title_microphone), getString(R.string.app_name))).show()
            }
            // Storage result, reached from a tap or from the chained microphone branch, so a grant
            // here is the last step before starting.
            23 -> if(PermissionUtils.instance.allPermissionsGranted(permissions, grantResults)) {
                permissionsGranted = true
                if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    return
                } else {
                    startRecording()
                }
            } else {
                permissionsGranted = false
                ErrorDialog(requireContext(), String.format(getString(R.string.permission_title_storage), getString(R.string.app_name))).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // With no saved recording, the action bar is set up for this screen. If a recording
        // finished while the fragment was not resumed, coming back here goes straight to the
        // result screen.
        if(TextUtils.isEmpty(savedVideoPath)) {
            val activity = activity as AppCompatActivity?
            if(activity != null) {
                val actionBar = activity.supportActionBar
                if(actionBar != null) {
                    actionBar.setTitle(getString(R.string.screen_recorder_title))
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back))
                }
            }
        } else {
            openResultScreen(savedVideoPath)
        }
    }

    override fun onFileEvent(event: Int, message: String?) {
        // Every event ends the current attempt, so the label always returns to start.
        startButton?.setText(R.string.start_recording)
        if(event == ScreenRecorder.SETTINGS_NOT_SUPPORTED) {
            showToast("Some settings are not supported by your device")
        } else if(!notificationEnabled && StringUtils.contains(message, "FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION")) {
            // Retry the recording with the notification turned on
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                screenRecorder?.stopScreenRecording()
            }
            // The flag is set before the retry, so this branch cannot match again unless the
            // checkbox clears it. performClick then runs the whole tap path, including the
            // permission checks and settings.
            notificationEnabled = true
            notificationCheckBox?.isChecked = true
            startButton?.performClick()
        }
    }

    override fun onPathChanged(path: String?) {
        startButton?.setText(R.string.start_recording)
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The path is read from the recorder, not from the callback argument.
            savedVideoPath = screenRecorder?.getFilePath()
            showToast(String.format(getString(R.string.video_saved_at), savedVideoPath))
            // The application context is used for the scan, so it does not depend on this fragment
            // staying attached.
            FileActions.scanMediaFile(
                MainApplication.factory.getAppContext(),
                savedVideoPath
            )
            // Navigation is only tried while resumed; otherwise savedVideoPath stays set and
            // onResume opens the result screen later.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                openResultScreen(savedVideoPath)
        } else {
            showToast("Saved Successfully")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // A null state is replaced with an empty bundle before it is passed up.
        super.onActivityCreated(savedInstanceState?:Bundle.EMPTY)

        // Runs after onCreateView, so the views bound there are available to these setup calls.
        createSaveDirectory()
        setupButtons()
        setupRadioGroups()
        setupAudioCheckBox()
        // Below P the checkbox controls the notification; on P and above the checkbox is hidden
        // and the notification is always on.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            setupNotificationCheckBox()
        } else {
            notificationCheckBox?.visibility = View.GONE
            notificationEnabled = true
        }
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The fragment itself is the listener, so recorder events arrive in onFileEvent and
            // onPathChanged.
            screenRecorder = ScreenRecorder(requireContext(), this)
            // Writes into the same app-named folder under Movies that createSaveDirectory made
            // just above.
            screenRecorder?.setOutputPath(FileActions.getMoviesDirectory(requireContext()) + File.separator + getString(R.string.app_name))
            // The audio bitrate and sampling rate are set once here and applied in both modes,
            // since neither settings path changes them.
            screenRecorder?.setAudioBitrate(128000)
            screenRecorder?.setAudioSamplingRate(44100)
            // Restores the stop label if the new recorder reports a recording already in progress.
            if (screenRecorder?.isRecording() == true)
                startButton?.setText(R.string.stop_recording)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            when(requestCode) {
                // Any result other than OK means the user declined capture, so the label is
                // reverted.
                5 -> if(resultCode == Activity.RESULT_OK) {
                    if(screenRecorder != null)
                        // The consent Intent and its result code go to the recorder together with
                        // the host activity.
                        screenRecorder!!.startScreenRecording(data, resultCode, activity as AppCompatActivity)
                } else {
                    startButton?.setText(R.string.start_recording)
                }
            }
        }
    }

    /**
     * Returns true only when the permission is already held. Otherwise it fires a request with the
     * given code and returns false, leaving the outcome to onRequestPermissionsResult.
     */
    private fun checkPermission(permission: String, requestCode: Int): Boolean {
        if(ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(permission), requestCode)
            return false
        }
        return true
    }

    private fun createSaveDirectory() {
        val saveDir = File(FileActions.getMoviesDirectory(requireContext()), getString(R.string.app_name))
        // mkdirs also creates any missing parent folders; nothing happens when the folder already
        // exists.
        if(!saveDir.exists()) {
            saveDir.mkdirs()
        }
    }

    /**
     * Custom mode. Each stored preference is a list index kept as a string and mapped to a
     * recorder setting. A missing key or an unlisted value matches no branch, so the recorder
     * keeps its previous value for that setting.
     */
    private fun applyPreferences() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        screenRecorder?.setAudioEnabled(prefs.getBoolean("key_record_audio", true))

        // For example, "2" selects MIC and "1" selects CAMCODER.
        when(prefs.getString("key_audio_source", null)) {
            "0" -> screenRecorder?.setAudioSource("DEFAULT")
            "1" -> screenRecorder?.setAudioSource("CAMCODER")
            "2" -> screenRecorder?.setAudioSource("MIC")
        }

        when(prefs.getString("key_video_encoder", null)) {
            "0" -> screenRecorder?.setVideoEncoder("DEFAULT")
            "1" -> screenRecorder?.setVideoEncoder("H264")
            "2" -> screenRecorder?.setVideoEncoder("H263")
            "3" -> screenRecorder?.setVideoEncoder("HEVC")
            "4" -> screenRecorder?.setVideoEncoder("MPEG_4_SP")
            "5" -> screenRecorder?.setVideoEncoder("VP8")
        }

        // For example, "3" sets 1280 by 720 and "4" sets 1920 by 1080.
        when(prefs.getString("key_video_resolution", null)) {
            "0" -> screenRecorder?.setScreenDimensions(426, 240)
            "1" -> screenRecorder?.setScreenDimensions(640, 360)
            "2" -> screenRecorder?.setScreenDimensions(854, 480)
            "3" -> screenRecorder?.setScreenDimensions(1280, 720)
            "4" -> screenRecorder?.setScreenDimensions(1920, 1080)
        }

        when(prefs.getString("key_video_fps", null)) {
            "0" -> screenRecorder?.setVideoFrameRate(60)
            "1" -> screenRecorder?.setVideoFrameRate(50)
            "2" -> screenRecorder?.setVideoFrameRate(48)
            "3" -> screenRecorder?.setVideoFrameRate(30)
            "4" -> screenRecorder?.setVideoFrameRate(25)
            "5" -> screenRecorder?.setVideoFrameRate(24)
        }

        // No branch handles "0", so that value, like a missing key, leaves the bitrate as it was;
        // "4" gives 5000000.
        when(prefs.getString("key_video_bitrate", null)) {
            "1" -> screenRecorder?.setVideoBitrate(12000000)
            "2" -> screenRecorder?.setVideoBitrate(8000000)
            "3" -> screenRecorder?.setVideoBitrate(7500000)
            "4" -> screenRecorder?.setVideoBitrate(5000000)
            "5" -> screenRecorder?.setVideoBitrate(4000000)
            "6" -> screenRecorder?.setVideoBitrate(2500000)
            "7" -> screenRecorder?.setVideoBitrate(1500000)
            "8" -> screenRecorder?.setVideoBitrate(1000000)
        }

        when(prefs.getString("key_output_format", null)) {
            "0" -> screenRecorder?.setOutputFormat("DEFAULT")
            "1" -> screenRecorder?.setOutputFormat("MPEG_4")
            "2" -> screenRecorder?.setOutputFormat("THREE_GPP")
            "3" -> screenRecorder?.setOutputFormat("WEBM")
        }

        // The preference can add the notification, but not drop one that is required (on P and
        // above) or that the checkbox or a retry turned on.
        screenRecorder?.setNotificationEnabled(notificationEnabled || prefs.getBoolean("key_show_notification", false))
    }

    /**
     * Stores the views found in the inflated layout; each later use is a safe call.
     */
    private fun bindViews(view: View) {
        settingsButton = view.findViewById(ViewIds.settingsBtn)
        radioSettingsGroup = view.findViewById(ViewIds.radioSettingsGroup)
        radioQualityGroup = view.findViewById(ViewIds.radioQualityGroup)
        recordAudioCheckBox = view.findViewById(ViewIds.recordAudioCheckBox)
        notificationCheckBox = view.findViewById(ViewIds.notificationCheckbox)
        startButton = view.findViewById(ViewIds.startBtn)
    }

    private fun setupButtons() {
        settingsButton?.setOnClickListener { openSettingsScreen() }
        startButton?.setOnClickListener {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Audio permission is skipped when audio is off: the checkbox in quick mode, the
                // preference in custom mode. The storage check runs only after audio is held, so at
                // most one request is pending at a time. The checks run again on every tap.
                permissionsGranted = false
                // Custom mode is detected from the checked radio button. For example, in quick
                // mode with the audio box cleared, audioEnabled is false, so only the storage
                // check runs.
                val audioEnabled = if(radioSettingsGroup?.checkedRadioButtonId == R.id.title_cs)
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_record_audio", true) else recordAudioEnabled
                if(!audioEnabled || checkPermission(Manifest.permission.RECORD_AUDIO, 22)) {
                    if(checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 23)) {
                        permissionsGranted = true
                    }
                }
                // If a request was just fired, this flag is false, and the permission callback
                // starts recording.
                if(permissionsGranted == true) {
                    // A tap while recording stops the recording and resets the label instead of
                    // starting again.
                    if(screenRecorder!!.isRecording()) {
                        screenRecorder?.stopScreenRecording()
                        startButton?.setText(R.string.start_recording)
                    } else {
                        startRecording()
                    }
                }
            } else {
                showToast("This library requires API 21>")
            }
        }
    }

    private fun setupNotificationCheckBox() {
        // Only records the choice; it reaches the recorder when applyRecorderSettings runs on
        // start.
        notificationCheckBox?.setOnCheckedChangeListener { buttonView, isChecked -> notificationEnabled = isChecked }
    }

    /**
     * Quick mode pushes the HD, audio and notification flags into the recorder. The notification
     * icon and texts are set only when the notification is on.
     */
    private fun applyRecorderSettings() {
        screenRecorder?.setHighQuality(hdEnabled)
        screenRecorder?.setAudioEnabled(recordAudioEnabled)
        if(notificationEnabled) {
            screenRecorder?.setNotificationEnabled(true)
            screenRecorder?.setNotificationSmallIcon(R.drawable.ic_screen_recording)
            screenRecorder?.setNotificationTitle(getString(R.string.recording_screen))
            screenRecorder?.setNotificationDescription(getString(R.string.drag_down))
        } else {
            screenRecorder?.setNotificationEnabled(false)
        }
    }

    private fun setupRadioGroups() {
        // Switching mode swaps the visible controls: quick mode shows quality and audio, custom
        // mode shows only the settings button. Each tap and startRecording read the mode again
        // from the checked id.
        radioSettingsGroup?.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.title_qs -> {
                    settingsButton?.visibility = View.GONE
                    radioQualityGroup?.visibility = View.VISIBLE
                    recordAudioCheckBox?.visibility = View.VISIBLE
                }
                R.id.title_cs -> {
                    radioQualityGroup?.visibility = View.GONE
                    recordAudioCheckBox?.visibility = View.GONE
                    settingsButton?.visibility = View.VISIBLE
                }
            }
        }
        // Only the flag changes here; it is applied to the recorder on the next start in quick
        // mode.
        radioQualityGroup?.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.hd_button -> hdEnabled = true
                R.id.sd_button -> hdEnabled = false
            }
        }
    }

    private fun setupAudioCheckBox() {
        recordAudioCheckBox?.setOnCheckedChangeListener { buttonView, isChecked -> recordAudioEnabled = isChecked }
    }

    /**
     * Any exception from building or showing the toast is ignored.
     */
    private fun showToast(message: String) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        } catch(ignored: Exception) { }
    }

    private fun openSettingsScreen() {
        try {
            // Single-top keeps repeated taps from stacking a second settings screen; navigation
            // errors are ignored.
            Navigation.findNavController(mainView).navigate(R.id.screen_recorder_preference_fragment, null,
                    navOptions(SingleTopNavOptions::configure))
        } catch(ignored: Exception) { }
    }

    private fun openResultScreen(path: String?) {
        // Does nothing for a null or empty path. Otherwise it passes the path as EXTRA_VIDEO_PATH
        // and pops back to the main fragment while navigating.
        if(!TextUtils.isEmpty(path)) {
            val args = bundleOf("EXTRA_VIDEO_PATH" to path)
            try {
                Navigation.findNavController(mainView).navigate(R.id.result_fragment, args,
                        navOptions(MainFragmentNavOptions::configure))
            }catch (ignore:Exception){ }
        }
    }

    private fun startRecording() {
        // Settings are applied before consent is requested, so the recorder is already configured
        // when onActivityResult hands it the result.
        if(radioSettingsGroup?.checkedRadioButtonId == R.id.title_cs) {
            screenRecorder?.enableCustomSettings()
            applyPreferences()
        } else {
            applyRecorderSettings()
        }
        val mediaProjectionManager = requireContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager?
        startActivityForResult(mediaProjectionManager?.createScreenCaptureIntent(), 5)
        // The label switches to stop right away; onActivityResult puts it back if the user
        // declines capture.
        startButton?.setText(R.string.stop_recording)
    }
}
