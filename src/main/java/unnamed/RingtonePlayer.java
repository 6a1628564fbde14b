package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

/**
 * Plays one sound at a time, over and over, on the alarm stream or the media stream, and vibrates
 * with it if asked; it stops by itself after the given time.
 */
public class RingtonePlayer {

    private static final long[] VIBRATE_PATTERN = {0, 800, 800};
    private static final RingtonePlayer instance = new RingtonePlayer();
    private Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing;
    private boolean vibrating;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            MediaPlayer.OnCompletionListener listener = onTimeout;
            stop();
            if (listener != null) {
                listener.onCompletion(mediaPlayer);
            }
        }
    };
    private MediaPlayer.OnCompletionListener onTimeout;

    public static synchronized RingtonePlayer getInstance(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Plays uri (none if null) for at most duration ms; when that runs out the player stops and
     * timeoutListener (if any) is told. alarmStream picks the alarm volume over the media volume.
     */
    public void play(Uri uri, int duration, boolean vibrate, boolean alarmStream,
                     MediaPlayer.OnCompletionListener timeoutListener) {
        stop();
        if (uri != null) try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(alarmStream ? AudioAttributes.USAGE_ALARM : AudioAttributes.USAGE_MEDIA).build());
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
            playing = true;
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.reset();
        }
        if (vibrate) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_PATTERN, 0);
            vibrating = true;
        }
        onTimeout = timeoutListener;
        handler.postDelayed(timeout, duration);
    }

    public void stop() {
        handler.removeCallbacks(timeout);
        onTimeout = null;
        if (playing) {
            mediaPlayer.stop();
            playing = false;
        }
        mediaPlayer.reset();
        if (vibrating) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
            vibrating = false;
        }
    }
}
