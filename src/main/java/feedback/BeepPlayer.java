/*
 * Gives scan feedback to an activity as a short beep and a vibration. The constructor prepares a
 * MediaPlayer from a raw resource, and beepAndVibrate replays it. After a playback error the
 * player rebuilds itself, but if the media server died it finishes the activity instead. Every
 * method that reads or replaces the player is synchronized on the instance.
 */
package feedback;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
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
        // Both flags are reset on each call, so a rebuild after onError restores the defaults; in
        // a debuggable config, vibration stays off.
        soundEnabled = true;
        vibrateEnabled = true;
        if (NovaSdkConfigHolder.config.getDebuggable())
            vibrateEnabled = false;

        // The null check stops a second call from leaking a prepared player; onError calls close
        // first so that this branch runs again.
        if (soundEnabled && player == null) {
            // STREAM_MUSIC matches setAudioStreamType below, so the volume keys adjust the beep.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            MediaPlayer mediaPlayer = new MediaPlayer();
            // The platform leaves closing the descriptor to the caller, so try-with-resources
            // closes it once setDataSource has taken the data.
            try (AssetFileDescriptor afd = activity.getResources().openRawResourceFd(R.raw.zxl_beep)) {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(false);
                mediaPlayer.setVolume(1.0f, 1.0f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // If loading fails, the half-built player is released and player ends up null, so
                // beepAndVibrate skips the sound but can still vibrate.
                Log.w(TAG, e);
                mediaPlayer.release();
                mediaPlayer = null;
            }
            player = mediaPlayer;
        }
    }

    public final synchronized void beepAndVibrate() {
        MediaPlayer mediaPlayer = player;
        if (soundEnabled && mediaPlayer != null) {
            // Calling start on a player that has finished plays the clip again from the beginning.
            mediaPlayer.start();
        }
        // Vibrates for 200 milliseconds.
        if (vibrateEnabled) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
        }
    }

    /**
     * Returning true marks the error as handled, so the completion listener is not called.
     */
    public final synchronized boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The activity is closed when the media server has died; any other error rebuilds the
        // player from scratch.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            activity.finish();
        } else {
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
