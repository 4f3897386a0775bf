/*
 * Drives a voice-changer screen: the user records a WAV file from the microphone, picks one of
 * eight effects, previews the result and saves it. Clicks on the effect buttons and the record
 * button only store the tapped view in selectedView or recordView. A block that initData posts to
 * i1 then reads whichever is set, acts on it and clears both. Stopping a recording sets
 * isRecorded, which setVoiceType needs before it runs changeVoice. changeVoice writes a filtered
 * temp copy that ivPlay plays. Saving runs FFmpeg again on the original recording with the chosen
 * filter, deletes the preview, announces the new file and closes the screen.
 */
package com.dalravik.edit.iseven.activity

import android.Manifest
import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.dalravik.edit.iseven.App
import com.dalravik.edit.iseven.R
import com.dalravik.edit.iseven.adapter.TransformTypeAdapter
import com.dalravik.edit.iseven.base.BaseActivity
import com.dalravik.edit.iseven.entity.PageEvent
import com.dalravik.edit.iseven.entity.UpdateDataEvent
import com.dalravik.edit.iseven.util.FileUtils
import com.dalravik.edit.iseven.util.MediaUtils
import com.dalravik.edit.iseven.util.TransformTypes
import com.dalravik.edit.iseven.view.ImageLayout
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import kotlinx.android.synthetic.main.activity_change_voice.*
import lib.permission.core.KPermission
import lib.permission.core.PermissionCallback
import lib.recorder.audio.wav.AudioSettings
import lib.recorder.audio.wav.RecordOptions
import lib.recorder.audio.wav.Recorder
import lib.recorder.audio.wav.Recorders
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.util.concurrent.ScheduledThreadPoolExecutor

@SuppressLint("SetTextI18n")
class SoundChangeActivity : BaseActivity(), ImageLayout.OnItemClickListener {

    /**
     * Set by an effect button's click handler and read by the block posted in initData; it wins
     * over recordView when both are set, and both go back to null after each run.
     */
    private var selectedView: View? = null
    /**
     * Set by the record button's click handler; read and cleared by the same posted block.
     */
    private var recordView: View? = null
    /**
     * True from a granted start until the next stop; it decides whether the record button starts
     * or stops, and whether onDestroy must stop the recorder.
     */
    private var isRecording = false
    /**
     * Becomes true only when a recording is stopped and false again when a new one starts, so
     * setVoiceType refuses effects before the first take and while recording.
     */
    private var isRecorded = false

    /**
     * Position of the chosen effect in TransformTypes.list(): i1 gives 0 and i8 gives 7, so that
     * list needs at least eight entries; it stays 0 until another button is picked.
     */
    private var selectedIndex = 0

    /**
     * Built once by initRecorder and reused for later takes, so every take writes to wavPath.
     */
    private var recorder: Recorder? = null
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Fixed when the activity instance is built, so all takes on this screen go to the same file;
     * it is the recorder's output and the input of both changeVoice and saveVoice.
     */
    private val wavPath = App.getContext().musicPath + "/" + FileUtils.createFileName() + ".wav"

    private var scheduledExecutorService: ScheduledThreadPoolExecutor? = null
    /**
     * resetExecutor acts only while this is true and clears it, so a repeated call does nothing.
     */
    private var flag = false

    /**
     * Offset in milliseconds where saving starts; saveVoice divides it by 1000 for -ss.
     */
    private var startTime = 0
    /**
     * Recording length in milliseconds, taken from the chronometer when recording stops.
     */
    private var endTime = 0

