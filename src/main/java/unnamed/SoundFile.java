/*
 * Parses an MP3 or WAV file once into per-frame data, then copies chosen frame ranges back out.
 * create picks readMp3 or readWav by extension. Both advance the shared pos counter through
 * readFully and skipFully, set sampleRate, samplesPerFrame and numFrames, and store one RMS
 * loudness per frame in frameGains. Either may stop early when the progress listener declines. MP3
 * reading records each frame's byte offset and length so writeFile can copy raw frames; WAV
 * reading records where the samples start so writeFile can emit a new header and the sample bytes.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;

import de.sciss.jump3r.mp3.MP3Data;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * An MP3 or WAV file read frame by frame. A frame of an MP3 is one MPEG audio frame; a frame of
 * a WAV is a block of samplesPerFrame samples, so both formats give one loudness value per frame
 * and can be cut on frame bounds.
 */
public final class SoundFile {
    /**
     * Layer III bitrates in kbps, indexed by the 4-bit bitrate field of the header; indexes 0 and
     * 15 never reach this lookup because isFrameHeader rejects them.
     */
    private static final int[] MPEG1_L3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    /**
     * The same lookup for frames that are not MPEG-1, at lower bitrates.
     */
    private static final int[] MPEG2_L3_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * Sample rates for the 2-bit rate field of MPEG-1; rateOf halves them for MPEG-2 and quarters
     * them for MPEG-2.5, and index 3 is rejected before any lookup.
     */
    private static final int[] MPEG1_RATES = {44100, 48000, 32000};

    private File file;
    private String filetype;
    private int sampleRate;
    private int channels;
    private int samplesPerFrame;
    private int numFrames;
    /**
     * One RMS value per frame on the 16-bit scale, trimmed to numFrames when reading ends.
     */
    private int[] frameGains = new int[0];
    private int avgBitrateKbps;

    // MP3: file offset and length of each frame, and the offset just past the last one
    private int[] frameOffsets = new int[0];
    private int[] frameLens = new int[0];
    private int endOffset;

    // WAV: where the samples start, how many there are, and their layout
    private long dataOffset;
    private long numSamples;
    private int blockAlign;
    private int bitsPerSample;

    /**
     * Bytes consumed from the input stream so far; readFully and skipFully advance it, and it
     * yields both the MP3 frame offsets and the progress fraction.
     */
    private long pos;

    private SoundFile() {
    }

