/*
 * Records microphone audio to a WAV file under the app's music path and drives an elapsed-time
 * display and a waveform from recorder callbacks. It lets the user confirm or delete the take. The
 * record, delete and confirm buttons and the onImageClick3, onTvDelete and onTvSave callbacks
 * store an action code in pendingAction and call requestAction. performAction runs that code
 * inside a post on the top bar, requesting permissions before toggleRecording for start or stop.
 * The listener from createRecorderListener keeps recording and saveState in step, timerRunnable
 * keeps ticking only while recording is true, and showSaveDialog reads saveState to publish the
 * file or explain why it cannot.
 */
package com.dalravik.edit.iseven.activity;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravik.edit.iseven.App;
import com.dalravik.edit.iseven.R;
import com.dalravik.edit.iseven.entity.MessageEvent;
import com.dalravik.edit.iseven.entity.PageEvent;
import com.dalravik.edit.iseven.entity.UpdateDataEvent;
import com.dalravik.edit.iseven.util.FileUtils;
import com.dalravik.edit.iseven.util.MediaUtils;
import com.dalravik.edit.iseven.util.PermissionUtils;
import com.dalravik.edit.iseven.view.ImageLayout2;
import com.dalravik.edit.iseven.view.WaveView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.HashMap;

import l.a.a.b;

import org.greenrobot.eventbus.EventBus;

/**
 * SoundRecordActivity
 * 录音
 */
public final class SoundRecordActivity extends com.dalravik.edit.iseven.ad.BaseActivity implements ImageLayout2.OnItemClickListener {
    /**
     * Means nothing is queued: performAction skips dispatch for it and writes it back after every
     * run, so a stale code is not replayed.
     */
    private static final int ACTION_NONE = -1;
    /**
     * Action codes that the click handlers post and performAction reads.
     */
    private static final int ACTION_START_STOP = 1;
    private static final int ACTION_SAVE = 2;
    private static final int ACTION_COMPLETE = 3;
    private static final int ACTION_DELETE = 5;

    /**
     * Values for saveState; the code only tests them for equality, never for order.
     */
    private static final int STATE_PENDING = 0;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAILURE = 1;

    /**
     * Created in initView from l.a.a.a.j(); toggleRecording, the ACTION_DELETE branch and
     * onDestroy call into it.
     */
    private l.a.a.a idealRecorder;
    private l.a.a.a.i_2 recordConfig;
    /**
     * Path of the latest take, null before the first start. Each delete check treats null and
     * empty alike, and nothing clears the field after a delete, so a later start or delete acts on
     * the same path again.
     */
    private String recordPath;
    private MediaPlayer mediaPlayer;
    /**
     * Set true only by the listener's f callback and false only by g; timerRunnable and the stop
     * branches read it.
     */
    private boolean recording;
    /**
     * The permission callback in performAction sets it true right before toggleRecording, whose
     * denied dialog shows only when it is false.
     */
    private boolean permissionGranted = true;
    private int pendingAction = ACTION_NONE;
    /**
     * Starting a recording resets it to PENDING. Only the listener's b callback sets SUCCESS, and
     * only while still PENDING. Its a callback and a delete set FAILURE.
     */
    private int saveState = STATE_PENDING;
    private long startTime;

