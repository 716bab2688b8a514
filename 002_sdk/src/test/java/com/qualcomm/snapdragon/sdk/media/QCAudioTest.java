/*
 * Robolectric tests of QCAudioCapabilities. One test sets an audio parameter and a system property
 * before the first capability query and expects both features to be reported. The other checks
 * that the codec, vocoder and file-format constants equal those of QCAudioInfo.
 */
package com.qualcomm.snapdragon.sdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.qualcomm.audio.QCAudioInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class QCAudioTest {

    @Test
    public void featuresComeFromAudioParametersThenTheFluenceModeProperty() {
        // The answers are cached per process: this is the only call that fills the cache.
        Context context = RuntimeEnvironment.getApplication();
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setParameters("fluencetype=fluencepro;");
        // No "ssr" parameter: surround sound recording falls back to the property.
        ShadowSystemProperties.override("persist.audio.fluence.mode", "endfire");

        // The voice-communication feature is expected to come from the fluencetype parameter set
        // above, and surround sound recording from the mode property.
        assertTrue(QCAudioCapabilities.isFeatureSupported(context,
                QCAudioCapabilities.QCAudioFeature.FEATURE_ECNS_VOICE_COMMUNICATION));
        assertTrue(QCAudioCapabilities.isFeatureSupported(context,
                QCAudioCapabilities.QCAudioFeature.FEATURE_SURROUND_SOUND_RECORDING));
    }

    @Test
    public void constantsAreCopiedFromTheVendorAudioInfo() {
        // Each public constant must carry the same value as its QCAudioInfo counterpart.
        assertEquals(QCAudioInfo.AUDIO_CODEC_EVRC, QCAudioCodec.EVRC);
        assertEquals(QCAudioInfo.AUDIO_CODEC_QCELP, QCAudioCodec.QCELP);
        assertEquals(QCAudioInfo.AUDIO_CODEC_LPCM, QCAudioCodec.LPCM);
        assertEquals(QCAudioInfo.VOCODER_AMR_NB, QCAudioVocoder.AMR_NB);
        assertEquals(QCAudioInfo.VOCODER_AMR_WB, QCAudioVocoder.AMR_WB);
        assertEquals(QCAudioInfo.VOCODER_EVRC, QCAudioVocoder.EVRC);
        assertEquals(QCAudioInfo.VOCODER_EVRCB, QCAudioVocoder.EVRCB);
        assertEquals(QCAudioInfo.VOCODER_EVRCWB, QCAudioVocoder.EVRCWB);
        assertEquals(QCAudioInfo.FILE_FORMAT_QCP, QCMediaFileFormat.QCP);
        assertEquals(QCAudioInfo.FILE_FORMAT_WAVE, QCMediaFileFormat.WAVE);
    }
}
