/*
 * Sets up a Robolectric device whose audio service parameters and system properties describe a
 * Fluence setup, then prints the SDK's answers for two audio features and the values of its codec,
 * vocoder and file-format constants. The setup lines come before the feature queries so that those
 * queries run on the configured device.
 */
package example;

import android.content.Context;
import android.media.AudioManager;

import com.qualcomm.snapdragon.sdk.media.QCAudioCapabilities;
import com.qualcomm.snapdragon.sdk.media.QCAudioCodec;
import com.qualcomm.snapdragon.sdk.media.QCAudioVocoder;
import com.qualcomm.snapdragon.sdk.media.QCMediaFileFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** 002_sdk audio: asks for the two audio features and prints the device's audio constants. */
@RunWith(RobolectricTestRunner.class)
public class AudioExample {

    @Test
    public void run() {
        // The application context from Robolectric; the AudioManager obtained from it is the one
        // whose parameters the next line sets.
        Context context = RuntimeEnvironment.getApplication();
        // The device: Fluence in the audio HAL, no "ssr" parameter, quad-mic Fluence mode.
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setParameters("fluencetype=fluence;");
        // override changes the value that SystemProperties.get returns for this key in the test
        // process.
        ShadowSystemProperties.override("persist.audio.fluence.mode", "quadmic");

        // The context is passed so the query can reach the audio service configured above.
        System.out.println("[audio] ECNS voice communication: " + QCAudioCapabilities.isFeatureSupported(context,
                QCAudioCapabilities.QCAudioFeature.FEATURE_ECNS_VOICE_COMMUNICATION));
        System.out.println("[audio] surround sound recording: " + QCAudioCapabilities.isFeatureSupported(context,
                QCAudioCapabilities.QCAudioFeature.FEATURE_SURROUND_SOUND_RECORDING));
        // The constants are joined into the string by concatenation, so each prints as its own
        // value.
        System.out.println("[audio] codecs EVRC=" + QCAudioCodec.EVRC + " QCELP=" + QCAudioCodec.QCELP
                + " LPCM=" + QCAudioCodec.LPCM);
        System.out.println("[audio] vocoders AMR_NB=" + QCAudioVocoder.AMR_NB + " AMR_WB=" + QCAudioVocoder.AMR_WB
                + " EVRC=" + QCAudioVocoder.EVRC + " EVRCB=" + QCAudioVocoder.EVRCB + " EVRCWB=" + QCAudioVocoder.EVRCWB);
        System.out.println("[audio] file formats QCP=" + QCMediaFileFormat.QCP + " WAVE=" + QCMediaFileFormat.WAVE);
    }
}
