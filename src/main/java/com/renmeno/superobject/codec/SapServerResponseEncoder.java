/*
 * Serializes outbound MessageObjects into the SAP wire format: a 64-byte fixed header, then the
 * header JSON, the body JSON and an optional binary payload. The binary part comes from the body's
 * ByteBuffer or, for requests whose header JSON has "useFileChannel", from the file at the
 * header's file path. Other message types, and messages flagged as coming from a text WebSocket
 * client, are passed on unencoded. Byte counts go to a "TrafficHandler" when the pipeline has one,
 * and any failure is rethrown as an EncoderException.
 */
package com.renmeno.superobject.codec;

import com.renmeno.superobject.channelhandler.SuperAppTrafficHandler;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.EncoderException;
import io.netty.handler.codec.MessageToByteEncoder;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

public class SapServerResponseEncoder extends MessageToByteEncoder<Object> {
    @Override
    protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) {
        // Values that are not MessageObjects are written onward from this context, and nothing is
        // put into out.
        if(!(msg instanceof MessageObject message)) {
            ctx.writeAndFlush(msg);
            return;
        }
        try {

            // If it is sent from usual web socket client, send the MessageObject itself
            if (message.getHeader().isFromTextWebsocket()) {
                ctx.writeAndFlush(msg);
                return;
            }

            // Layout: magic 2, version 2, type 2, sub-protocol 1, reserved 1, three ids at 4 each,
            // reserved 4, three lengths at 4 each, user/persona 8 and extension 20, which totals
            // 64 bytes, the amount the decoder waits for.
            ByteBuf fixedHeader = ctx.alloc().directBuffer(64);
            HeaderObject headerObject = message.getHeader();

            byte type;
            fixedHeader.writeShort(11244);
            fixedHeader.writeChar(1);

            // Any message type other than REQUEST or RESPONSE is sent as 'e', which the decoder
            // maps back to ERROR.
            if (headerObject.getMessageType() == SapConstants.MessageType.REQUEST) {
                type = 'q';
            } else if (headerObject.getMessageType() == SapConstants.MessageType.RESPONSE) {
                type = 'a';
            } else {
                type = 'e';
            }
            fixedHeader.writeChar(type);
            // The sub-protocol is sent as its enum ordinal in one byte, so the decoder's lookup in
            // SubProtocol.values() depends on both sides sharing the same enum order.
            fixedHeader.writeByte(headerObject.getSubProtocol().ordinal());
            fixedHeader.writeByte(0);  //reserved

            fixedHeader.writeInt(headerObject.getNodeId());
            fixedHeader.writeInt(headerObject.getClientId());
            fixedHeader.writeInt(headerObject.getRequestId());
            fixedHeader.writeInt(0);  //reserved

            // Header and body are turned into bytes before the fixed header is finished, because
            // their lengths have to be written into it.
            byte[] headerBytes = ((headerObject.getHeaderJson() == null || headerObject.getHeaderJson().toString() == null) ? null : headerObject.toString().getBytes(Charset.defaultCharset()));
            ByteBuf header;

            if (headerBytes == null) {
                header = Unpooled.EMPTY_BUFFER;
            } else {
                header = ctx.alloc().directBuffer(headerBytes.length, headerBytes.length).writeBytes(headerBytes);
            }

            byte[] bodyBytes = ((message.getBody() == null || message.getBody().toString() == null) ? null : message.getBody().toString().getBytes(Charset.defaultCharset()));
            ByteBuf body;

            if (bodyBytes == null) {
                body = Unpooled.EMPTY_BUFFER;
            } else {
                body = ctx.alloc().directBuffer(bodyBytes.length, bodyBytes.length).writeBytes(bodyBytes);
            }

            ByteBuf binary = null;
            FileChannel fileChannel = null;

            if(message.getBody() != null) {
                // A file is streamed only when the header JSON asks for it and the message is a
                // REQUEST. If no file exists at that path, the body's ByteBuffer is used instead,
                // and if there is none the payload is empty.
                if ((headerObject.getHeaderJson() != null && headerObject.getHeaderJson().has("useFileChannel")) && (headerObject.getMessageType().equals(SapConstants.MessageType.REQUEST))) {
                    if (headerObject.getFilePath() != null && Files.exists(Path.of(headerObject.getFilePath()))) {
                        fileChannel = FileChannel.open(Path.of(headerObject.getFilePath()), StandardOpenOption.READ);
                    } else if (message.getBody().getByteBuffer() != null) {
                        ByteBuffer buffer = message.getBody().getByteBuffer();
                        // The target is sized by the buffer's limit; writeBytes copies the
                        // buffer's remaining bytes and advances its position.
                        binary = ctx.alloc().directBuffer(buffer.limit(), buffer.limit()).writeBytes(buffer);
                    } else {
                        binary = Unpooled.EMPTY_BUFFER;
                    }
                } else {
                    if (message.getBody().getByteBuffer() == null) {
                        binary = Unpooled.EMPTY_BUFFER;
                    } else {
                        ByteBuffer buffer = message.getBody().getByteBuffer();
                        binary = ctx.alloc().directBuffer(buffer.limit(), buffer.limit()).writeBytes(buffer);
                    }
                }
            } else {
                binary = Unpooled.EMPTY_BUFFER;
            }

            // These three lengths follow the reserved field in this order: header, body, binary,
            // the same order in which the decoder reads them.
            fixedHeader.writeInt(header.readableBytes());
            fixedHeader.writeInt(body.readableBytes());
            int binarySize = 0;

            if(fileChannel != null) {
                binarySize = (int)fileChannel.size();
                fixedHeader.writeInt(binarySize);
            } else if(binary != null) {
                fixedHeader.writeInt(binary.readableBytes());
            } else {
                fixedHeader.writeInt(0);
            }

            // The user id fills the first seven bytes of a long and the persona id the last. For
            // example, a 7-byte id lands in bytes 0 to 6 and the persona in byte 7, which matches
            // the way the decoder splits them.
            byte[] idArray = Arrays.copyOf(headerObject.getUserId(), Long.BYTES);
            idArray[7] = headerObject.getPersonaId();
            fixedHeader.writeLong(ByteBuffer.wrap(idArray).getLong());

            //VARIABLE EXTENSION (20bytes) is written as zeros
            fixedHeader.writeBytes(ByteBuffer.allocate(20));

            // writeBytes copies each source into out, which is why the source buffers are released
            // below.
            out.writeBytes(fixedHeader);
            out.writeBytes(header);
            out.writeBytes(body);
            if (fileChannel != null) {
                // The newly opened channel is read from position zero for the file's full size.
                out.writeBytes(fileChannel, (int)fileChannel.size());
            } else {
                out.writeBytes(binary);
            }

            //Update TRAFFIC
            SuperAppTrafficHandler trafficHandler = (SuperAppTrafficHandler)ctx.pipeline().get("TrafficHandler");
            if(trafficHandler != null){
                // Traffic is counted from writer indexes, that is, from the bytes each buffer
                // holds, whatever has already been read out of them.
                trafficHandler.writeBytes(fixedHeader.writerIndex() + header.writerIndex() + body.writerIndex());
                if(fileChannel != null) {
                    trafficHandler.writeBytes(binarySize);
                }
                if(binary != null) {
                    trafficHandler.writeBytes(binary.writerIndex());
                }
            }

            // Releasing Unpooled.EMPTY_BUFFER has no effect, so these calls cover empty parts as
            // well.
            fixedHeader.release();
            header.release();
            body.release();

            if(binary != null) {
                binary.release();
            }

            // The file is closed here but not deleted.
            if(fileChannel != null && fileChannel.isOpen()) {
                fileChannel.close();
            }

        } catch (Exception e) {
            System.out.println("\n Exception Occurred In SAP Encoder: " + e);
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            // Stack frames are printed up to and including the first one from this class.
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                System.out.println("   " + stackTraceElement);
                if (stackTraceElement.getClassName().equals(this.getClass().getName())) {
                    break;
                }
            }
            // The wrapper keeps the original exception as its cause, and the write's promise
            // fails.
            throw new EncoderException(e);
        }
    }
}
