/*
 * Feeds a multipart stream into FrameBuffer and checks which frames it gives back.
 */
package com.seldatix.earthonline.livewebcams.pro.loader;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class FrameBufferTest {

    /**
     * The three part headers spell Content-Type in three letter cases. The last header has no body
     * and no header after it, so only two frames can come out.
     */
    private static final String STREAM = "--frame\r\ncontent-type: image/jpeg\r\n\r\nFIRST-FRAME\r\n--frame\r\n"
            + "CONTENT-TYPE: image/jpeg\r\n\r\nSECOND-FRAME\r\n--frame\r\nContent-Type: image/jpeg\r\n\r\n";

    @Test
    public void framesSplitAcrossReadsAreJoinedAndEitherCaseOfTheHeaderIsFound() {
        byte[] bytes = STREAM.getBytes(StandardCharsets.US_ASCII);
        FrameBuffer buffer = new FrameBuffer();
        StringBuilder frames = new StringBuilder();
        // Five-byte chunks split both headers and bodies across appends, so the buffer must join
        // them.
        for (int i = 0; i < bytes.length; i += 5) {
            // The second argument is the count of valid bytes; the final chunk is shorter than 5.
            buffer.append(java.util.Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 5)), Math.min(5, bytes.length - i));
            byte[] frame = buffer.extractFrame();
            if (frame != null) frames.append(new String(frame, StandardCharsets.US_ASCII)).append('|');
        }
        // Read as a regex, so each | is escaped; each frame keeps the trailing "\r\n--" and stops
        // before the next "frame" header.
        assertTrue(frames.toString(), frames.toString().matches("FIRST-FRAME\r\n--\\|SECOND-FRAME\r\n--\\|"));
    }

    @Test
    public void noFrameBeforeTheNextHeaderArrives() {
        FrameBuffer buffer = new FrameBuffer();
        // One header and a body but no header after it, so the frame's end is not yet known.
        byte[] part = "Content-Type: image/jpeg\r\n\r\nPARTIAL".getBytes(StandardCharsets.US_ASCII);
        buffer.append(part, part.length);
        assertNull(buffer.extractFrame());
    }
}
