/*
 * Captures 16-bit mono PCM at 8000 Hz from the microphone into a raw file and converts a finished
 * raw file to MP3. startRecording must come before stop: it creates the AudioRecord on first use,
 * starts capture, and launches a writer thread that loops while isRecording holds, writing samples
 * and posting a volume level to the given Handler after each read. stop clears the flag and joins
 * the writer, so the file is closed before its path is returned. The recorder and sample buffer
 * are created once and reused for later recordings.
 */
package cn.fenrilio.android.widget.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import cn.fenrilio.android.widget.util.UtilData;

import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SoundMeter {
    private AudioRecord mRecorder;
    private String rawPath = null;
    /**
     * Written by the caller and read by the writer thread's loop; volatile makes the stop visible
     * to that loop.
     */
    private volatile boolean isRecording = false;
    private int bufferSize;
    private short[] mBuffer;
    private static final int SAMPLE_RATE = 8000;
    private Handler micHandle;
    private Thread writer;

    public static final int RAW = 1;
    public static final int MP3 = 2;


    /**
     * A call while already recording returns true at once without a second writer, though rawPath
     * and micHandle are still replaced.
     */
    public boolean startRecording(String filePath, Handler micHandle) {
	this.rawPath = filePath;
	this.micHandle = micHandle;
	if (this.isRecording)
	    return this.isRecording;
	if (mRecorder == null) {
	    initRecorder();
	}
	mRecorder.startRecording();
	isRecording = true;
	startBufferedWrite(new File(rawPath));
	return isRecording;
    }

    /**
     * Clearing isRecording ends the writer thread's loop, which then flushes and closes the file;
     * stop waits for that, so the returned file is complete.
     */
    public String stop() {
	mRecorder.stop();
	isRecording = false;
	try {
	    writer.join();
	} catch (InterruptedException e) {
	    e.printStackTrace();
	}
	return rawPath;
    }

    private void initRecorder() {
	bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
	mBuffer = new short[bufferSize];
	mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
		AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    /**
     * Independent of capture state: it encodes rawPath into mp3Path and deletes the raw file only
     * when encoding succeeded, keeping it on failure.
     */
    public boolean stopRecordingAndConvertFile(String rawPath, String mp3Path) {
	// Conversion settings match capture: one channel at SAMPLE_RATE, 32 kbit/s.
	FLameUtils lameUtils = new FLameUtils(1, SAMPLE_RATE, 32);
	boolean convertOk = lameUtils.raw2mp3(rawPath, mp3Path);
	if (convertOk) {
	    UtilData.INSTANCE.deleteFile(new File(rawPath));
	}
	return convertOk;
    }

    /** 在后台线程写入原始 PCM 数据，并把音量级别发给 micHandle*/
    private void startBufferedWrite(final File file) {
	writer = new Thread(new Runnable() {
	    @Override
	    public void run() {
		DataOutputStream output = null;
		try {
		    output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		    // After stop clears the flag, the loop finishes the read in progress and exits.
		    while (isRecording) {
			int readSize = mRecorder.read(mBuffer, 0, mBuffer.length);
			for (int i = 0; i < readSize; i++) {
			    // Samples go out little-endian, the byte order the converter reads.
			    output.writeShort(Short.reverseBytes(mBuffer[i]));
			}
			long v = 0;
			for (int i = 0; i < readSize; i++) {
			    v += mBuffer[i] * mBuffer[i];
			}
			// The level is the mean square divided by 100000: samples of amplitude 1000 give
			// 1000000 / 100000 = 10, the loudest image, while amplitude 500 gives 2.5, sent as 2.
			double mic = Math.abs((float) v / readSize / 100000);
			if (micHandle != null)
			    micHandle.sendEmptyMessage((int) mic);

		    }

		} catch (IOException e) {
		    e.printStackTrace();
		} finally {
		    if (output != null) {
			try {
			    output.flush();
			} catch (IOException e) {
			    e.printStackTrace();
			} finally {
			    try {
				output.close();
			    } catch (IOException e) {
				e.printStackTrace();
			    }
			}
		    }
		}
	    }
	});
	writer.start();
    }
}