    /**
     * Reads an .mp3 or .wav file. Returns null for any other extension. A file that can't be
     * read throws. When the listener asks to stop, the frames read so far are kept.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // Lower-casing with Locale.US keeps the test independent of the device locale, so "X.MP3"
        // is read as an MP3.
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        SoundFile soundFile = new SoundFile();
        soundFile.file = new File(path);
        if (ext.equals("mp3")) {
            soundFile.readMp3(listener);
        } else if (ext.equals("wav")) {
            soundFile.readWav(listener);
        } else {
            return null;
        }
        return soundFile;
    }

    public String getFiletype() {
        return filetype;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getAvgBitrateKbps() {
        return avgBitrateKbps;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /**
     * The file offset where the frame starts; past the last frame, the end of the audio. A WAV
     * slice has no header and can't be played on its own, so it gives -1.
     */
    public int getFrameByteOffset(int frame) {
        if (!"MP3".equals(filetype) || numFrames == 0) {
            return -1;
        }
        if (frame >= numFrames) {
            return endOffset;
        }
        // A negative frame is treated as the first frame.
        if (frame < 0) {
            return frameOffsets[0];
        }
        return frameOffsets[frame];
    }

    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        writeFile(outputFile, startFrame, numFrames, 0, 0);
    }

    /**
     * Writes frames [start1, start1 + num1) followed by [start2, start2 + num2) in the format of
     * the source: an MP3 gets the raw frames, a WAV a new header and the samples.
     */
    public void writeFile(File outputFile, int start1, int num1, int start2, int num2) throws IOException {
        // Each bound is clamped to 0..numFrames and a negative count counts as zero, so with
        // numFrames 100, start1 90 and num1 20 the first range becomes [90, 100). The default
        // second range [0, 0) copies nothing.
        int[] ranges = {clampFrame(start1), clampFrame(start1 + Math.max(num1, 0)),
                clampFrame(start2), clampFrame(start2 + Math.max(num2, 0))};
        RandomAccessFile in = new RandomAccessFile(file, "r");
        OutputStream out = null;
        try {
            out = new FileOutputStream(outputFile);
            byte[] buffer = new byte[8192];
            if ("MP3".equals(filetype)) {
                for (int r = 0; r < 4; r += 2) {
                    for (int i = ranges[r]; i < ranges[r + 1]; i++) {
                        // Frames are copied by their recorded offsets, so an ID3 tag, a skipped
                        // Xing/Info/VBRI frame and any bytes between frames are not written.
                        copy(in, out, frameOffsets[i], frameLens[i], buffer);
                    }
                }
            } else {
                long dataLen = 0;
                for (int r = 0; r < 4; r += 2) {
                    // The WAV length is summed first because the header, which comes first in the
                    // output, needs the data size.
                    dataLen += sampleAt(ranges[r + 1]) - sampleAt(ranges[r]);
                }
                // Sample counts become bytes: one sample of every channel takes blockAlign bytes.
                dataLen *= blockAlign;
                out.write(wavHeader(dataLen));
                for (int r = 0; r < 4; r += 2) {
                    long first = sampleAt(ranges[r]);
                    copy(in, out, dataOffset + first * blockAlign,
                            (sampleAt(ranges[r + 1]) - first) * blockAlign, buffer);
                }
            }
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
        }
    }

    private int clampFrame(int frame) {
        if (frame < 0) {
            return 0;
        }
        return Math.min(frame, numFrames);
    }

    /**
     * Caps the sample index at numSamples because the last WAV frame may be short: with 2500
     * samples and 1152 per frame, frame 3 maps to 2500 rather than 3456.
     */
    private long sampleAt(int frame) {
        return Math.min((long) frame * samplesPerFrame, numSamples);
    }

    /**
     * Copies exactly length bytes starting at offset in buffer-sized pieces; a source that ends
     * early throws EOFException.
     */
    private static void copy(RandomAccessFile in, OutputStream out, long offset, long length, byte[] buffer)
            throws IOException {
        in.seek(offset);
        while (length > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            length -= n;
        }
    }

    /**
     * Builds a 44-byte PCM header from the fields read from the source; for 16-bit stereo at 44100
     * Hz blockAlign is 4 and the byte rate is 176400. The RIFF size is 36 + dataLen, which counts
     * every header byte after the first eight.
     */
    private byte[] wavHeader(long dataLen) {
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putLE(h, 4, 36 + dataLen, 4);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putLE(h, 16, 16, 4);
        // Writes format code 1 even for an extensible source, since reading accepts only 8- and
        // 16-bit PCM.
        putLE(h, 20, 1, 2);
        putLE(h, 22, channels, 2);
        putLE(h, 24, sampleRate, 4);
        putLE(h, 28, (long) sampleRate * blockAlign, 4);
        putLE(h, 32, blockAlign, 2);
        putLE(h, 34, bitsPerSample, 2);
        putAscii(h, 36, "data");
        putLE(h, 40, dataLen, 4);
        return h;
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Writes the low len bytes of value, least significant first; higher bytes are dropped.
     */
    private static void putLE(byte[] b, int off, long value, int len) {
        for (int i = 0; i < len; i++) {
            b[off + i] = (byte) (value >> (8 * i));
        }
    }

    // ---- MP3 ----

    private void readMp3(ProgressListener listener) throws IOException {
        filetype = "MP3";
        long fileSize = file.length();
        InputStream in = new BufferedInputStream(new FileInputStream(file), 65536);
        try {
            pos = 0;
            byte[] head = new byte[10];
            readFully(in, head, 0, 10);
            // An ID3v2 tag in front: its size is stored in four 7-bit bytes
            if (head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
                // ID3v2 stores the tag size in four bytes of seven bits each, not counting the
                // 10-byte header already read into head, so skipping tagSize lands just past the
                // tag. Flag bit 0x10 marks a 10-byte footer that is skipped too.
                long tagSize = ((head[6] & 0x7f) << 21) | ((head[7] & 0x7f) << 14)
                        | ((head[8] & 0x7f) << 7) | (head[9] & 0x7f);
                if ((head[5] & 0x10) != 0) {
                    tagSize += 10;
                }
                skipFully(in, tagSize);
                // The ten head bytes belonged to the tag, so none of them are replayed into the
                // frame search.
                head = new byte[0];
            }
            // header holds the last four bytes read; the bytes of head are fed in first
            int header = 0;
            int have = 0;
            int headIndex = 0;
            // Large enough for the longest frame: 144000 * 320 / 32000 + 1 = 1441 bytes.
            byte[] frame = new byte[4096];
            // Stays -1 until the first frame fixes the MPEG version and sample rate that later
            // headers must match.
            int version = -1;
            int bitrateSum = 0;
            long frameStart;
            // Each frame is decoded to give its loudness; the decoder hands a frame's samples
            // out once the next frame has come in, so they are counted apart from the frames
            Interface mpgInterface = new Interface();
            Common common = new Common();
            mpgInterface.setModules(new VBRTag(), common);
            MPGLib decoder = new MPGLib();
            decoder.setModules(mpgInterface, common);
            MPGLib.mpstr_tag stream = decoder.hip_decode_init();
            short[] left = new short[1152];
            short[] right = new short[1152];
            MP3Data mp3Data = new MP3Data();
            int decoded = 0;
            while (true) {
                // Shifts one byte at a time into header until its last four bytes form a valid
                // frame header, so junk between frames is skipped; the break leaves the loop at
                // end of stream.
                while (have < 4 || !isFrameHeader(header, version, sampleRate)) {
                    int b;
                    if (headIndex < head.length) {
                        b = head[headIndex++] & 0xff;
                    } else {
                        b = in.read();
                        if (b < 0) {
                            break;
                        }
                        pos++;
                    }
                    header = (header << 8) | b;
                    have++;
                }
                // Reached only at end of stream with no further header, which ends the scan.
                if (have < 4 || !isFrameHeader(header, version, sampleRate)) {
                    break;
                }
                // pos counts the bytes taken from the stream; head bytes not yet used are still
                // ahead of it
                frameStart = pos - (head.length - headIndex) - 4;
                boolean mpeg1 = ((header >> 19) & 3) == 3;
                int rate = rateOf(header);
                int kbps = (mpeg1 ? MPEG1_L3_KBPS : MPEG2_L3_KBPS)[(header >> 12) & 15];
                int padding = (header >> 9) & 1;
                // Frame length in bytes including the header: 128 kbps at 44100 Hz gives 144000 *
                // 128 / 44100 = 417, or 418 with the padding bit.
                int frameLen = (mpeg1 ? 144000 : 72000) * kbps / rate + padding;
                // The search consumed the header bytes, so they are put back at the front of the
                // frame for the decoder.
                frame[0] = (byte) (header >> 24);
                frame[1] = (byte) (header >> 16);
                frame[2] = (byte) (header >> 8);
                frame[3] = (byte) header;
                int got = 4;
                // Unused head bytes come first, then the rest is read from the stream.
                while (got < frameLen && headIndex < head.length) {
                    frame[got++] = head[headIndex++];
                }
                try {
                    readFully(in, frame, got, frameLen - got);
                } catch (EOFException e) {
                    // a cut-off last frame is left out
                    break;
                }
                // Resetting have forces four new bytes before the next header test.
                have = 0;
                header = 0;
                // Channel mode 3 is mono; every other mode has two channels.
                int chans = (((frame[3] & 0xff) >> 6) == 3) ? 1 : 2;
                // When the protection bit is 0, a 2-byte CRC follows the header and moves the side
                // information along.
                int sideStart = 4 + ((frame[1] & 1) == 0 ? 2 : 0);
                // Only the first frame sets sampleRate and channels; isFrameHeader then rejects
                // headers with another version or rate.
                if (version < 0) {
                    version = ((frame[1] & 0xff) >> 3) & 3;
                    sampleRate = rate;
                    channels = chans;
                    samplesPerFrame = mpeg1 ? 1152 : 576;
                    // The first frame may be a Xing/Info/VBRI tag with no audio: it is skipped
                    int sideLen = mpeg1 ? (chans == 1 ? 17 : 32) : (chans == 1 ? 9 : 17);
                    if (hasTag(frame, sideStart + sideLen, frameLen, "Xing")
                            || hasTag(frame, sideStart + sideLen, frameLen, "Info")
                            || hasTag(frame, 36, frameLen, "VBRI")) {
                        continue;
                    }
                }
                // The arrays grow by doubling from 256 entries and are trimmed once reading ends.
                if (numFrames == frameOffsets.length) {
                    int size = Math.max(256, numFrames * 2);
                    frameOffsets = Arrays.copyOf(frameOffsets, size);
                    frameLens = Arrays.copyOf(frameLens, size);
                    frameGains = Arrays.copyOf(frameGains, size);
                }
                frameOffsets[numFrames] = (int) frameStart;
                frameLens[numFrames] = frameLen;
                // n is the number of samples per channel handed back; when it is 0 nothing is
                // ready yet and no gain is stored.
                int n = decoder.hip_decode1_headers(stream, frame, frameLen, left, right, mp3Data);
                if (n > 0) {
                    frameGains[decoded++] = rms(left, right, n, chans);
                }
                numFrames++;
                bitrateSum += kbps;
                endOffset = (int) (frameStart + frameLen);
                // Progress is reported every 64 frames as the fraction of the file's bytes
                // consumed; a false answer stops reading and keeps the frames read so far.
                if (listener != null && numFrames % 64 == 0
                        && !listener.reportProgress((double) pos / fileSize)) {
                    break;
                }
            }
            if (numFrames == 0) {
                throw new IOException("No MPEG audio frames in " + file.getName());
            }
            // The last frame comes out when no more input is given
            int n = decoder.hip_decode1_headers(stream, frame, 0, left, right, mp3Data);
            // decoded < numFrames guards the index; a frame whose gain never came out keeps 0 from
            // the array padding.
            if (n > 0 && decoded < numFrames) {
                frameGains[decoded] = rms(left, right, n, channels);
            }
            frameOffsets = Arrays.copyOf(frameOffsets, numFrames);
            frameLens = Arrays.copyOf(frameLens, numFrames);
            frameGains = Arrays.copyOf(frameGains, numFrames);
            // Average of the header bitrates over the kept frames; equal numbers of 128 and 160
            // kbps frames give 144.
            avgBitrateKbps = bitrateSum / numFrames;
            numSamples = (long) numFrames * samplesPerFrame;
        } finally {
            in.close();
        }
    }

    /**
     * A Layer III header with a usable bitrate and sample rate. Once the first frame is known,
     * later frames must have its MPEG version and sample rate.
     */
    private static boolean isFrameHeader(int h, int version, int rate) {
        // The top 11 bits must all be set, the frame sync.
        if ((h & 0xffe00000) != 0xffe00000) {
            return false;
        }
        int v = (h >> 19) & 3;
        int bitrateIndex = (h >> 12) & 15;
        // Rejects version value 1, any layer field other than 1 (Layer III), bitrate indexes 0 and
        // 15, and sample-rate index 3.
        if (v == 1 || ((h >> 17) & 3) != 1 || bitrateIndex == 0 || bitrateIndex == 15 || ((h >> 10) & 3) == 3) {
            return false;
        }
        return version < 0 || (v == version && rateOf(h) == rate);
    }

    private static int rateOf(int h) {
        int rate = MPEG1_RATES[(h >> 10) & 3];
        int v = (h >> 19) & 3;
        // Version 2 is MPEG-2 at half the MPEG-1 rates and 0 is MPEG-2.5 at a quarter, so index 0
        // gives 22050 or 11025.
        if (v == 2) {
            return rate / 2;
        }
        if (v == 0) {
            return rate / 4;
        }
        return rate;
    }

    private static boolean hasTag(byte[] frame, int off, int frameLen, String tag) {
        // A tag that would run past the end of the frame cannot match.
        if (off + 4 > frameLen) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (frame[off + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    // ---- WAV ----

    private void readWav(ProgressListener listener) throws IOException {
        filetype = "WAV";
        long fileSize = file.length();
        InputStream in = new BufferedInputStream(new FileInputStream(file), 65536);
        try {
            pos = 0;
            byte[] b = new byte[16];
            readFully(in, b, 0, 12);
            if (!ascii(b, 0, "RIFF") || !ascii(b, 8, "WAVE")) {
                throw new IOException("Not a RIFF/WAVE file: " + file.getName());
            }
            long dataSize = -1;
            while (true) {
                readFully(in, b, 0, 8);
                // Every chunk starts with a 4-byte id and a 4-byte little-endian size.
                long size = le(b, 4, 4);
                if (ascii(b, 0, "fmt ")) {
                    readFully(in, b, 0, 16);
                    int format = (int) le(b, 0, 2);
                    channels = (int) le(b, 2, 2);
                    sampleRate = (int) le(b, 4, 4);
                    blockAlign = (int) le(b, 12, 2);
                    bitsPerSample = (int) le(b, 14, 2);
                    // Only PCM, plain or extensible, at 8 or 16 bits is accepted, and blockAlign
                    // must hold one sample of every channel: 2 channels of 16 bits give 4.
                    if ((format != 1 && format != 0xfffe) || (bitsPerSample != 8 && bitsPerSample != 16)
                            || channels < 1 || sampleRate <= 0 || blockAlign != channels * bitsPerSample / 8) {
                        throw new IOException("Unsupported WAV format in " + file.getName());
                    }
                    // Skips any fmt bytes past the 16 read, plus a pad byte, since chunks with an
                    // odd size are padded to an even length.
                    skipFully(in, size - 16 + (size & 1));
                } else if (ascii(b, 0, "data")) {
                    // blockAlign is still 0 only when no fmt chunk came first, and it is needed to
                    // count samples.
                    if (blockAlign == 0) {
                        throw new IOException("No fmt chunk before the data in " + file.getName());
                    }
                    // The chunk header has just been read, so pos is the offset of the first
                    // sample byte.
                    dataOffset = pos;
                    dataSize = size;
                    // A recording not yet finalised has 0 (or garbage) here: use the file length
                    if (dataSize == 0 || dataOffset + dataSize > fileSize) {
                        dataSize = fileSize - dataOffset;
                    }
                    break;
                } else {
                    skipFully(in, size + (size & 1));
                }
            }
            // WAV frames match the MP3 frame sizes: 1152 samples at 32000 Hz and above, 576 below.
            samplesPerFrame = sampleRate >= 32000 ? 1152 : 576;
            // For 16-bit stereo at 44100 Hz this gives 44100 * 2 * 16 / 1000 = 1411.
            avgBitrateKbps = sampleRate * channels * bitsPerSample / 1000;
            numSamples = dataSize / blockAlign;
            // Rounds up so that a short tail still gets a frame: 2500 samples at 1152 per frame
            // give 3 frames.
            int total = (int) ((numSamples + samplesPerFrame - 1) / samplesPerFrame);
            frameGains = new int[total];
            byte[] block = new byte[samplesPerFrame * blockAlign];
            while (numFrames < total) {
                // The last frame reads only the samples left: with 2500 samples the third frame
                // reads 2500 - 2304 = 196 samples.
                int len = (int) (Math.min(samplesPerFrame, numSamples - (long) numFrames * samplesPerFrame) * blockAlign);
                readFully(in, block, 0, len);
                frameGains[numFrames] = rms(block, len);
                numFrames++;
                if (listener != null && numFrames % 64 == 0
                        && !listener.reportProgress((double) pos / fileSize)) {
                    break;
                }
            }
            // When the listener stopped reading, the gains and the sample count shrink to the
            // frames read, so writeFile never reaches unread data.
            if (numFrames < total) {
                frameGains = Arrays.copyOf(frameGains, numFrames);
                numSamples = (long) numFrames * samplesPerFrame;
            }
        } finally {
            in.close();
        }
    }

    /**
     * Root mean square of the samples of all channels, on the 16-bit scale.
     */
    private int rms(byte[] block, int len) {
        double sum = 0;
        int count = 0;
        if (bitsPerSample == 16) {
            for (int i = 0; i + 1 < len; i += 2) {
                // 16-bit samples are little-endian and signed; the cast to short restores the
                // sign.
                int s = (short) ((block[i] & 0xff) | (block[i + 1] << 8));
                sum += (double) s * s;
                count++;
            }
        } else {
            for (int i = 0; i < len; i++) {
                // 8-bit samples are unsigned around 128; subtracting 128 and shifting left 8 puts
                // them on the 16-bit scale, so 255 becomes 32512.
                int s = ((block[i] & 0xff) - 128) << 8;
                sum += (double) s * s;
                count++;
            }
        }
        return count == 0 ? 0 : (int) Math.sqrt(sum / count);
    }

    /**
     * Root mean square of n decoded samples of each channel.
     */
    private static int rms(short[] left, short[] right, int n, int chans) {
        double sum = 0;
        for (int i = 0; i < n; i++) {
            // Mono frames add nothing from right, and the divisor counts one sample per channel.
            sum += (double) left[i] * left[i] + (chans == 2 ? (double) right[i] * right[i] : 0);
        }
        // Both callers pass n > 0, so the divisor is never zero.
        return (int) Math.sqrt(sum / (n * chans));
    }

    private static boolean ascii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            if (b[off + i] != s.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static long le(byte[] b, int off, int len) {
        long v = 0;
        // Builds the value from the highest byte down, so the bytes 0x10 0x00 read as 16.
        for (int i = len - 1; i >= 0; i--) {
            v = (v << 8) | (b[off + i] & 0xff);
        }
        return v;
    }

    /**
     * Reads exactly len bytes or throws EOFException, adding each read to pos.
     */
    private void readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                throw new EOFException("Unexpected end of " + file.getName());
            }
            off += n;
            len -= n;
            pos += n;
        }
    }

    private void skipFully(InputStream in, long len) throws IOException {
        while (len > 0) {
            long n = in.skip(len);
            // skip may return 0 before the end, so one byte is read to tell a stall from the end
            // of the stream.
            if (n <= 0) {
                if (in.read() < 0) {
                    throw new EOFException("Unexpected end of " + file.getName());
                }
                n = 1;
            }
            len -= n;
            pos += n;
        }
    }
}
