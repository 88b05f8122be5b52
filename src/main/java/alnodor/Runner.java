/*
 * Plays a MIDI stream from its StreamTask on a separate thread. It opens a sequencer and a
 * synthesizer, connects one to the other and applies the stored volume and pan to every
 * synthesizer channel. After playback starts, the thread sets the task's done flag to true and
 * blocks on the task's permits; either the end-of-track meta event or run2 releases a permit to
 * wake it. The finally block clears the flag, unregisters from the owner and closes both devices
 * and the stream, whether playback ended normally or failed.
 */
package alnodor;

import java.io.IOException;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;

class Runner implements Runnable, MetaEventListener, Action3
{
    private final float volume;
    private final float pan;
    final StreamTask owner;
    private static final String threadName;
    
    // Decodes the XOR-masked string constant
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] source = chars;
        int mode;
        if (length == 1) {
            mode = 0;
        } else {
            mode = 1;
        }
        while (true) {
            if (mode == 0) {
                char[] target = source;
                int position = index;
                while (true) {
                    char c = target[position];
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 73;
                            break;
                        case 1:
                            key = 10;
                            break;
                        case 2:
                            key = 5;
                            break;
                        case 3:
                            key = 98;
                            break;
                        default:
                            key = 32;
                            break;
                    }
                    target[position] = (char) (c ^ key);
                    index++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    target = source;
                    position = limit;
                }
                mode = 1;
                continue;
            }
            if ((limit = limit) <= index) {
                String s = new String(source).intern();
                int position = limit;
                threadName = s;
                break;
            }
            mode = 0;
        }
    }
    
    public Runner(final StreamTask owner, final float volume, final float pan) {
        this.owner = owner;
        this.volume = volume;
        this.pan = pan;
    }
    
    void start3() {
        // Playback blocks until the sequence ends, so it runs on a new thread named by the
        // constant set above.
        new Thread(this, Runner.threadName).start();
    }
    
    @Override
    public void run() {
        final int i = Cursor2.count;
        Synthesizer synthesizer = null;
        Sequencer sequencer = null;
        // The owner keeps this Runner as a listener for the whole run; the finally block removes
        // it.
        StreamTask.getOwner(this.owner).addListener(this);
        try {
            // Passing false returns a sequencer that is not linked to the default synthesizer,
            // which is why its transmitter is wired to this synthesizer's receiver by hand below.
            sequencer = MidiSystem.getSequencer(false);
            synthesizer = MidiSystem.getSynthesizer();
            sequencer.open();
            synthesizer.open();
            sequencer.getTransmitter().setReceiver(synthesizer.getReceiver());
            sequencer.addMetaEventListener(this);
            sequencer.setSequence(MidiSystem.getSequence(StreamTask.getStream(this.owner)));
            sequencer.start();
            final MidiChannel[] channels = synthesizer.getChannels();
            for (int length = channels.length, j = 0; j < length; ++j) {
                final MidiChannel midiChannel;
                if ((midiChannel = channels[j]) != null) {
                    // Controller 7 is channel volume on a 0 to 127 scale, so a volume of 0.5 gives
                    // (int)63.5 = 63.
                    midiChannel.controlChange(7, (int)(this.volume * 127.0f));
                    // Controller 10 is pan; this maps -1..1 onto 0..127, so -1 gives 0, 0 gives
                    // (int)63.5 = 63 and 1 gives 127.
                    midiChannel.controlChange(10, (int)((this.pan + 1.0f) * 63.5f));
                }
                if (i != 0) {
                    break;
                }
            }
            // The done flag is set only after the sequence has started and the channel settings
            // are applied.
            StreamTask.setDone(this.owner, true);
            // Blocks until the sequence ends or playback is stopped
            StreamTask.getPermits(this.owner).acquire();
            // If the wait ended through run2 rather than end-of-track, the sequencer is still
            // running and is stopped here.
            if (sequencer.isRunning()) {
                sequencer.stop();
            }
        }
        catch (Exception ex) {
            // Any exception during setup or waiting goes to the owner's error handler, and cleanup
            // still runs afterwards.
            StreamTask.getOwner(this.owner).handleError(ex);
        }
        finally {
            StreamTask.setDone(this.owner, false);
            StreamTask.getOwner(this.owner).removeListener(this);
            if (sequencer != null) {
                sequencer.removeMetaEventListener(this);
                sequencer.close();
            }
            if (synthesizer != null) {
                synthesizer.close();
            }
            try {
                StreamTask.getStream(this.owner).close();
            }
            catch (IOException ex2) {}
        }
    }
    
    @Override
    public void meta(final MetaMessage metaMessage) {
        // 47 is the MIDI end-of-track meta event
        if (metaMessage.getType() == 47) {
            StreamTask.getPermits(this.owner).release();
        }
    }
    
    @Override
    public void run2() {
        // Releasing here wakes the waiting playback thread before the track ends, so it stops the
        // sequencer and cleans up.
        StreamTask.getPermits(this.owner).release();
    }
}
