/*
 * Plays one audio clip on its own thread. When the owner has a stream, run decodes it, converts
 * µ-law or A-law to signed PCM, and stores the format and bytes back on the owner; otherwise it
 * reuses the stored format and bytes. It then opens a source line, applies gain and pan, writes
 * the bytes in chunks, waits until the clip should have ended, and closes the line. The owner's
 * shared active counter is raised at the start of run and lowered in the finally block.
 */
package alnodor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

class ClipPlayer implements Runnable
{
	final private float gain;
	final private float pan;
	/**
	 * Created in the constructor with this object as its target, so start may be called only once
	 * per instance; starting the same Thread again throws IllegalThreadStateException.
	 */
	final private Thread thread_;
	final AudioClip owner;
	private final static String threadName_ = "".intern();
	public ClipPlayer(AudioClip owner, float gain, float pan)
	{
		this.owner = owner;
		this.gain = gain;
		this.pan = pan;
		thread_ = new Thread(this, threadName_);
	}

	void start()
	{
		thread_.start();
	}

	@Override
	public void run()
	{
		int count;
		SourceDataLine line;
		FloatControl ctrl;
		int pos, writeLen;
		long endTime;
		long sleepTime;
		// Read once per run. When it is nonzero, the loop writes only the first chunk and then
		// stops; when it is zero, a cancellation ends the loop.
		count = Cursor2.count;
		// Raised before the try so that the decrement in finally always balances it, even when
		// decoding throws.
		AudioClip.getActiveCount().incrementAndGet();
		AudioInputStream audioStream = null;
		try
		{
			byte[] buf;
			AudioFormat format;
			AudioInputStream as;
			if (AudioClip.getStream(owner) != null)
			{
				InputStream inStream;
				inStream = AudioClip.getStream(owner);

				// Buffer the whole contents when the stream does not support mark/reset
				if (!inStream.markSupported())
				{
					// AudioSystem.getAudioInputStream(InputStream) needs mark/reset to probe the
					// header, and a ByteArrayInputStream supports both.
					byte[] buf2 = MiscUtils.readBytes(inStream, -1);
					inStream = new ByteArrayInputStream(buf2);
				}
				as = AudioSystem.getAudioInputStream(inStream);
				format = as.getFormat();
				if ((format.getEncoding() == AudioFormat.Encoding.ULAW) || (format.getEncoding() == AudioFormat.Encoding.ALAW))
				{
					AudioFormat newFormat;
					// Each 8-bit companded sample becomes a 16-bit linear one, so sample size and
					// frame size double; for example, 8-bit mono µ-law with 1-byte frames becomes
					// 16-bit big-endian PCM with 2-byte frames.
					newFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(), format.getSampleSizeInBits() * 2,
					        format.getChannels(), format.getFrameSize() * 2, format.getFrameRate(), true); // big endian
					// Keeps the undecoded stream so that both it and the converting stream are
					// closed below.
					audioStream = as;
					as = AudioSystem.getAudioInputStream(newFormat, audioStream);
					format = newFormat;
				}
				buf = MiscUtils.readBytes(as, -1);
				as.close();
				if (audioStream != null)
					audioStream.close();
				// The else branch below reads these stored values back instead of decoding again.
				AudioClip.setFormat(owner,format);
				AudioClip.setData(owner,buf);
			}
			else
			{
				format = AudioClip.getFormat(owner);
				buf = AudioClip.getData(owner);
			}
			line = AudioSystem.getSourceDataLine(format);
			line.open(format);
			// Apply gain and pan through the line's controls when it has them
			ctrl = null;
			if (line.isControlSupported(FloatControl.Type.MASTER_GAIN))
			{
				ctrl = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);
				float vol = 0.5F + 0.5F * gain; // volume is scaled from 50% to 100% of the control range
				// Maps gain 1 to the maximum and gain -1 to the minimum; with gain 0 on a -80..6
				// dB control, vol is 0.5 and the value is -80 + 86 * 0.5 = -37 dB.
				ctrl.setValue(ctrl.getMinimum() + (ctrl.getMaximum() - ctrl.getMinimum()) * vol);
			}
			ctrl = null;
			if (line.isControlSupported(FloatControl.Type.PAN))
			{
				ctrl = (FloatControl) line.getControl(FloatControl.Type.PAN);
			}
			else if (line.isControlSupported(FloatControl.Type.BALANCE))
			{
				ctrl = (FloatControl) line.getControl(FloatControl.Type.BALANCE);
			}
			if (ctrl != null)
				ctrl.setValue(pan);
			line.start();
			AudioClip.setReady(owner,true);
			pos = 0;
			endTime = 0;
			// Duration of the whole clip in nanoseconds
			sleepTime = (long) (1000000000L * buf.length / (format.getFrameSize() * format.getFrameRate()));
			while (pos < buf.length)
			{
				// Write the next portion of the clip unless it has been stopped.
				if (AudioClip.isCancelled(owner))
				{
					line.flush();
					// After a flush drops the queued audio, the end time becomes now, so the wait
					// below shrinks to the extra second.
					endTime = System.nanoTime();
					if (count == 0)
						break;
				}
				// Each chunk is no larger than the line's buffer, and write blocks until there is
				// room, so the loop is paced by playback.
				writeLen = Math.min(buf.length - pos, line.getBufferSize());
				line.write(buf, pos, writeLen);
				if (endTime == 0)
					endTime = System.nanoTime() + sleepTime;
				pos += writeLen;
				if (count != 0)
					break;
			}
			// Wait until the clip should have finished playing, plus one second.
			endTime -= System.nanoTime();
			endTime += 1000000000;
			if (endTime > 0)
				Thread.sleep(endTime / 1000000, (int) (endTime % 1000000));
			line.stop();
			line.close();
			AudioClip.setReady(owner,false);
		}
		catch (Throwable t)
		{
		}
		finally
		{
			AudioClip.getActiveCount().decrementAndGet();
		}
	}
}
