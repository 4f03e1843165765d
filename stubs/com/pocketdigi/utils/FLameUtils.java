// Stand-in for the native LAME wrapper (com.pocketdigi.utils.FLameUtils): encodes a raw PCM file (16-bit signed,
// little-endian, interleaved) to MP3 with jump3r, the pure-Java LAME port (de.sciss:jump3r). bitrate is in kbit/s;
// LAME takes the nearest rate the sample rate allows. jump3r's encoder reads its formats as javax.sound.sampled.
package com.pocketdigi.utils;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

public class FLameUtils {
	private final int channels;
	private final int sampleRate;
	private final int bitrate;

	public FLameUtils(int channels, int sampleRate, int bitrate) {
		this.channels = channels;
		this.sampleRate = sampleRate;
		this.bitrate = bitrate;
	}

	/** Returns whether the MP3 file was written. */
	public boolean raw2mp3(String in, String out) {
		LameEncoder encoder = null;
		try (InputStream pcm = new FileInputStream(in); OutputStream mp3 = new BufferedOutputStream(new FileOutputStream(out))) {
			AudioFormat format = new AudioFormat(sampleRate, 16, channels, true, false);
			encoder = new LameEncoder(format, bitrate, channels == 1 ? LameEncoder.CHANNEL_MODE_MONO
					: LameEncoder.CHANNEL_MODE_JOINT_STEREO, LameEncoder.QUALITY_MIDDLE, false);
			byte[] buffer = new byte[encoder.getPCMBufferSize()];
			byte[] encoded = new byte[encoder.getMP3BufferSize()];
			int frame = 2 * channels;
			int filled = 0;
			int read;
			while ((read = pcm.read(buffer, filled, buffer.length - filled)) > 0 || filled > 0) {
				filled += Math.max(read, 0);
				if (filled == buffer.length || read <= 0) {
					int whole = filled - filled % frame;
					mp3.write(encoded, 0, encoder.encodeBuffer(buffer, 0, whole, encoded));
					filled = 0;
				}
			}
			mp3.write(encoded, 0, encoder.encodeFinish(encoded));
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (encoder != null) {
				encoder.close();
			}
		}
	}
}
