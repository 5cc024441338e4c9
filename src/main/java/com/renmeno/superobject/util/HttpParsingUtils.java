/*
 * Converts between raw bytes and Netty FullHttpMessage objects for both HTTP/2 and HTTP/1.
 * decodeHTTP2Frames walks the HEADERS, CONTINUATION and DATA frames in one buffer and gathers them
 * in an Http2Aggregator. Once both the header block and the stream are complete, the aggregator
 * HPACK-decodes the block into a request or response. convertToHttp2Frames does the reverse,
 * splitting the encoded headers and body into frames of at most FRAME_SIZE_MAX payload bytes.
 * decodeHTTP1Message and encodeHTTP1Message read and write the text form through getOneLine, and
 * sendResetStream and sendBadRequest build ready-made replies wrapped in DefaultBodyObject.
 */
package com.renmeno.superobject.util;

import com.google.gson.JsonObject;
import com.renmeno.superobject.exception.Http2Exception;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.DefaultFullHttpRequest;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpMessage;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http2.DefaultHttp2HeadersDecoder;
import io.netty.handler.codec.http2.DefaultHttp2HeadersEncoder;
import io.netty.handler.codec.http2.Http2Flags;
import io.netty.handler.codec.http2.Http2Headers;
import io.netty.handler.codec.http2.Http2HeadersDecoder;
import io.netty.handler.codec.http2.Http2HeadersEncoder;
import io.netty.handler.codec.http2.HttpConversionUtil;
import io.netty.util.AsciiString;
import io.netty.util.CharsetUtil;

import java.nio.ByteBuffer;

public class HttpParsingUtils {

    /**
     * The texts are the same as the extension header names of Netty's HttpConversionUtil, so the
     * conversion utilities read and write these headers to carry stream id, scheme, path and
     * priority on an HTTP/1-style message.
     */
    public enum Http2HeaderNames {
        STREAM_ID("x-http2-stream-id"),
        SCHEME("x-http2-scheme"),
        PATH("x-http2-path"),
        STREAM_PROMISE_ID("x-http2-stream-promise-id"),
        STREAM_DEPENDENCY_ID("x-http2-stream-dependency-id"),
        STREAM_WEIGHT("x-http2-stream-weight");

        private final String text;

        Http2HeaderNames(String text) {
            this.text = text;
        }

        public String text() {
            return text;
        }
    }

    /**
     * Collects the pieces of one HTTP/2 message across frames. HEADERS and CONTINUATION fragments
     * are appended to headers, and DATA payloads to contents. A streamID of 0 means no HEADERS
     * frame has been seen yet, and the decode loop tests for that value.
     */
    private static class Http2Aggregator {
        int streamID;
        ByteBuf headers;
        int dependency;
        int weight;
        boolean endOfHeaders;
        ByteBuf contents;

        Http2Aggregator() {
            streamID = 0;
            headers = Unpooled.EMPTY_BUFFER;
            dependency = 0;
            // 16 is the HTTP/2 default priority weight, kept when the HEADERS frame carries no
            // priority block.
            weight = 16;
            endOfHeaders = false;
            contents = Unpooled.EMPTY_BUFFER;
        }

        void addHeadersByteBuf(ByteBuf in) {
            // wrappedBuffer chains the existing bytes and the new fragment into a composite view
            // rather than copying them, so fragments stay in arrival order.
            headers = Unpooled.wrappedBuffer(headers, in);
        }

        void addContentsByteBuf(ByteBuf in) {
            contents = Unpooled.wrappedBuffer(contents, in);
        }

        /**
         * Needs the full header block, so it is called only after END_HEADERS has been seen. A new
         * decoder is built on every call, so each message starts from an empty HPACK dynamic
         * table.
         */
        FullHttpMessage createFullHttpMessage() throws Exception {
            final Http2HeadersDecoder decoder = new DefaultHttp2HeadersDecoder();

            Http2Headers headers = decoder.decodeHeaders(streamID, this.headers);
            this.headers.release();

            FullHttpMessage http2Message;

            // A :method pseudo-header makes the message a request and a :status pseudo-header
            // makes it a response; a block with neither is rejected.
            if (headers.method() != null) {
                http2Message = HttpConversionUtil.toFullHttpRequest(streamID, headers, contents, false);
            } else {
                if (headers.status() != null) {
                    http2Message = HttpConversionUtil.toFullHttpResponse(streamID, headers, contents, false);
                } else {
                    throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, streamID, "Invalid Header: No METHOD or STATUS");
                }
            }