    /**
     * Bound to the main looper, so the timer's text updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timerRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Uses uptime, the clock postAtTime expects; with startMs 12345 the next run is set
            // for 13000, the start of the following second.
            long startMs = SystemClock.uptimeMillis();
            // Next timer event at beginning of second
            long nextMs = startMs + 1000 - startMs % 1000;
            // Reposts only while recording, so the loop ends on the first tick after g clears the
            // flag, and that tick zeroes startTime for the next take.
            if (recording) {
                handler.postAtTime(this, nextMs);

                // The first tick of a take fixes the origin and shows 00:00:00. Later ticks land
                // on whole seconds of uptime, so with origin 12345 the tick at 13000 still shows
                // 00:00:00 and the one at 14000 shows 00:00:01.
                if (startTime == 0) {
                    startTime = startMs;
                }
                // Splits elapsed milliseconds into clock fields: 3723000 gives ss 3723, mm 62 and
                // hh 1, then mm 2 and ss 3, shown as 01:02:03; hours are not capped.
                long t = startMs - startTime;
                long ss = t / 1000;
                long mm = ss / 60;
                long hh = mm / 60;
                mm = mm % 60;
                ss = ss % 60;
                TextView tvDuration = (TextView) findCachedView(R.id.tv_sound_record_duration);
                tvDuration.setText(String.format("%02d:%02d:%02d", hh, mm, ss));
            } else {
                startTime = 0;
            }
        }
    };

    /**
     * toggleRecording builds a fresh listener for each start; its callbacks are the only places in
     * this class that change recording or set SUCCESS.
     */
    private b createRecorderListener() {
        return new b() {
            @Override
            public void f() {
                recording = true;
                // A new recording counts from its own first tick, even while a run of the last
                // recording's timer is still pending.
                startTime = 0;
                // Queues the first tick on the main thread; from there the runnable reposts itself
                // each second.
                handler.post(timerRunnable);
                Log.d("1", "状态" + recording);
                ((ImageLayout2) findCachedView(R.id.image_layout)).showView(true);
            }

            @Override
            public void c(short[] data, int read) {
                // Takes every 60th sample as a wave point: read 180 adds data[0], data[60] and
                // data[120], and samples past read are never touched.
                for (int i = 0; i < read; i += 60) {
                    ((WaveView) findCachedView(R.id.wave_view)).addData(data[i]);
                }
            }

            @Override
            public void g() {
                recording = false;

                Log.d("2", "状态" + recording);
                ((ImageLayout2) findCachedView(R.id.image_layout)).showView(false);
            }

            @Override
            public void b(String outPath) {
                // A delete while recording has already set FAILURE and removed the file.
                if (saveState == STATE_PENDING) {
                    saveState = STATE_SUCCESS;
                }
            }

            // Marks the take lost, so a later confirm shows the failure dialog, and hands the path
            // to both MediaUtils and FileUtils for deletion.
            @Override
            public void a(String errormsg) {
                saveState = STATE_FAILURE;
                MediaUtils.deleteMedia(mContext, recordPath);
                FileUtils.deleteFile(recordPath);
                Toast.makeText(mContext, "录音保存失败！", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Calls v on the recorder while recording, otherwise starts a new take; its only caller is the
     * permission callback in performAction.
     */
    private void toggleRecording() {
        if (!permissionGranted) {
            new QMUIDialog.MessageDialogBuilder(mContext).setMessage("您未授予相关权限，录音无法使用！").addAction("确定", PermissionDeniedDismissListener.INSTANCE).show();
            return;
        }

        if (recording) {
            idealRecorder.v();
        } else {
            // The previous take's file is deleted before a new one starts, whether or not it was
            // confirmed.
            if (!(recordPath == null || recordPath.length() == 0)) {
                MediaUtils.deleteMedia(mContext, recordPath);
                FileUtils.deleteFile(recordPath);
            }
            // New path in the app's music directory: a record_ prefix, the time string and a .wav
            // suffix.
            recordPath = App.getContext().getMusicPath() + "/record_" + FileUtils.getTimeString() + ".wav";

            idealRecorder.r(recordPath);
            idealRecorder.q(recordConfig);
            idealRecorder.p(Integer.MAX_VALUE);
            idealRecorder.t(200);
            idealRecorder.s(createRecorderListener());
            // A confirm before this recording ends must not save it as the previous success.
            saveState = STATE_PENDING;
            idealRecorder.u();
        }
    }

    /**
     * Nulls the player after releasing it, so a repeated call, as from each onStop, does nothing.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * FAILURE explains that confirming is impossible, and SUCCESS inserts the file and posts the
     * turn and data-update events. PENDING means no take has finished. saveState stays SUCCESS
     * afterwards, so a second confirm inserts and posts again.
     */
    private void showSaveDialog() {
        switch (saveState) {
            case STATE_FAILURE:
                QMUIDialog.MessageDialogBuilder dialog = new QMUIDialog.MessageDialogBuilder(mContext);
                dialog.setMessage("录音保存失败，无法进行确认操作！");
                dialog.addAction("确定", SaveFailedDismissListener.INSTANCE);
                dialog.show();
                break;
            case STATE_SUCCESS:
                MediaUtils.insertMedia(mContext, recordPath);
                Toast.makeText(mContext, "录音已保存！", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(MessageEvent.soundRecordTurnEvent());
                EventBus.getDefault().post(new UpdateDataEvent());
                break;
            default:
                QMUIDialog.MessageDialogBuilder dlg = new QMUIDialog.MessageDialogBuilder(mContext);
                dlg.setMessage("录音未开始或结束！");
                dlg.addAction("确定", NotStartedDismissListener.INSTANCE);
                dlg.show();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sound_record;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(R.id.topbar)).setTitle("录音");
        idealRecorder = l.a.a.a.j();
        // Microphone input at 22050 with a mono channel mask and 16-bit PCM encoding, reused for
        // every take.
        recordConfig = new l.a.a.a.i_2(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        ((QMUIAlphaImageButton) findCachedView(R.id.btn_record)).setOnClickListener(it -> {
            // The record button and onImageClick3 share this code, which always goes through the
            // permission request.
            pendingAction = ACTION_START_STOP;
            requestAction();
        });
        ((QMUIAlphaImageButton) findCachedView(R.id.btn_delete)).setOnClickListener(it -> {
            // The delete button posts ACTION_SAVE, whose branch deletes the file and marks the
            // save failed, and leaves the duration text unchanged.
            pendingAction = ACTION_SAVE;
            requestAction();
        });
        ((QMUIAlphaImageButton) findCachedView(R.id.btn_confirm)).setOnClickListener(it -> {
            // The confirm button and onTvSave both end in showSaveDialog.
            pendingAction = ACTION_COMPLETE;
            requestAction();
        });
        ((ImageLayout2) findCachedView(R.id.image_layout)).setOnItemClickListener(this);
        showBanner((FrameLayout) findCachedView(R.id.banner_container), findViewById(R.id.bannerView2));
    }

    @Override
    protected void performAction() {
        ((QMUITopBarLayout) findCachedView(R.id.topbar)).post(() -> {
            // The action runs in a post on the top bar and pendingAction is cleared afterwards.
            if (pendingAction != ACTION_NONE) {
                if (pendingAction != ACTION_START_STOP) {
                    switch (pendingAction) {
                        case ACTION_COMPLETE: {
                            showSaveDialog();
                            break;
                        }
                        // Unlike ACTION_DELETE, this leaves a running take going and sets FAILURE
                        // only when a path exists.
                        case ACTION_SAVE: {
                            if (!(recordPath == null || recordPath.length() == 0)) {
                                MediaUtils.deleteMedia(mContext, recordPath);
                                FileUtils.deleteFile(recordPath);
                                saveState = STATE_FAILURE;
                            }
                            break;
                        }
                        case ACTION_DELETE: {
                            TextView tvDuration = (TextView) findCachedView(R.id.tv_sound_record_duration);
                            tvDuration.setText("00:00:00");
                            // A running recording is stopped first, and its file is deleted too.
                            if (recording) {
                                idealRecorder.v();
                            }
                            if (!(recordPath == null || recordPath.length() == 0)) {
                                MediaUtils.deleteMedia(mContext, recordPath);
                                FileUtils.deleteFile(recordPath);
                            }
                            // Set even with no path, so confirming afterwards shows the failure
                            // dialog until a new start resets saveState.
                            saveState = STATE_FAILURE;
                            break;
                        }
                    }
                } else {
                    // toggleRecording is called only from this callback, which marks permissions
                    // granted first.
                    PermissionUtils.requestPermissions(SoundRecordActivity.this, () -> {
                        SoundRecordActivity.this.permissionGranted = true;
                        SoundRecordActivity.this.toggleRecording();
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
                }
            }
            // Runs after every dispatch, including the permission path, whose callback does not
            // read pendingAction.
            pendingAction = ACTION_NONE;
        });
    }

    /**
     * Caches views by id on first lookup; a null result is stored, but since null counts as a miss
     * it is looked up again next time.
     */
    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private HashMap<Integer, View> viewCache;

    @Override
    public void onImageClick() {
        // Posts a PageEvent with index 0 and closes this screen; onImageClick1 and onImageClick2
        // do the same with 1 and 2.
        EventBus.getDefault().post(new PageEvent(0));
        finish();
    }

    @Override
    public void onImageClick1() {
        EventBus.getDefault().post(new PageEvent(1));
        finish();
    }

    @Override
    public void onImageClick2() {
        EventBus.getDefault().post(new PageEvent(2));
        finish();
    }

    @Override
    public void onImageClick3() {
        pendingAction = ACTION_START_STOP;
        requestAction();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player each time the screen stops, not only when it is destroyed.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running when the screen closes is stopped, so the microphone and
        // the file are released.
        if (recording) {
            idealRecorder.v();
        }
    }

    @Override
    public void onTvDelete() {
        // The full delete: it also resets the clock and stops a running take, unlike the delete
        // button's ACTION_SAVE.
        pendingAction = ACTION_DELETE;
        requestAction();
    }

    @Override
    public void onTvSave() {
        pendingAction = ACTION_COMPLETE;
        requestAction();
    }

}
