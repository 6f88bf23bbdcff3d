package feedback;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.huike.nova.sdk.R;

import java.io.Closeable;
import java.io.IOException;

import config.NovaSdkConfigHolder;

public final class BeepPlayer implements MediaPlayer.OnErrorListener, Closeable {
    public static final String TAG = BeepPlayer.class.getSimpleName();
    public final Activity activity;
    public MediaPlayer player;
    public boolean soundEnabled;
    public boolean vibrateEnabled;

    public BeepPlayer(FeedbackOwner activity) {
        this.activity = activity;
        player = null;
        initPlayer();
    }

    public final synchronized void initPlayer() {
        soundEnabled = true;
        vibrateEnabled = true;
        // Debuggable builds keep the beep sound but never vibrate.
        if (NovaSdkConfigHolder.config.getDebuggable())
            vibrateEnabled = false;

        // The null check stops a second player being built; onError clears it first with close().
        if (soundEnabled && player == null) {
            // Stream 3 matches setAudioStreamType(3) below, so the volume keys adjust the beep.
            activity.setVolumeControlStream(3);
            Activity that = activity;
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                AssetFileDescriptor afd = that.getResources().openRawResourceFd(R.raw.zxl_beep);
                AssetFileDescriptor afdCopy = afd;
                try {
                    mediaPlayer.setDataSource(afdCopy.getFileDescriptor(), afdCopy.getStartOffset(), afdCopy.getLength());
                    mediaPlayer.setOnErrorListener(this);
                    mediaPlayer.setAudioStreamType(3);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setVolume(1.0f, 1.0f);
                    mediaPlayer.prepare();
                } catch (Throwable e) {
                    if (afdCopy != null) {
                        try {
                            afdCopy.close();
                        } catch (Throwable th) {
                            e.addSuppressed(th);
                        }
                    }
                    throw e;
                }
                afd.close();
            } catch (IOException e2) {
                Log.w(TAG, e2);
                mediaPlayer.release();
                mediaPlayer = null;
            }
            player = mediaPlayer;
        }
    }

    public final synchronized void beepAndVibrate() {
        MediaPlayer mediaPlayer = player;
        if (soundEnabled && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrateEnabled) {
            // Vibrates for 200 ms on each scan.
            Object systemService = activity.getSystemService("vibrator");
            ((Vibrator) systemService).vibrate(200L);
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call its
     * completion listener.
     */
    public final synchronized boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        // 100 is MediaPlayer.MEDIA_ERROR_SERVER_DIED
        if (i == 100) {
            activity.finish();
        } else {
            // Other errors rebuild the player from scratch.
            close();
            initPlayer();
        }
        return true;
    }

    @Override
    public final synchronized void close() {
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            player = null;
        }
    }
}