            // Marks the message as HTTP/2.0 and copies the priority values into extension headers,
            // so convertToHttp2Frames can read them back from the same message.
            http2Message.setProtocolVersion(HttpVersion.valueOf("HTTP/2.0"));
            http2Message.headers().setInt(Http2HeaderNames.STREAM_WEIGHT.text(), weight);
            http2Message.headers().setInt(Http2HeaderNames.STREAM_DEPENDENCY_ID.text(), dependency);

            return http2Message;
        }
    }

    /**
     * Expects the whole message in one buffer. Each frame begins with a 9-byte header: a 3-byte
     * payload length, 1 byte of type, 1 byte of flags and a 4-byte stream id. The method returns
     * as soon as END_STREAM has been seen and the header block is complete; running out of bytes
     * first is a protocol error.
     */
    public static FullHttpMessage decodeHTTP2Frames(ByteBuffer byteBuffer)
            throws Exception {

        final ByteBuf byteBuf = Unpooled.wrappedBuffer(byteBuffer);

        // 프레임 헤더 길이(9 byte)보다 작으면 디코딩 불가
        if (byteBuf.writerIndex() < 9) {
            throw new Http2Exception(Http2Exception.Http2Error.FRAME_SIZE_ERROR, 0,
                    String.format("ByteBuf length %d too small for decoding.", byteBuf.writerIndex()));
        }

        Http2Aggregator aggregator = new Http2Aggregator();
        boolean endOfStream = false;

        // 메세지에서 Frame이 여러 개자만, 마지막 Frame 에만 end-of-stream 속성이 있으므로 모든 Frame 처리전까지 반복한다.
        while (byteBuf.readableBytes() != 0) {
            // readUnsignedMedium reads the 24-bit length, so a frame can claim up to 16777215
            // payload bytes; the later checks compare it with what is left in the buffer.
            final int payload_length = byteBuf.readUnsignedMedium();
            final byte type = byteBuf.readByte();
            final Http2Flags flag = new Http2Flags(byteBuf.readUnsignedByte());
            // The mask clears the reserved top bit, so a raw id of 0x80000003 becomes stream 3.
            final int streamId = byteBuf.readInt() & 0x7FFFFFFF;

            switch (type) {
                case 0: // DATA
                    // Compares by identity with the initial empty buffer, which is replaced only
                    // after a HEADERS frame has added a fragment, so DATA must follow HEADERS.
                    if (aggregator.headers == Unpooled.EMPTY_BUFFER) {
                        throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, streamId,
                                "Received DATA frame before processing headers on stream");
                    }

                    ByteBuf data = readDataFrame(payload_length, type, flag, streamId, aggregator.streamID, byteBuf);
                    aggregator.addContentsByteBuf(data);

                    break;

                case 1: // HEADERS
                    // Only one header block per message is accepted; a second HEADERS frame
                    // arrives after streamID is already non-zero.
                    if (aggregator.streamID != 0) {
                        throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, streamId,
                                String.format("Received another HEADERS frame while processing headers on stream %d.",
                                        streamId)
                        );
                    }
                    verifyHeadersFrame(payload_length, type, flag, streamId);

                    // The pad-length byte comes first in the payload and is removed from the
                    // fragment length together with its own one byte. For example, with PADDED and
                    // PRIORITY, a payload of 20 and a pad length of 3 gives 20 - 3 - 1 - 5 = 11
                    // fragment bytes.
                    int padding = flag.paddingPresent() ? byteBuf.readUnsignedByte() : 0;
                    int dataLength = payload_length - padding - flag.getPaddingPresenceFieldLength();

                    if (flag.priorityPresent()) {
                        int streamDependency = (int) (byteBuf.readInt() & 0x7FFFFFFFL);
                        if (streamDependency == streamId) {
                            throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, streamId, "A stream cannot depend on itself.");
                        }
                        // The weight byte on the wire is one less than the weight, so a wire value
                        // of 15 gives the default weight 16 and 255 gives 256.
                        short weight = (short) (byteBuf.readUnsignedByte() + 1);

                        aggregator.dependency = streamDependency;
                        aggregator.weight = weight;

                        dataLength -= 5;
                    }

                    if (dataLength < 0) {
                        throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, streamId,
                                "Frame payload too small for padding.");
                    }

                    // Guards the reads below, which would otherwise run past the end of the buffer
                    // and throw the buffer's own exception instead of an Http2Exception.
                    if (dataLength + padding > byteBuf.readableBytes()) {
                        throw new Http2Exception(Http2Exception.Http2Error.FRAME_SIZE_ERROR, streamId,
                                String.format("Frame length %d exceeds available bytes.", payload_length));
                    }

                    aggregator.endOfHeaders = flag.endOfHeaders();
                    aggregator.streamID = streamId;

                    aggregator.addHeadersByteBuf(byteBuf.readBytes(dataLength));
                    // The padding bytes are read and discarded only to move the reader index to
                    // the next frame.
                    byteBuf.readBytes(padding);

                    break;

                case 9: // CONTINUATION
                    if (aggregator.streamID == 0) {
                        throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, streamId,
                                String.format("Frame of type %s must be associated with a stream.", type));
                    }

                    if (aggregator.streamID != streamId) {
                        throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, streamId,
                                String.format("Continuation stream ID does not match pending headers. "
                                        + "Expected %d, but received %d.", aggregator.streamID, streamId));
                    }

                    final int minContinuationFrameSize = flag.getPaddingPresenceFieldLength();
                    if (payload_length < minContinuationFrameSize) {
                        throw new Http2Exception(Http2Exception.Http2Error.FRAME_SIZE_ERROR, streamId,
                                String.format("Frame length %d too small for padding.", payload_length));
                    }

                    // Once END_HEADERS has been seen the header block is closed, so a further
                    // CONTINUATION frame is rejected.
                    if (aggregator.endOfHeaders) {
                        throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, streamId,
                                String.format("Received frame of type %s after processing all headers "
                                        + "on stream %d.", type, aggregator.streamID));
                    }

                    if (payload_length > byteBuf.readableBytes()) {
                        throw new Http2Exception(Http2Exception.Http2Error.FRAME_SIZE_ERROR, streamId,
                                String.format("Frame length %d exceeds available bytes.", payload_length));
                    }

                    aggregator.endOfHeaders = flag.endOfHeaders();
                    aggregator.addHeadersByteBuf(byteBuf.readBytes(payload_length));

                    break;

                default:
                    throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, streamId,
                            String.format("Received frame of type %s is not supported " +
                                    "on SuperApp Server.", type));

            }

            // END_STREAM is sticky through the |=, because the HEADERS frame can carry it while
            // CONTINUATION frames still follow. For example, HEADERS with END_STREAM and then
            // CONTINUATION with END_HEADERS returns after the CONTINUATION.
            endOfStream |= flag.endOfStream();
            if (endOfStream && aggregator.endOfHeaders) {
                // Bytes after the finished message are read and dropped rather than decoded.
                byteBuf.readBytes(byteBuf.readableBytes());
                return aggregator.createFullHttpMessage();
            }
        }

        throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, aggregator.streamID,
                "Received frames do not have endOfStream flag.");
    }

    /**
     * dataStreamID is the stream of the pending header block, and the frame's stream id must match
     * it. For a padded payload of 10 with pad length 4, it returns 10 - 4 - 1 = 5 data bytes and
     * skips the 4 padding bytes.
     */
    private static ByteBuf readDataFrame(int payload_length, int type, Http2Flags flag,
            int streamId, int dataStreamID, ByteBuf byteBuf) throws Exception {
        if (streamId == 0) {
            throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, streamId, String.format("Frame of type %s must be associated with a stream.", type));
        }

        if (dataStreamID != streamId) {
            throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, streamId, String.format("Received frame of type %s while processing headers on stream %d.", type, dataStreamID));
        }

        int minDataFrameSize = flag.getPaddingPresenceFieldLength();
        if (payload_length < minDataFrameSize) {
            throw new Http2Exception(Http2Exception.Http2Error.FRAME_SIZE_ERROR, streamId, String.format("Frame length %d too small.", payload_length));
        }

        int padding = flag.paddingPresent() ? byteBuf.readUnsignedByte() : 0;
        int data_length  = payload_length - padding - flag.getPaddingPresenceFieldLength();
        if (data_length < 0) {
            throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, streamId, "Frame payload too small for padding.");
        }

        if (data_length + padding > byteBuf.readableBytes()) {
            throw new Http2Exception(Http2Exception.Http2Error.FRAME_SIZE_ERROR, streamId, String.format("Frame length %d exceeds available bytes.", payload_length));
        }

        // readBytes with a length returns a new buffer holding those bytes, so the data no longer
        // depends on the caller's buffer.
        ByteBuf data = byteBuf.readBytes(data_length);
        byteBuf.readBytes(padding);

        return data;
    }

    /**
     * Checks only the frame header fields; the payload is read by the caller. With PADDED and
     * PRIORITY both set, the payload must hold at least 1 + 5 = 6 bytes.
     */
    private static void verifyHeadersFrame(int payload_length, int type, Http2Flags flag, int streamId)
            throws Exception {
        if (streamId == 0) {
            throw new Http2Exception(Http2Exception.Http2Error.PROTOCOL_ERROR, streamId, String.format("Frame of type %s must be associated with a stream.", type));
        }

        int headersFragmentLength = flag.getPaddingPresenceFieldLength() + flag.getNumPriorityBytes();

        if (payload_length < headersFragmentLength) {
            throw new Http2Exception(Http2Exception.Http2Error.FRAME_SIZE_ERROR, streamId, "Frame length too small. " + payload_length);
        }

        int minDataFrameSize = flag.getPaddingPresenceFieldLength();
        if (payload_length < minDataFrameSize) {
            throw new Http2Exception(Http2Exception.Http2Error.FRAME_SIZE_ERROR, streamId, "Frame length %d too small. " + payload_length);
        }
    }

    /**
     * Reads the stream id, dependency and weight extension headers, then builds one HEADERS frame,
     * as many CONTINUATION frames as the header block needs, and DATA frames for any body.
     * Everything is copied into a single returned buffer. The message's headers are changed, and
     * its content is left with no readable bytes.
     */
    public static ByteBuf convertToHttp2Frames(FullHttpMessage message) throws Exception {
        final boolean isFullHttpRequest = message instanceof FullHttpRequest;
        final int streamId;
        final int dependency;
        final byte weight;

        try {
             // A missing or non-numeric header makes getInt return null and the unboxing throw,
             // which the catch turns into one general exception.
             streamId = message.headers().getInt(Http2HeaderNames.STREAM_ID.text()) & 0x7FFFFFFF;
             dependency = message.headers().getInt(Http2HeaderNames.STREAM_DEPENDENCY_ID.text());
             weight = (byte)Integer.parseInt(message.headers().get(Http2HeaderNames.STREAM_WEIGHT.text()));
        } catch (Exception e) {
            throw new Exception("HTTP2 Context: Stream ID, dependency, weight are not existed.");
        }

        // 각 Frame이 바이트버퍼에 저장되는 전반적인 과정
        final ByteBuf compositeBytebuf = Unpooled.buffer(); // Frame들 여러개가 저장될 바이트버퍼
        final Http2Flags flags = new Http2Flags(); // Frame의 flag를 관리하기 위한 수단

        // Runs only after the three values above have been read, because it deletes those same
        // headers, so they do not reach the HTTP/2 header block.
        for (Http2HeaderNames extenstion: Http2HeaderNames.values()) {
            message.headers().remove(extenstion.text());
        }
        // 해당 Frame이 요청 메세지인지 결정하고, 헤더 중 의사헤더를 Http2Headers 에 담음
        if (isFullHttpRequest) {
            // Netty's toHttp2Headers takes the :scheme pseudo-header for a request from this
            // extension header.
            message.headers().set(Http2HeaderNames.SCHEME.text(), AsciiString.of("https"));
        }

        final Http2Headers http2Headers = HttpConversionUtil.toHttp2Headers(message, true);    // 기본 헤더들을 Http2Headers 에 담음
        final boolean hasContents = message.content() != null && message.content().readableBytes() > 0;

        // 헤더를 인코딩함
        final Http2HeadersEncoder encoder = new DefaultHttp2HeadersEncoder();
        final ByteBuf headerBytebuf = Unpooled.buffer();
        // A fresh encoder per call writes the block without relying on entries an earlier message
        // added to an HPACK dynamic table.
        encoder.encodeHeaders(streamId, http2Headers, headerBytebuf);

        // Frame의 페이로드 파트 길이를 결정해서 거기에 맞게 헤더 fragment 를 버퍼에서 읽음
        final int nonFragmentBytes = flags.getNumPriorityBytes();
        // Frame payloads are capped at FRAME_SIZE_MAX, so any priority bytes written in the
        // HEADERS frame reduce the room left for the first fragment.
        final int maxFragmentLength = FRAME_SIZE_MAX - nonFragmentBytes;

        // 헤더 fragment 하나 읽음
        final ByteBuf fragment = headerBytebuf.readSlice(Math.min(headerBytebuf.readableBytes(), maxFragmentLength));

        // 읽을게 더 없으면 마지막 fragment 임: end-of-header
        if (!headerBytebuf.isReadable()) {
            // END_HEADERS goes on the HEADERS frame only when the whole block fits in it;
            // otherwise the last CONTINUATION frame carries the flag.
            flags.endOfHeaders(true);
        }

        // 페이로드 길이 결정
        final int payloadLength = fragment.readableBytes() + nonFragmentBytes;

        // 헤더 프레임의 헤더 파트를 만듦
        final ByteBuf headersFrameHeader = Unpooled.buffer(9);
        // The length field is 24 bits, so the mask keeps only the low three bytes.
        headersFrameHeader.writeMedium(payloadLength & 0xFFFFFF); //truncate length field
        headersFrameHeader.writeByte(1); // HEADERS

        if (!hasContents) {
            // With no body, the HEADERS frame itself ends the stream; otherwise the last DATA
            // frame does.
            flags.endOfStream(true);
        }
        headersFrameHeader.writeByte(flags.value()); // flags 는 1byte
        headersFrameHeader.writeInt(streamId);

        // Priority 확인하고 추가
        final ByteBuf headersFrameField;
        // The weight is written as weight - 1 to match the wire form that decodeHTTP2Frames
        // reverses with + 1.
        if (flags.priorityPresent()) {
            headersFrameField = Unpooled.buffer(5);
            headersFrameField.writeInt(dependency);
            headersFrameField.writeByte(weight - 1);
        } else {
            headersFrameField = Unpooled.EMPTY_BUFFER;
        }

        // 처음 프레임 generation
        compositeBytebuf.writeBytes(Unpooled.wrappedBuffer(headersFrameHeader, headersFrameField, fragment));

        if (!flags.endOfHeaders()) {
            // Splits the rest of the block into slices of at most 16384 bytes. For example, a
            // 40000-byte block gives HEADERS with 16384 bytes, then CONTINUATION frames with 16384
            // and 7232 bytes, and only the last of these has END_HEADERS.
            while (headerBytebuf.isReadable()) {
                final Http2Flags contFlags = new Http2Flags();

                final int contPayloadLength = Math.min(headerBytebuf.readableBytes(), FRAME_SIZE_MAX);

                final ByteBuf contFragment = headerBytebuf.readSlice(contPayloadLength);

                if (!headerBytebuf.isReadable()) {
                    contFlags.endOfHeaders(true);
                }

                final ByteBuf continuationFrameHeader = Unpooled.buffer(9);
                continuationFrameHeader.writeMedium(contPayloadLength & 0xFFFFFF); //truncate length field
                continuationFrameHeader.writeByte(9); // CONTINUATION
                continuationFrameHeader.writeByte(contFlags.value());
                continuationFrameHeader.writeInt(streamId);

                compositeBytebuf.writeBytes(Unpooled.wrappedBuffer(continuationFrameHeader, contFragment));
            }
        }

        if (hasContents) {
            final ByteBuf dataFragment = message.content();

            // readSlice moves the content's reader index forward, which ends the loop. For
            // example, a 20000-byte body gives DATA frames of 16384 and 3616 bytes, with
            // END_STREAM only on the second.
            while (dataFragment.isReadable()) {
                final Http2Flags dataFlags = new Http2Flags(); // data 프레임 마다 flag를 받아옴

                final int dataPayloadLength = Math.min(dataFragment.readableBytes(), FRAME_SIZE_MAX);

                final ByteBuf dataPayload = dataFragment.readSlice(dataPayloadLength);

                if (!dataFragment.isReadable()) {
                    dataFlags.endOfStream(true);
                }

                final ByteBuf dataFrameHeader = Unpooled.buffer(9);

                dataFrameHeader.writeMedium(dataPayloadLength & 0xFFFFFF); //truncate length field
                dataFrameHeader.writeByte(0); // DATA
                dataFrameHeader.writeByte(dataFlags.value());
                dataFrameHeader.writeInt(streamId);

                compositeBytebuf.writeBytes(Unpooled.wrappedBuffer(dataFrameHeader, dataPayload));
            }
        }

        return compositeBytebuf;
    }

    /**
     * Builds a 13-byte frame: a 9-byte header with payload length 4, type 3 and the stream id
     * without its reserved bit, followed by the 4-byte error code. flip sets the position to 0 and
     * the limit to 13 so the bytes can be read. The result goes into a DefaultBodyObject with an
     * empty JSON object.
     */
    public static BodyObject sendResetStream(int streamId, int errorCode) {
        ByteBuffer buffer = ByteBuffer.allocate(13);

        // Frame Header
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        buffer.put((byte) 4);       // Payload length: 4
        buffer.put((byte) 0x03);    // Frame Type: RST_STREAM
        Http2Flags flags = new Http2Flags();
        flags.endOfStream(true);
        buffer.put((byte) flags.value()); // Frame Flags: END_STREAM
        buffer.putInt(streamId & 0x7FFFFFFF); // Stream ID (31 bit)

        // Frame Payload
        buffer.putInt(errorCode); // Error Code

        DefaultBodyObject bodyObject = new DefaultBodyObject();
        JsonObject json = new JsonObject();
        bodyObject.setJsonObject(json);
        bodyObject.setByteBuffer(buffer.flip());
        return bodyObject;
    }

    /**
     * 16384 (2^14) is the default HTTP/2 maximum frame payload size, and it is used for every
     * frame that convertToHttp2Frames builds.
     */
    private static final int FRAME_SIZE_MAX = 16384;
    private static final byte CR = '\r';
    private static final byte LF = '\n';
    /**
     * decodeHTTP1Message moves from READ_INITIAL to READ_HEADER and then, on the blank line, to
     * READ_CONTENT.
     */
    private enum HttpParsingState {
        SKIP_CONTROL_CHARS,
        READ_INITIAL,
        READ_HEADER,
        READ_CONTENT,
        READ_VARIABLE_LENGTH_CONTENT,
        READ_FIXED_LENGTH_CONTENT,
        READ_CHUNK_SIZE,
        READ_CHUNKED_CONTENT,
        READ_CHUNK_DELIMITER,
        READ_CHUNK_FOOTER,
        BAD_MESSAGE,
        UPGRADED
    }

    /**
     * Expects the whole message in one buffer. It reads CRLF-ended lines until the blank line,
     * then reads the body from the bytes that remain. An empty buffer returns null. A blank line
     * before any start line throws, and so does a header line that has no CRLF.
     */
    public static FullHttpMessage decodeHTTP1Message(ByteBuffer bytebuffer) throws Exception {
        HttpParsingState currentState = HttpParsingState.READ_INITIAL;
        FullHttpMessage httpMessage = null;

        while (bytebuffer.hasRemaining()) {
            String line = getOneLine(bytebuffer);

            // This test runs before the switch, so the blank line between the headers and the body
            // is handled by READ_CONTENT in the same pass.
            if (line.equals("")) {
                currentState = HttpParsingState.READ_CONTENT;
            }

            switch (currentState) {
                case READ_INITIAL -> {
                    String[] initLine = line.strip().split("\\s+");
                    // A start line whose first token contains "HTTP" is a status line. For
                    // example, "HTTP/1.1 200 OK" gives a response with status 200, while "GET /a
                    // HTTP/1.1" gives a request with method GET, uri /a and version HTTP/1.1.
                    if (!initLine[0].toUpperCase().contains("HTTP")) {
                        httpMessage = new DefaultFullHttpRequest(HttpVersion.valueOf(initLine[2]),
                                HttpMethod.valueOf(initLine[0]), initLine[1],
                                Unpooled.buffer()
                        );
                    } else {
                        httpMessage = new DefaultFullHttpResponse(HttpVersion.valueOf(initLine[0]),
                                HttpResponseStatus.valueOf(Integer.parseInt(initLine[1])),
                                Unpooled.buffer()
                        );
                    }
                    currentState = HttpParsingState.READ_HEADER;
                }
                case READ_HEADER -> {
                    // Splits only at the first colon, so "Host: a:80" gives the name Host and the
                    // value a:80.
                    String[] headerLine = line.strip().split(":", 2);
                    httpMessage.headers().add(headerLine[0].strip(), headerLine[1].strip());
                }
                case READ_CONTENT -> {
                    if (httpMessage != null) {
                        // a chunked body is joined from its chunks, any other ends at its Content-Length
                        boolean chunked = HttpUtil.isTransferEncodingChunked(httpMessage);
                        // Without Content-Length, the rest of the buffer is the body. With
                        // Content-Length 5 and 8 bytes left, 5 bytes are copied and the last 3 are
                        // dropped when the position moves to the limit.
                        long length = chunked ? readChunkSize(bytebuffer) : HttpUtil.getContentLength(httpMessage, bytebuffer.remaining());
                        while (length > 0) {
                            byte[] contents = new byte[(int) Math.min(bytebuffer.remaining(), length)];
                            bytebuffer.get(contents);
                            httpMessage.content().writeBytes(contents);
                            // For chunked input, the CRLF after each chunk's data is read as an
                            // empty line and then the next size line is parsed. For example,
                            // "5\r\nhello\r\n0\r\n\r\n" copies hello, reads size 0 and stops.
                            length = chunked && getOneLine(bytebuffer).isEmpty() ? readChunkSize(bytebuffer) : 0;
                        }
                        bytebuffer.position(bytebuffer.limit()); // the chunked body's trailer, or bytes past Content-Length
                    } else
                        throw new Exception("http creating error");

                }
            }
        }

        return httpMessage;
    }

    /**
     * Writes the start line, one "name: value" line per header and a blank line as US-ASCII, then
     * appends the content if there is any. nioBuffer exposes the readable bytes without moving the
     * message's reader index.
     */
    public static ByteBuffer encodeHTTP1Message(FullHttpMessage httpMessage) {
        StringBuilder builder = new StringBuilder();

        if (httpMessage instanceof FullHttpRequest request) {
            builder.append(request.method()).append(" ").append(request.uri()).append(" ").append(request.protocolVersion()).append("\r\n");
            request.headers().forEach(entry -> builder.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n"));
        } else {
            FullHttpResponse response = (FullHttpResponse) httpMessage;
            builder.append(response.protocolVersion()).append(" ").append(response.status()).append("\r\n");
            response.headers().forEach(entry -> builder.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n"));
        }

        builder.append("\r\n");

        ByteBuffer headerBuffer = ByteBuffer.wrap(builder.toString().getBytes(CharsetUtil.US_ASCII));

        ByteBuffer mergedBuffer;

        if (httpMessage.content() != null && httpMessage.content() != Unpooled.EMPTY_BUFFER) {
            ByteBuffer contentBuffer = httpMessage.content().nioBuffer();

            int totalSize = headerBuffer.capacity() + contentBuffer.capacity();

            mergedBuffer = ByteBuffer.allocate(totalSize);
            mergedBuffer.put(headerBuffer);
            mergedBuffer.put(contentBuffer);

            // flip sets the limit to the bytes written and the position to 0, so the caller reads
            // from the start of the merged buffer.
            mergedBuffer.flip();
        } else {
            mergedBuffer = headerBuffer;
        }

        return mergedBuffer;
    }

    /**
     * Only a CR directly followed by LF ends a line. The CR is removed from the result and the LF
     * is never added, so "Host: x\r\n" gives "Host: x". A lone CR or LF stays in the text. If the
     * buffer ends before a CRLF, the method throws, and the bytes it read are already consumed.
     */
    private static String getOneLine(ByteBuffer buffer) throws Exception {
        StringBuilder builder = new StringBuilder();
        byte prevByte = -1;

        while (buffer.hasRemaining()) {
            byte currByte = buffer.get();
            if (currByte == LF && prevByte == CR) {
                builder.setLength(builder.length() - 1);
                return builder.toString();
            }

            builder.append((char) currByte);
            prevByte = currByte;
        }

        throw new Exception("parsing error");
    }

    private static long readChunkSize(ByteBuffer buffer) throws Exception {
        // Anything after a semicolon is dropped before the size is parsed as hexadecimal, so
        // "1a;ext=1" gives 26.
        return Long.parseLong(getOneLine(buffer).split(";")[0].strip(), 16);
    }

    /**
     * Encodes an HTTP/1.1 400 response with no headers and no body, so the bytes are just the
     * status line followed by a blank line.
     */
    public static BodyObject sendBadRequest() {
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.BAD_REQUEST);
        DefaultBodyObject bodyObject = new DefaultBodyObject();
        JsonObject json = new JsonObject();
        bodyObject.setJsonObject(json);
        bodyObject.setByteBuffer(encodeHTTP1Message(response));
        return bodyObject;
    }
}
