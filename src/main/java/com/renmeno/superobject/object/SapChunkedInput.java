/*
 * Streams a message as Netty chunks: first the 64-byte fixed header in the layout
 * MessageObject.decode reads, then the header JSON, the body JSON and the binary data. The
 * constructor gathers all in-memory parts into one wrapped buffer, which is read through a
 * ChunkedNioStream. For a request whose header carries a file path, the binary part instead comes
 * from that file through a ChunkedNioFile. readChunk drains the stream first and the file second,
 * so the file bytes land right after the JSON parts, and isEndOfInput waits for both sources.
 */
package com.renmeno.superobject.object;

import com.renmeno.superobject.constant.SapConstants;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.stream.ChunkedInput;
import io.netty.handler.stream.ChunkedNioFile;
import io.netty.handler.stream.ChunkedNioStream;

import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

public class SapChunkedInput implements ChunkedInput<ByteBuf> {

    private final ChunkedNioStream chunkedNioStream;
    private final ByteBufInputStream inputStream;

    private FileChannel fileChannel;
    private ChunkedNioFile nioFile;

    public SapChunkedInput(ByteBufAllocator allocator, MessageObject messageObject, int chunkSize) throws Exception {
        this.fileChannel = null;
        this.nioFile = null;

        HeaderObject headerObject = messageObject.getHeader();
        BodyObject bodyObject = messageObject.getBody();
        // Request 요청을 보낼 때, header에 담겨있는 file path를 파싱
        String filePath = headerObject.hasFilePath() &&
                headerObject.getMessageType().equals(SapConstants.MessageType.REQUEST) ? headerObject.getFilePath() : null;

        ByteBuf headerBytebuf, bodyBytebuf, binaryBuf;

        if (headerObject.getHeaderJson() != null) {
            // The initial capacity is the character count; the direct buffer grows if the default
            // charset needs more bytes, and writerIndex then gives the true encoded byte length
            // passed to the fixed header.
            headerBytebuf = allocator.directBuffer(headerObject.toString().length());
            headerBytebuf.writeCharSequence(headerObject.toString(), Charset.defaultCharset());
        } else {
            headerBytebuf = Unpooled.EMPTY_BUFFER;
        }

        if (bodyObject != null && bodyObject.getAsJsonObject() != null) {
            // Body text comes from bodyObject.toString(), while the check above only requires
            // getAsJsonObject to be non-null.
            bodyBytebuf = allocator.directBuffer(bodyObject.toString().length());
            bodyBytebuf.writeCharSequence(bodyObject.toString(), Charset.defaultCharset());
        } else {
            bodyBytebuf = Unpooled.EMPTY_BUFFER;
        }

        int binaryLength;
        binaryBuf = Unpooled.EMPTY_BUFFER;
        if (filePath != null) {
            // For file-backed binary, binaryBuf stays empty and the file size, cast to int, is
            // written as the binary length, so the receiver expects the file bytes after the JSON
            // parts.
            fileChannel = FileChannel.open(Path.of(filePath), StandardOpenOption.READ);
            nioFile = new ChunkedNioFile(fileChannel, chunkSize);
            binaryLength = (int) fileChannel.size();
        } else if (bodyObject != null && bodyObject.getByteBuffer() != null) {
            binaryLength = bodyObject.getByteBuffer().limit();
            binaryBuf = allocator.directBuffer(binaryLength, binaryLength);
            // Copies from the ByteBuffer's position up to its limit and advances that position, so
            // building this input consumes the body's buffer.
            binaryBuf.writeBytes(bodyObject.getByteBuffer());
        } else {
            binaryLength = 0;
        }

        ByteBuf fixedHeader = encodeFixedHeader(allocator, headerObject, headerBytebuf.writerIndex(), bodyBytebuf.writerIndex(), binaryLength);
        // With releaseOnClose true, the stream releases the wrapped buffer, and through it the
        // fixed header, header, body and binary parts, when close runs.
        this.inputStream = new ByteBufInputStream(Unpooled.wrappedBuffer(fixedHeader, headerBytebuf, bodyBytebuf, binaryBuf), true);
        this.chunkedNioStream = new ChunkedNioStream(Channels.newChannel(this.inputStream), chunkSize);
    }

