/*
 * Stand-in for the device's vendor audio framework class com.qualcomm.audio.QCAudioInfo, which
 * only a Snapdragon device ships. It holds the device's codec, vocoder and file-format values
 * and reports their field names through getCapabilities(), as the SDK's media classes read them.
 * Like a newer framework, it also has a codec, a vocoder and a file format that the SDK does not name.
 * Test and example class path only.
 */
package com.qualcomm.audio;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;

public class QCAudioInfo {

    public static int AUDIO_CODEC_AAC = 9;
    public static int AUDIO_CODEC_EVRC = 10;
    public static int AUDIO_CODEC_QCELP = 11;
    public static int AUDIO_CODEC_LPCM = 12;

    public static int VOCODER_4GV_NB = 6;
    public static int VOCODER_AMR_NB = 1;
    public static int VOCODER_AMR_WB = 2;
    public static int VOCODER_EVRC = 3;
    public static int VOCODER_EVRCB = 4;
    public static int VOCODER_EVRCWB = 5;

    public static int FILE_FORMAT_AMR = 22;
    public static int FILE_FORMAT_QCP = 20;
    public static int FILE_FORMAT_WAVE = 21;

    public QCAudioInfo() {
    }

    /** Lists this class's own public static int fields by prefix, in name order. */
    public Bundle getCapabilities() {
        Bundle constants = new Bundle();
        constants.putStringArrayList("key_audio_codecs", fieldsStartingWith("AUDIO_CODEC_"));
        constants.putStringArrayList("key_vocoders", fieldsStartingWith("VOCODER_"));
        constants.putStringArrayList("key_file_formats", fieldsStartingWith("FILE_FORMAT_"));
        Bundle capabilities = new Bundle();
        capabilities.putBundle("key_constant_field_values", constants);
        return capabilities;
    }

    private static ArrayList<String> fieldsStartingWith(String prefix) {
        ArrayList<String> names = new ArrayList<String>();
        for (Field field : QCAudioInfo.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class
                    && field.getName().startsWith(prefix)) {
                names.add(field.getName());
            }
        }
        Collections.sort(names);
        return names;
    }
}
