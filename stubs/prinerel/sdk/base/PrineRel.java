// Stands in for the mediation SDK's PrineRel: the process-wide instance, with the Context its host
// hands it. No consent is collected here, so ads are never personalised; a network's sound is
// muted when the device's media volume is off.
package prinerel.sdk.base;

import android.content.Context;
import android.media.AudioManager;

public class PrineRel {
    private static final PrineRel instance = new PrineRel();

    private final Configuration configuration = new Configuration();
    private Context context;

    public static PrineRel getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean isSoundMuted(String networkKey) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public static class Configuration {
        public boolean showPersonalizedAd() {
            return false;
        }
    }
}