    public SapChunkedInput(ByteBufAllocator allocator, MessageObject messageObject) throws Exception {
        this(allocator, messageObject, 8192);
    }

    @Override
    public boolean isEndOfInput() throws Exception {
        // Both sources must be finished; when there is no file, only the in-memory stream counts.
        return this.chunkedNioStream.isEndOfInput() && (this.nioFile == null || this.nioFile.isEndOfInput());
    }

    @Override
    public void close() throws Exception {
        if (this.nioFile != null) this.nioFile.close();
        if (this.fileChannel != null) this.fileChannel.close();
        this.chunkedNioStream.close();
        this.inputStream.close();
    }

    @Deprecated
    @Override
    public ByteBuf readChunk(ChannelHandlerContext ctx) throws Exception {
        return readChunk(ctx.alloc());
    }

    @Override
    public ByteBuf readChunk(ByteBufAllocator allocator) throws Exception {
        if (this.isEndOfInput()) {
            return null;
        }

        if (!this.chunkedNioStream.isEndOfInput()) {
            // The in-memory stream is read to its end before any file chunk, which keeps the wire
            // order of fixed header, header JSON, body JSON, then file bytes.
            return this.chunkedNioStream.readChunk(allocator);
        } else if (this.nioFile != null) {
            return this.nioFile.readChunk(allocator);
        } else return null;
    }

    @Override
    public long length() {
        long len = this.chunkedNioStream.length();
        if (this.nioFile != null) {
            len += this.nioFile.length();
        }
        return len;
    }

    @Override
    public long progress() {
        long progress = this.chunkedNioStream.progress();
        if (this.nioFile != null) {
            progress += this.nioFile.progress();
        }
        return progress;
    }

    private ByteBuf encodeFixedHeader(ByteBufAllocator allocator, HeaderObject headerObject,
                                      int headerLength, int bodyLength, int binaryLength) {
        // Capacity and max capacity are both 64, so the fields below must add up to exactly 64
        // bytes: 2+2+2+1+1 gives 8, three ids bring it to 20, reserved 24, three lengths 36, ids
        // 44, and reserved 20 makes 64.
        ByteBuf fixedHeader = allocator.buffer(64, 64);
        // magic number 2 bytes
        fixedHeader.writeShort(11244);
        // protocol version 2 bytes
        fixedHeader.writeChar(1);
        // message type 2 bytes
        char type;
        if (headerObject.getMessageType() == SapConstants.MessageType.REQUEST) {
            type = 'q';
        } else if (headerObject.getMessageType() == SapConstants.MessageType.RESPONSE) {
            type = 'a';
        } else {
            type = 'e';
        }
        fixedHeader.writeChar(type);
        // sub protocol 1 byte
        fixedHeader.writeByte(headerObject.getSubProtocol().ordinal());
        // reserved 1 byte
        fixedHeader.writeZero(1);
        // node id 4 bytes
        fixedHeader.writeInt(headerObject.getNodeId());
        // client id 4 bytes
        fixedHeader.writeInt(headerObject.getClientId());
        // request id 4 bytes
        fixedHeader.writeInt(headerObject.getRequestId());
        // reserved 4 bytes
        fixedHeader.writeZero(4);
        // header length 4 bytes
        fixedHeader.writeInt(headerLength);
        // body length 4 bytes
        fixedHeader.writeInt(bodyLength);
        // binary length 4 bytes
        fixedHeader.writeInt(binaryLength);
        // user id 8 bytes (7 bytes for userId, 1 byte for personaId)
        byte[] idArray = Arrays.copyOf(headerObject.getUserId(), 8);
        // copyOf pads a shorter user id with zeros or cuts a longer one to 8 bytes, then byte 7 is
        // replaced by the persona id; for a 7-byte id the long holds the id in bytes 0 to 6 and
        // the persona id in byte 7, the order decode reads back.
        idArray[7] = headerObject.getPersonaId();
        // ByteBuffer.wrap's default getLong and writeLong are both big-endian, so the bytes go out
        // in the same order.
        fixedHeader.writeLong(ByteBuffer.wrap(idArray).getLong());
        // reserved 20 bytes
        fixedHeader.writeZero(20);
        return fixedHeader;
    }
}
