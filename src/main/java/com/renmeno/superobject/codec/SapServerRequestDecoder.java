package com.renmeno.superobject.codec;

import com.google.gson.JsonObject;
import com.renmeno.superobject.channelhandler.SuperAppTrafficHandler;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.util.ExceptionUtils;
import com.renmeno.superobject.util.MarshalUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

public class SapServerRequestDecoder extends ByteToMessageDecoder {
    private HeaderObject headerObject = null;
    private DefaultBodyObject bodyObject = null;
    private char type = 0;
    private int requestId = -1;
    private int clientId = -1;
    private int nodeId = -1;
    private int headerLength = -1;
    private int bodyLength = -1;
    private int binaryBufLength = -1;
    private byte[] userId = new byte[7];
    private byte personaId = 0;
    private SapConstants.SubProtocol subProtocol = SapConstants.SubProtocol.None;
    private Path filePath = null;
    private FileChannel fileChannel = null;
    long skipBytes = 0;
    enum State {
        NEW_MESSAGE,
        READ_MAGIC,
        READ_VERSION,
        READ_TYPE,
        READ_BINARY_TYPE,
        READ_NID,
        READ_CID,
        READ_RID,
        READ_HEADER_LENGTH,
        READ_BODY_LENGTH,
        READ_BYTES_LENGTH,
        READ_USER_ID,
        READ_PERSONA_ID,
        CHECK_VALIDITY,
        READ_BYTES,
        READ_HEADER,
        READ_BODY,
        READ_BINARY,
        CREATE_MESSAGE,
    }
    private State currentState = State.NEW_MESSAGE;
    private String cause = null;

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        if (fileChannel != null) {
            fileChannel.close();
            Files.deleteIfExists(filePath);
        }
        resetBuffer();
        resetFixedHeader();
        super.channelInactive(ctx);
    }

    @Override
    @SuppressWarnings("fallthrough")
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        //Discard the remaining binary bytes of a message whose handling failed
        if (skipBytes > 0) {
            int bytesToSkip = (int)Math.min(skipBytes, in.readableBytes());
            in.skipBytes(bytesToSkip);
            skipBytes -= bytesToSkip;
            return;
        }

        switch (currentState) {
            case NEW_MESSAGE:
                if(!in.isReadable(64)) {
                    return;
                }
                currentState = State.READ_MAGIC;
            case READ_MAGIC:
                if(in.readShort() == 11244) {
                    currentState = State.READ_VERSION;
                } else {
                    if(cause == null) {
                        cause = "Invalid MAGIC";
                    }
                }
            case READ_VERSION:
                if(in.readChar() == '\u0001') {
                    currentState = State.READ_TYPE;
                } else {
                    if(cause == null) {
                        cause = "Invalid VERSION";
                    }
                }
            case READ_TYPE:
                type = in.readChar();
                if(type == 'q' || type == 'a' || type == 'e') {
                    currentState = State.READ_BINARY_TYPE;
                } else {
                    if(cause == null) {
                        cause = "Invalid TYPE";
                    }
                }
            case READ_BINARY_TYPE: {
                byte protoIndex = in.readByte();
                if(protoIndex >= 0 && SapConstants.SubProtocol.values().length > protoIndex) {
                    subProtocol = SapConstants.SubProtocol.values()[protoIndex];
                } else {
                    if(cause == null) {
                        cause = "Invalid SUB_PROTOCOL";
                    }
                }
                in.skipBytes(1);  //Skip reserved(1byte)
                currentState = State.READ_NID;
            }
            case READ_NID:
                nodeId = in.readInt();
                currentState = State.READ_CID;
            case READ_CID:
                clientId = in.readInt();
                currentState = State.READ_RID;
            case READ_RID: {
                requestId = in.readInt();
                in.skipBytes(4); //Skip reserved(4byte)
                currentState = State.READ_HEADER_LENGTH;
            }
            case READ_HEADER_LENGTH:
                headerLength = in.readInt();
                currentState = State.READ_BODY_LENGTH;
            case READ_BODY_LENGTH:
                bodyLength = in.readInt();
                currentState = State.READ_BYTES_LENGTH;
            case READ_BYTES_LENGTH:
                binaryBufLength = in.readInt();
                currentState = State.READ_PERSONA_ID;
            case READ_PERSONA_ID:
                currentState = State.READ_USER_ID;
            case READ_USER_ID:
            {
                byte[] tempLong = ByteBuffer.allocate(Long.BYTES).putLong(in.readLong()).array();
                ByteBuffer.wrap(tempLong, 0, 7).get(userId);
                personaId = tempLong[7];
                currentState = State.CHECK_VALIDITY;
            }
            case CHECK_VALIDITY: {
                if (cause != null) {
                    invalidMessage(ctx, cause);
                    in.skipBytes(in.readableBytes());
                    ctx.channel().close();
                    return;
                }
                // Skip VARIABLE EXTENSION (20bytes)
                in.skipBytes(20);
                setByteBufAndHeaderObject();
                currentState = State.READ_HEADER;
            }
            case READ_HEADER:
                if(!in.isReadable(headerLength)) {
                    return;
                }
                headerObject.setHeaderJson(MarshalUtils.gson.get().fromJson(in.readCharSequence(headerLength, Charset.defaultCharset()).toString(), JsonObject.class));
                currentState = State.READ_BODY;
            case READ_BODY: {
                if(!in.isReadable(bodyLength)) {
                    return;
                }
                bodyObject = new DefaultBodyObject(MarshalUtils.gson.get().fromJson(in.readCharSequence(bodyLength, Charset.defaultCharset()).toString(), JsonObject.class));
                currentState = State.READ_BINARY;
            }
            case READ_BINARY:
                if(binaryBufLength > 0) {
                    /*If the request header contains "useFileChannel",
                    create temp file and wait until all bytes to be written.
                    Byte stream is only supported in REQUEST*/
                    if ((headerObject.getHeaderJson().has("useFileChannel")) && type == 'q') {
                        if (fileChannel == null) {
                            try {
                                String path = SasConstants.DEFAULT_TEMP_FILE_PATH + "/" + headerObject.getNodeId() + "-" + headerObject.getClientId() + "-" + headerObject.getRequestId() + "-" + System.currentTimeMillis();
                                filePath = Path.of(path);
                                headerObject.setFilePath(path);
                                Files.createFile(filePath);
                                fileChannel = FileChannel.open(filePath, StandardOpenOption.WRITE);
                            } catch (Exception e) {
                                System.out.println("Error occurred during open temp file");
                                if (filePath != null && Files.exists(filePath)) {
                                    Files.delete(filePath);
                                }
                                e.printStackTrace();
                                skipBytes = binaryBufLength;
                                ctx.channel().writeAndFlush(this.generateInvalidMessage(e));
                                resetBuffer();
                                resetFixedHeader();
                                return;
                            }
                        }
                        if(in.readableBytes() == 0) {
                            return;
                        }
                        int bytesToWrite = (int)Math.min(in.readableBytes(), binaryBufLength - fileChannel.size());
                        try {
                            in.readBytes(fileChannel, bytesToWrite);
                        } catch(Exception e) {
                            System.out.println("Error occurred during write to temp file");
                            if (filePath != null && Files.exists(filePath)) {
                                Files.delete(filePath);
                            }
                            e.printStackTrace();
                            skipBytes = binaryBufLength - fileChannel.size();
                            ctx.channel().writeAndFlush(this.generateInvalidMessage(e));
                            resetBuffer();
                            resetFixedHeader();
                            return;
                        }
                        if (fileChannel.size() < binaryBufLength) {
                            return;
                        }
                        fileChannel.close();
                    } else {
                        //Allocate the declared length only once all its bytes have arrived
                        if(!in.isReadable(binaryBufLength)) {
                            return;
                        }
                        if (bodyObject.getByteBuffer() == null) {
                            bodyObject.setByteBuffer(ByteBuffer.allocate(binaryBufLength));
                        }
                        if(in.readableBytes() == 0) {
                            return;
                        }
                        int bytesToWrite = Math.min(in.readableBytes(), bodyObject.getByteBuffer().remaining());
                        bodyObject.getByteBuffer().put(ByteBufUtil.getBytes(in, in.readerIndex(), bytesToWrite, false));
                        in.readerIndex(in.readerIndex() + bytesToWrite);
                        if (bodyObject.getByteBuffer().remaining() != 0) {
                            return;
                        }
                        bodyObject.getByteBuffer().flip();
                    }
                }
                currentState = State.CREATE_MESSAGE;
             case CREATE_MESSAGE:
                out.add(generateMessage());
                resetBuffer();
                resetFixedHeader();
        }
        //Update TRAFFIC
        SuperAppTrafficHandler trafficHandler = (SuperAppTrafficHandler) ctx.pipeline().get("TrafficHandler");
        if(trafficHandler != null){
            trafficHandler.readBytes(in.readerIndex());
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        if(headerObject == null) {
            headerObject = new HeaderObject();
            headerObject.setNodeId(nodeId);
            headerObject.setClientId(clientId);
            headerObject.setRequestId(requestId);
            headerObject.setSubProtocol(SapConstants.SubProtocol.None);
        }
        MessageObject errorMsg = ExceptionUtils.generateErrorMessageObject(new MessageObject(headerObject, new DefaultBodyObject()), (Exception) cause);

        if(ctx.channel().isActive()) {
            ctx.channel().writeAndFlush(errorMsg);
        }

        StackTraceElement[] stackTraceElements = cause.getStackTrace();
        for(StackTraceElement stackTraceElement : stackTraceElements) {
            if (stackTraceElement.getClassName().equals(this.getClass().getName())) {
                System.out.println("\nException occurred in SAP decoder -  " + ctx.channel() + ":\n" + cause.getMessage()+ "\n");
                cause.printStackTrace();
                break;
            }
        }
        //If exception occurred, reset fields
        resetBuffer();
        resetFixedHeader();
        super.exceptionCaught(ctx, cause);
    }

    private void setByteBufAndHeaderObject() throws Exception {
        headerObject = new HeaderObject();
        headerObject.setNodeId(nodeId);
        headerObject.setClientId(clientId);
        headerObject.setRequestId(requestId);
        headerObject.setUserId(userId);
        headerObject.setPersonaId(personaId);
        headerObject.setSubProtocol(subProtocol);
        if (type == 'q') { //QUERY
            headerObject.setMessageType(SapConstants.MessageType.REQUEST);
        } else if (type == 'a') { //ANSWER
            headerObject.setMessageType(SapConstants.MessageType.RESPONSE);
        } else { //ERROR ANSWER
            headerObject.setMessageType(SapConstants.MessageType.ERROR);
        }
    }

    private MessageObject generateMessage() {
        return new MessageObject(headerObject, bodyObject);
    }

    private MessageObject generateInvalidMessage(Exception e) {
        if(headerObject != null && headerObject.getTargetServiceName() != null) { // request가 온 경우 (TargetServiceName 이 존재하는 경우)
            headerObject.setStatusCode(SapConstants.StatusCode.ERROR.name());
            headerObject.setMessageType(SapConstants.MessageType.RESPONSE);
            if(bodyObject == null) {
                bodyObject = new DefaultBodyObject();
            }
            JsonObject bodyJson = new JsonObject();
            bodyJson.addProperty("nid", Global.getInstance().getNID());
            bodyJson.addProperty("exception", e.toString());
            bodyJson.addProperty("exceptionMessage", "Error occurred during handling fileChannel in the DECODER.");
            bodyJson.addProperty("stackTrace", ExceptionUtils.printStackTrace(e));
            bodyObject.setJsonObject(bodyJson);
            return new MessageObject(headerObject, bodyObject);
        } else { // request 가 오지 않았을 경우, 주어진 즉시 generate 시킴
            return this.generateMessage();
        }
    }
    private void invalidMessage(ChannelHandlerContext ctx, String cause) {
        System.out.println("Got Invalid Message: " + cause + " from channel " + ctx.channel());
        System.out.println("Please Check Fixed Header of current message OR Length field of previous Message.");
        System.out.println("Close this channel.\n");

        /*this.headerObject and bodyObject might not created yet.*/
        if(this.headerObject == null) {
            //Just write HeaderJson(requestId, clientId, nodeId)
            this.headerObject = new HeaderObject();
            this.headerObject.setRequestId(this.requestId);
            this.headerObject.setClientId(this.clientId);
            this.headerObject.setNodeId(this.nodeId);
            this.headerObject.setMessageType(SapConstants.MessageType.RESPONSE);
            JsonObject headerJson = new JsonObject();
            headerJson.addProperty("statusCode", SapConstants.StatusCode.BAD_REQUEST.toString());
            this.headerObject.setHeaderJson(headerJson);
        }
        this.bodyObject = new DefaultBodyObject();
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("message", cause);
        bodyJson.addProperty("state", this.currentState.toString());
        this.bodyObject.setJsonObject(bodyJson);
        MessageObject message = new MessageObject(this.headerObject, this.bodyObject);
        ctx.channel().writeAndFlush(message);
    }

    private void resetBuffer() throws IOException {
        this.headerObject = null;
        this.bodyObject = null;

        if(this.fileChannel != null && this.fileChannel.isOpen()) {
            this.fileChannel.close();
        }

        this.fileChannel = null;
        this.filePath = null;
    }

    private void resetFixedHeader() {
        type = 0;
        requestId = -1;
        clientId = -1;
        nodeId = -1;
        headerLength = -1;
        bodyLength = -1;
        binaryBufLength = -1;
        userId = new byte[7];
        personaId = 0;
        currentState = State.NEW_MESSAGE;
        subProtocol = SapConstants.SubProtocol.None;
    }
}
