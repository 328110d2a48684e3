package com.seldatix.earthonline.livewebcams.pro.loader;

import com.seldatix.earthonline.livewebcams.pro.util.ByteArrays;

import java.io.ByteArrayOutputStream;

/**
 * Represents the server's data stream for the camera
 */
class FrameBuffer {

    /**
     * Each byte is matched against either case, so mixed forms such as "Content-Type:" are found
     * too.
     */
    private static final byte[] contentTypeLower = "content-type:".getBytes();
    private static final byte[] contentTypeUpper = "CONTENT-TYPE:".getBytes();
    private static final int contentTypeLength = contentTypeLower.length;

    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * Offset of the current part's Content-type header, -1 until one is found.
     */
    private int boundaryIndex = -1;
    /**
     * Offset of the first body byte after the blank line, -1 until found.
     */
    private int headerEnd = -1;
    /**
     * Where the search for the next header resumes, so repeated calls don't rescan the body.
     */
    private int scanOffset = -1;

    private int indexOfContentType(byte[] buffer, int offset) {
        outer:
        for (int i = offset; i < buffer.length - contentTypeLength + 1; i++) {
            for (int j = 0; j < contentTypeLength; j++) {
                if (contentTypeLower[j] != buffer[i + j] && contentTypeUpper[j] != buffer[i + j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private int indexOfHeaderEnd(byte[] buffer, int offset) {
        for (int i = offset; i < buffer.length - 4; i++) {
            if (buffer[i] == '\r' && buffer[i + 1] == '\n' && buffer[i + 2] == '\r' && buffer[i + 3] == '\n') {
                return i;
            }
        }
        return -1;
    }

    private int indexOfDelimiterBefore(byte[] buffer, int offset) {
        // Scans backwards from offset and returns the index just after the nearest "--", or -1.
        for (int i = offset; i >= 2; i--) {
            if (buffer[i - 2] == '-' && buffer[i - 1] == '-') {
                return i;
            }
        }
        return -1;
    }

    void append(byte[] buf, int size) {
        buffer.write(buf, 0, size);
    }

    byte[] extractFrame() {
        byte[] byteBuffer = buffer.toByteArray();

        // Find the Content-type header
        if (boundaryIndex == -1) {
            // find the beginning of the next boundary
            boundaryIndex = indexOfContentType(byteBuffer, 0);
            if (boundaryIndex == -1) {
                // Failed to get an index. Store a new buffer and wait for more data
                buffer.reset();
                // Keeps the last 12 bytes (or fewer, all there are), one short of the 13-byte
                // token, so a header split across reads is still matched.
                int kept = Math.min(byteBuffer.length, contentTypeLength - 1);
                buffer.write(byteBuffer, byteBuffer.length - kept, kept);
                return null;
            }
            // Keep data start from the boundary
            buffer.reset();
            // Drops bytes before the header, so all offsets start from 0.
            buffer.write(byteBuffer, boundaryIndex, byteBuffer.length - boundaryIndex);
            byteBuffer = buffer.toByteArray();
            boundaryIndex = 0;
        }

        // Get the end of Header
        if (headerEnd == -1) {
            // Searching starts past the header name.
            headerEnd = indexOfHeaderEnd(byteBuffer, contentTypeLength);
            if (headerEnd == -1) {
                return null;
            }
            // Skips the CRLFCRLF so headerEnd points at the first body byte.
            headerEnd += 4;
        }

        // Find the beginning of next Content-type
        int contentTypeIndex = indexOfContentType(byteBuffer, (scanOffset == -1 ? headerEnd : scanOffset));
        if (contentTypeIndex == -1) {
            // Resumes where a token split across reads could begin.
            scanOffset = byteBuffer.length - contentTypeLength + 1;
        } else {
            // Get start of boundary
            int boundaryStart = indexOfDelimiterBefore(byteBuffer, contentTypeIndex);
            byte[] frame = ByteArrays.copyRange(byteBuffer, headerEnd, boundaryStart);
            // Remove leading data
            buffer.reset();
            // Keeps the data from the next header onward. The next call then skips the first
            // search, since boundaryIndex is already 0.
            buffer.write(byteBuffer, contentTypeIndex, byteBuffer.length - contentTypeIndex);
            boundaryIndex = 0;
            headerEnd = -1;
            scanOffset = -1;
            return frame;
        }
        return null;
    }

    int size() {
        return buffer.size();
    }
}