    /**
     * Holds only the most recent FFmpeg run, which onDestroy disposes; starting a new run replaces
     * the reference to the previous one.
     */
    private var subscriber: RxFFmpegSubscriber? = null
    /**
     * Path of the latest finished preview from changeVoice, and the file that ivPlay plays; it
     * stays empty until the first preview finishes.
     */
    private var outPath = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_change_voice
    }

    override fun initViews() {
        topbar.setTitle("变声器")

        initClick()

        // Looks at the first child of the content frame and turns swipe-back off only when that
        // child is a SwipeBackLayout; otherwise nothing changes.
        if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
            is SwipeBackLayout
        ) {
            ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout)
                .setEnableSwipeBack(false)
        }

        // imageTop calls back onImageClick through onImageClick3, which are defined at the end of
        // this class.
        imageTop.setOnItemClickListener(this)

        showBanner(adContainer, findViewById<ViewGroup>(R.id.bannerView2))
    }

    override fun initData() {
        super.initData()
        // The posted block runs on the main thread after the current work. By then a click handler
        // has stored the tapped view, and each run handles one action only.
        i1.post {
            if (selectedView != null) { //变声
                setVoiceType()
            } else if (recordView != null) { //录音
                if (isRecording) { //停止录音

                    isRecording = false
                    isRecorded = true

                    luyin.text = "开始录制"
                    ivRecord.setImageResource(R.mipmap.ic_rec)

                    // changeVoice and saveVoice both read wavPath, and isRecorded, set just above,
                    // lets them run only after this stop.
                    recorder?.stopRecording()

                    chronometer.stop()
                    // The save runs from 0 to the recording's length, in whole seconds.
                    endTime = (SystemClock.elapsedRealtime() - chronometer.base).toInt()
                } else { //开始录音
                    // Recording starts only if every requested permission is granted; a partial
                    // grant or a denial shows buildPermissionDialog instead.
                    val permissions = KPermission.with(presenter)
                    permissions.permission(
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                    )
                    permissions.request(object : PermissionCallback {
                        override fun onGranted(granted: List<String>, all: Boolean) {
                            if (all) {
                                isRecording = true
                                isRecorded = false

                                luyin.text = "停止录制"
                                ivRecord.setImageResource(R.mipmap.ic_rec_f)

                                // initRecorder makes sure the music folder and the recorder exist
                                // before startRecording is called.
                                initRecorder()
                                recorder?.startRecording()

                                // The chronometer's base is the start moment, so the time elapsed
                                // at stop gives endTime in milliseconds.
                                chronometer.base = SystemClock.elapsedRealtime()
                                chronometer.start()

                            } else {
                                buildPermissionDialog()
                            }
                        }

                        override fun onDenied(denied: List<String>, never: Boolean) {
                            buildPermissionDialog()
                        }
                    })
                }
            }

            // Both views are cleared on every run, so the next run does nothing unless a click
            // sets one again.
            selectedView = null
            recordView = null
        }
    }

    /**
     * 初始化录音器
     */
    private fun initRecorder() {
        // Creates the music folder, with any missing parents, before the recorder writes into it.
        val path = File(App.getContext().musicPath)
        if (!path.exists()) {
            path.mkdirs()
        }

        // The recorder is built only on the first call, and later calls keep it.
        if (recorder == null) {
            val file = File(wavPath)

            // AudioSettings and RecordOptions.Default() keep the library defaults; only the
            // callback is set here.
            val settings = AudioSettings()
            val options = RecordOptions.Default()
            // EmptyCallback drops the recording result; state changes happen in initData's block
            // instead.
            options.setCallback(EmptyCallback)
            recorder = Recorders.wav(file, settings, options)
        }
    }

    private fun initClick() {
        // All eight effect buttons use the same handler: store the view, then call onOptionClick.
        i1.setOnClickListener { view: View? ->
            selectedView = view
            onOptionClick()
        }
        i2.setOnClickListener { view: View? ->
            selectedView = view
            onOptionClick()
        }
        i3.setOnClickListener { view: View? ->
            selectedView = view
            onOptionClick()
        }
        i4.setOnClickListener { view: View? ->
            selectedView = view
            onOptionClick()
        }
        i5.setOnClickListener { view: View? ->
            selectedView = view
            onOptionClick()
        }
        i6.setOnClickListener { view: View? ->
            selectedView = view
            onOptionClick()
        }
        i7.setOnClickListener { view: View? ->
            selectedView = view
            onOptionClick()
        }
        i8.setOnClickListener { view: View? ->
            selectedView = view
            onOptionClick()
        }

        //开始录音
        luyin.setOnClickListener { view: View? ->
            recordView = view
            // The record button takes the same path, but through recordView instead of
            // selectedView.
            onOptionClick()
        }

        //播放录音
        ivPlay.setOnClickListener {
            // Plays the latest preview from changeVoice, not the raw recording.
            startPlayingRecorded(outPath)
        }

        //创建变声效果列表的适配器
        TransformTypeAdapter(TransformTypes.list())
    }

    /**
     * 显示权限申请弹框
     */
    private fun buildPermissionDialog() {
        // The cancel action only dismisses the dialog; the second action opens the permission
        // screen for storage access and then dismisses it.
        QMUIDialog.MessageDialogBuilder(presenter)
            .setTitle("权限")
            .setMessage("您拒绝了部分权限，会导致您无法体验应用功能")
            .addAction("取消", DismissOnClick)
            .addAction("去授权", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, which: Int) {
                    KPermission.startPermissionActivity(presenter, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    dialog.dismiss()
                }
            }).show()
    }

    /**
     * 播放音频
     */
    private fun startPlayingRecorded(path: String?) {

        //先停止正在播放的音频
        stopPlaying()

        // Each play builds a new player after stopPlaying has released the old one.
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(path)
            // prepare() is synchronous, so the main thread waits here until the file is ready.
            mediaPlayer!!.prepare()
            mediaPlayer!!.seekTo(0)
            mediaPlayer!!.start()

            Toast.makeText(presenter, "正在播放", Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            // On an IOException nothing plays and no toast appears; only the stack trace is
            // printed.
            e.printStackTrace()
        }
    }

    /**
     * 变声
     */
    private fun setVoiceType() {
        // A voice effect needs a finished recording; isRecorded turns true only when recording is
        // stopped.
        if (!isRecorded) { //录音后才能选择

            Toast.makeText(presenter, "您还没有录音，请先录音", Toast.LENGTH_SHORT).show()

        } else {

            // Each branch loads the check image into the tapped button, shows that effect's image
            // in ivEffect, restores the other seven buttons' normal images and stores the button's
            // position.
            when (selectedView!!.id) {
                R.id.i1 -> { //原声
                    Glide.with(presenter).load(R.mipmap.ic_bs_check1).into(i1)
                    Glide.with(presenter).load(R.mipmap.yuansheng).into(ivEffect)
                    i2.setImageResource(R.mipmap.ic_c1)
                    i3.setImageResource(R.mipmap.ic_c2)
                    i4.setImageResource(R.mipmap.ic_c3)
                    i5.setImageResource(R.mipmap.ic_c4)
                    i6.setImageResource(R.mipmap.ic_c5)
                    i7.setImageResource(R.mipmap.ic_c6)
                    i8.setImageResource(R.mipmap.ic_c7)

                    selectedIndex = 0
                }
                R.id.i2 -> {
                    Glide.with(presenter).load(R.mipmap.ic_bs_check1).into(i2)
                    Glide.with(presenter).load(R.mipmap.ic_c1).into(ivEffect)
                    iv_npc.visibility = View.GONE

                    i1.setImageResource(R.mipmap.yuansheng)
                    i3.setImageResource(R.mipmap.ic_c2)
                    i4.setImageResource(R.mipmap.ic_c3)
                    i5.setImageResource(R.mipmap.ic_c4)
                    i6.setImageResource(R.mipmap.ic_c5)
                    i7.setImageResource(R.mipmap.ic_c6)
                    i8.setImageResource(R.mipmap.ic_c7)

                    selectedIndex = 1
                }
                R.id.i3 -> {
                    Glide.with(presenter).load(R.mipmap.ic_bs_check1).into(i3)
                    Glide.with(presenter).load(R.mipmap.ic_c2).into(ivEffect)
                    iv_npc.visibility = View.GONE

                    i1.setImageResource(R.mipmap.yuansheng)
                    i2.setImageResource(R.mipmap.ic_c1)
                    i4.setImageResource(R.mipmap.ic_c3)
                    i5.setImageResource(R.mipmap.ic_c4)
                    i6.setImageResource(R.mipmap.ic_c5)
                    i7.setImageResource(R.mipmap.ic_c6)
                    i8.setImageResource(R.mipmap.ic_c7)

                    selectedIndex = 2
                }
                R.id.i4 -> {
                    Glide.with(presenter).load(R.mipmap.ic_bs_check1).into(i4)
                    Glide.with(presenter).load(R.mipmap.ic_c3).into(ivEffect)
                    iv_npc.visibility = View.GONE

                    i1.setImageResource(R.mipmap.yuansheng)
                    i2.setImageResource(R.mipmap.ic_c1)
                    i3.setImageResource(R.mipmap.ic_c2)
                    i5.setImageResource(R.mipmap.ic_c4)
                    i6.setImageResource(R.mipmap.ic_c5)
                    i7.setImageResource(R.mipmap.ic_c6)
                    i8.setImageResource(R.mipmap.ic_c7)

                    selectedIndex = 3
                }
                R.id.i5 -> {
                    Glide.with(presenter).load(R.mipmap.ic_bs_check1).into(i5)
                    Glide.with(presenter).load(R.mipmap.ic_c4).into(ivEffect)
                    iv_npc.visibility = View.GONE

                    i1.setImageResource(R.mipmap.yuansheng)
                    i2.setImageResource(R.mipmap.ic_c1)
                    i3.setImageResource(R.mipmap.ic_c2)
                    i4.setImageResource(R.mipmap.ic_c3)
                    i6.setImageResource(R.mipmap.ic_c5)
                    i7.setImageResource(R.mipmap.ic_c6)
                    i8.setImageResource(R.mipmap.ic_c7)

                    selectedIndex = 4
                }
                R.id.i6 -> {
                    Glide.with(presenter).load(R.mipmap.ic_bs_check1).into(i6)
                    Glide.with(presenter).load(R.mipmap.ic_c5).into(ivEffect)
                    iv_npc.visibility = View.GONE

                    i1.setImageResource(R.mipmap.yuansheng)
                    i2.setImageResource(R.mipmap.ic_c1)
                    i3.setImageResource(R.mipmap.ic_c2)
                    i4.setImageResource(R.mipmap.ic_c3)
                    i5.setImageResource(R.mipmap.ic_c4)
                    i7.setImageResource(R.mipmap.ic_c6)
                    i8.setImageResource(R.mipmap.ic_c7)

                    selectedIndex = 5
                }
                R.id.i7 -> {
                    Glide.with(presenter).load(R.mipmap.ic_bs_check1).into(i7)
                    Glide.with(presenter).load(R.mipmap.ic_c6).into(ivEffect)
                    iv_npc.visibility = View.GONE

                    i1.setImageResource(R.mipmap.yuansheng)
                    i2.setImageResource(R.mipmap.ic_c1)
                    i3.setImageResource(R.mipmap.ic_c2)
                    i4.setImageResource(R.mipmap.ic_c3)
                    i5.setImageResource(R.mipmap.ic_c4)
                    i6.setImageResource(R.mipmap.ic_c5)
                    i8.setImageResource(R.mipmap.ic_c7)

                    selectedIndex = 6
                }
                R.id.i8 -> {
                    Glide.with(presenter).load(R.mipmap.ic_bs_check1).into(i8)
                    Glide.with(presenter).load(R.mipmap.ic_c7).into(ivEffect)
                    iv_npc.visibility = View.GONE

                    i1.setImageResource(R.mipmap.yuansheng)
                    i2.setImageResource(R.mipmap.ic_c1)
                    i3.setImageResource(R.mipmap.ic_c2)
                    i4.setImageResource(R.mipmap.ic_c3)
                    i5.setImageResource(R.mipmap.ic_c4)
                    i6.setImageResource(R.mipmap.ic_c5)
                    i7.setImageResource(R.mipmap.ic_c6)

                    selectedIndex = 7
                }
            }

            // Runs after every accepted pick, even a repeat of the same effect, so each pick makes
            // a new preview.
            changeVoice()
        }
    }

    /**
     * 执行变声
     */
    private fun changeVoice() {

        showLoading("变声中...")

        // Output goes to the temp folder under a name from FileUtils.createFileName.
        val tempPath = App.getContext().tempPath + "/" + FileUtils.createFileName() + ".wav"

        // Builds -i wavPath, then -filter_complex and the effect's filter when it has one, then
        // the output path; with no filter, FFmpeg only rewrites the recording to tempPath.
        val fFmpegCmd = RxFFmpegCommandList()
        fFmpegCmd.append("-i")
        fFmpegCmd.append(wavPath)

        //执行变声
        val cmd = TransformTypes.list()[selectedIndex].cmd
        // The same list and index drive saveVoice, so the preview and the saved file use one
        // filter; a null or empty filter adds no -filter_complex pair.
        if (!cmd.isNullOrEmpty()) {
            fFmpegCmd.append("-filter_complex")
            fFmpegCmd.append(cmd)
        }

        fFmpegCmd.append(tempPath)

        subscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                println("Voice-change-onFinish")

                hideLoading()

                // The old preview is removed before outPath moves to the new one. The empty check
                // skips the first run, and the wavPath check keeps the recording itself from being
                // deleted.
                if (outPath.isNotEmpty() && outPath != wavPath) {
                    FileUtils.deleteFile(outPath)
                }
                outPath = tempPath
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Voice-change-progress: $progress")
            }

            override fun onCancel() {
                println("Voice-change-onCancel")
            }

            // On failure outPath keeps the previous preview, and tempPath is not stored anywhere.
            override fun onError(message: String) {
                hideLoading()

                showErrorTip(topBarLayout, "音频有误或已被处理过！")
            }
        }

        // The command runs through RxJava, and the subscriber above receives its progress and
        // result.
        RxFFmpegInvoke.getInstance().runCommandRxJava(fFmpegCmd.build()).subscribe(subscriber)
    }

    /**
     * 保存语音
     */
    private fun saveVoice() {

        showLoading("保存中")

        // The saved copy goes to the music folder, next to the recordings.
        val savePath = App.getContext().musicPath + "/" + FileUtils.createFileName() + ".wav"

        val fFmpegCmd = RxFFmpegCommandList()
        fFmpegCmd.append("-i")
        // Saving reads the original recording, not outPath, and applies the chosen filter again,
        // so the saved file matches the effect picked last.
        fFmpegCmd.append(wavPath)
        fFmpegCmd.append("-ss")
        // startTime and endTime are in milliseconds, and integer division drops fractions: start
        // 2500 and end 9800 give -ss 2 -t 7. startTime stays 0 and endTime is set to the
        // recording's length when recording stops, so the save keeps the recording's whole
        // seconds and drops the fraction after the last one (2.8 s saves 2 s).
        fFmpegCmd.append((startTime / 1000).toString())
        fFmpegCmd.append("-t")
        fFmpegCmd.append(((endTime - startTime) / 1000).toString())

        //加上变声效果
        val cmd = TransformTypes.list()[selectedIndex].cmd
        if (!cmd.isNullOrEmpty()) {
            fFmpegCmd.append("-filter_complex")
            fFmpegCmd.append(cmd)
        }

        fFmpegCmd.append(savePath)

        subscriber = object : RxFFmpegSubscriber() {
            override fun onFinish() {
                println("Voice-save-onFinish")

                hideLoading()


                // The preview file is no longer needed once the saved copy exists.
                FileUtils.deleteFile(outPath) //删除变声后得到的文件

                //把文件添加到媒体库
                MediaUtils.scanFile(context, savePath)

                //通知其它界面更新数据
                EventBus.getDefault().post(UpdateDataEvent())

                Toast.makeText(this@SoundChangeActivity, "已保存", Toast.LENGTH_SHORT).show()

                // Closing the screen ends the flow; onDestroy then disposes this subscriber.
                finish()
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                println("Voice-save-progress: $progress")
            }

            override fun onCancel() {
                println("Voice-save-onCancel")
            }

            override fun onError(message: String) {
                hideLoading()

                showErrorTip(topBarLayout, "音频有误或已被处理过！")
            }
        }

        RxFFmpegInvoke.getInstance().runCommandRxJava(fFmpegCmd.build()).subscribe(subscriber)
    }

    /**
     * 停止播放
     */
    private fun stopPlaying() {
        // Does nothing when no player exists; otherwise it stops, releases and drops the player,
        // so startPlayingRecorded and onStop can call it at any time.
        mediaPlayer?.let {
            it.stop()
            it.release()
            mediaPlayer = null
        }
    }

    /**
     * Shuts down the executor only when flag is set. A non-destroy call then replaces it with a
     * new two-thread pool, while onDestroy passes true so that no new pool is created.
     */
    private fun resetExecutor(isDestroy: Boolean) {
        if (flag) {
            flag = false

            try {

                scheduledExecutorService?.let {
                    it.shutdown()
                    scheduledExecutorService = null
                }

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (!isDestroy) {
                    // Sits in finally, so the new pool is made even if the shutdown throws.
                    scheduledExecutorService = ScheduledThreadPoolExecutor(2)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        resetExecutor(true)

        // Disposing the last FFmpeg subscriber stops its callbacks from reaching a destroyed
        // activity.
        subscriber?.dispose()

        // A recording still running when the screen closes is stopped, so the microphone and the
        // file are released.
        if (isRecording) {
            recorder?.stopRecording()
        }
    }

    override fun onImageClick() {
        // Each of the first three imageTop callbacks posts a PageEvent with its own number, 0, 1
        // or 2, and closes this screen.
        EventBus.getDefault().post(PageEvent(0))

        finish()
    }

    override fun onImageClick1() {
        EventBus.getDefault().post(PageEvent(1))

        finish()
    }

    override fun onImageClick2() {
        EventBus.getDefault().post(PageEvent(2))

        finish()
    }

    override fun onImageClick3() {
        // The fourth imageTop callback saves the recording instead of posting a PageEvent.
        saveVoice()
    }

    override fun onStop() {
        super.onStop()
        // Stops playback and frees the player whenever the screen is no longer visible.
        stopPlaying()
    }


}
