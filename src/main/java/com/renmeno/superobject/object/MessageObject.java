package com.renmeno.superobject.object;

import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.mapper.HttpRequestMapper;
import com.renmeno.superobject.mapper.HttpResponseMapper;
import com.renmeno.superobject.util.MarshalUtils;

import io.netty.channel.Channel;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Lite-SAP message made of a HeaderObject, a BodyObject and the channel the request arrived on.
 * encode and decode must agree on the 64-byte fixed header layout.
 */
public class MessageObject {
	private HeaderObject header;
	private BodyObject body;

	// 이 메시지의 요청을 수신한 inbound channel
	private Channel inboundChannel = null;

	/**
	 * A null header or body is replaced with an empty default, so the getters do not return null
	 * right after construction. The setters do not apply this replacement.
	 */
	public MessageObject(HeaderObject header, BodyObject body) {

		this.header = header;
		if(header == null) {
			this.header = new HeaderObject();
		}

		this.body = body;
		if(body == null) {
			this.body = new DefaultBodyObject();
		}
	}

	/**
	 * Setter, Getter
	 */
	public void setHeader(HeaderObject header) {
		this.header = header;
	}

	public void setBody(BodyObject body) {
		this.body = body;
	}

	public HeaderObject getHeader() {
		return this.header;
	}

	public BodyObject getBody() {
		return this.body;
	}

	public FullHttpResponse getAsFullHttpResponse(HttpResponseMapper mapper) {

		// MessageObject에는 호출자로부터 전달받은 Body의 정보(JsonObject 또는 ByteBuffer)를 유지하고 있어야 함.
		BodyObject body = this.body;
		FullHttpResponse response = mapper.map(body);

		return response;
	}

	/**
	 * FullHttpRequest 객체를 이용하여 MessageObject 객체를 생성합니다.
	 * 
	 * @param httpRequest FullHttpRequest 객체
	 * @param mapper  FullHttpRequest 객체로부터 BodyObject 객체를 생성하는데 사용할 매퍼 객체
	 * @return MessageObject 객체
	 */
	public static MessageObject newInstanceFromHttpRequest(FullHttpRequest httpRequest, HttpRequestMapper mapper) {
		// make new liteSapHeader
		HeaderObject header = new HeaderObject();
		// A message built from HTTP always starts as a REQUEST with an empty header JSON. Ids and
		// the sub protocol keep the HeaderObject defaults.
		header.setHeaderJson(new JsonObject());
		header.setMessageType(SapConstants.MessageType.REQUEST);

		BodyObject body = mapper.map(httpRequest);

		// build new MessageObject
		return new MessageObject(header, body);
	}

	/**
	 * Serialization
	 * Lite-SAP 프로토콜을 구성하는 MessageObject 를 전송하기 위해 ByteArray로 변환합니다.
	 *
	 * @param messageObject 인코딩 대상이 되는 MessageObject
	 * @return MessageObject를 ByteArray로 변환한 결과물
	 */

	public static byte[] encode(MessageObject messageObject) {

		final HeaderObject header = messageObject.getHeader();
		final BodyObject body = messageObject.getBody();

		// fixed header의 크기는 64 바이트.
		int bufferSize = 64;
		// Byte offsets: 0 magic, 2 reserved, 3 version, 4-5 type char, 6 sub protocol, 8 node, 12
		// client, 16 request, 24 header length, 28 body length, 32 binary length, 36-43 user and
		// persona. The rest stays zero.
		ByteBuffer buffer = ByteBuffer.allocate(bufferSize);

		// magic number
		buffer.putShort((short) 11244);

		// reserved
		buffer.position(3);

		// version
		buffer.put((byte)1);

		// The message type is written as a 2-byte char. Any type other than REQUEST or RESPONSE is
		// sent as 'e'.
		if(header.getMessageType().equals(SapConstants.MessageType.REQUEST)) {
			buffer.putChar('q');
		}
		else if(header.getMessageType().equals(SapConstants.MessageType.RESPONSE)) {
			buffer.putChar('a');
		}
		else {
			buffer.putChar('e');
		}

		// The enum ordinal is the wire value, and decode indexes SubProtocol.values() with it, so
		// reordering the enum changes the protocol.
		buffer.put((byte)header.getSubProtocol().ordinal());

		buffer.position(8);
		buffer.putInt(header.getNodeId());
		buffer.putInt(header.getClientId());
		buffer.putInt(header.getRequestId());
		buffer.position(24);

		// header, body length
		byte[] headerBytes = header.toString().getBytes(Charset.defaultCharset());
		// Lengths count bytes in the default-charset encoding, so both peers must share the same
		// default charset.
		buffer.putInt(headerBytes.length);
		byte[] bodyBytes;
		if(body != null && body.getAsJsonObject() != null) {
			bodyBytes = body.getAsJsonObject().toString().getBytes(Charset.defaultCharset());
			buffer.putInt(bodyBytes.length);
		}
		else {
			bodyBytes = new byte[0];
			buffer.putInt(0);
		}

		// body of binary data length
		int binaryLength = 0;
		// An absent or zero-limit ByteBuffer gives a binary length of 0 and no binary section.
		if (body != null && body.getByteBuffer() != null && body.getByteBuffer().limit() != 0) {
			binaryLength = body.getByteBuffer().limit();
		}
		buffer.putInt(binaryLength);

		// user ID, persona ID
		ByteBuffer userId = ByteBuffer.allocate(Long.BYTES);
		// userId must be 7 bytes so that personaId lands at offset 43, where decode reads it. More
		// than 7 bytes throws BufferOverflowException.
		userId.put(header.getUserId());
		userId.put(header.getPersonaId());
		userId.flip();
		buffer.put(userId);

		//reserved
		buffer.flip();

		// build MessageObject
		byte[] encoded = Arrays.copyOf(
				buffer.array(), bufferSize + headerBytes.length + bodyBytes.length + binaryLength);

		// Arrays.copyOf kept the 64 fixed bytes and zero-filled the rest. The variable sections
		// follow in the order header, body, binary.
		System.arraycopy(headerBytes, 0, encoded, bufferSize, headerBytes.length);
		System.arraycopy(bodyBytes, 0, encoded, bufferSize + headerBytes.length, bodyBytes.length);
		if(binaryLength > 0) {
			// Copies from the start of the backing array, ignoring the buffer's position, so the
			// body buffer must be array-backed.
			System.arraycopy(body.getByteBuffer().array(), 0, encoded, bufferSize + headerBytes.length + bodyBytes.length, binaryLength);
		}

		return encoded;
	}


	/**
	 * Deseriallization
	 * Lite-SAP 프로토콜을 수용할 수 있는 Byte[]를 MessageObject 로 변환합니다.
	 * 대상이 SAP가 아닌 경우, Exception이 발생합니다.
	 *
	 * @param byteArray  디코딩 대상이 되는 ByteArray
	 * @return ByteArray를 MessageObject로 변환한 결과물
	 */
	public static MessageObject decode(byte[] byteArray) throws SuperAppServerException {

		// fixed header의 크기는 64 바이트.
		if (byteArray == null || byteArray.length < 64) {
			// Anything shorter than the fixed header cannot be a valid message.
			throw new SuperAppServerException(ErrorCode.VALIDATION_FAILED);
		}

		// deserialize에서 사용될 프로토콜 버퍼
		ByteBuffer buffer = ByteBuffer.wrap(byteArray);

		// 전송받은 프로토콜의 마법 숫자, 버전 검증
		final short magicNumber = buffer.getShort();
		// Byte 2 is skipped, and the version is read at byte 3.
		buffer.position(3); // reserved
		final byte version = buffer.get();

		if(((magicNumber != 11244) || (version != 1))) {
			throw new SuperAppServerException(ErrorCode.VALIDATION_FAILED);
		}

		HeaderObject headerObject = new HeaderObject();

		// end point
		buffer.position(4);
		final char endPoint = buffer.getChar();
		if(endPoint == 'q') {
			headerObject.setMessageType(SapConstants.MessageType.REQUEST);
		}
		else if(endPoint == 'a') {
			headerObject.setMessageType(SapConstants.MessageType.RESPONSE);
		}
		else if(endPoint == 'e') {
			headerObject.setMessageType(SapConstants.MessageType.ERROR);
		}
		else {
			throw new SuperAppServerException(ErrorCode.BAD_MESSAGE_TYPE);
		}

		// sub protocol
		final byte subProtocol = buffer.get();
		// The byte is signed, so raw values 128-255 read as negative and are rejected here.
		if(subProtocol < 0 || SapConstants.SubProtocol.values().length <= subProtocol) {
			throw new SuperAppServerException(ErrorCode.BAD_SUB_PROTOCOL);
		}
		headerObject.setSubProtocol(SapConstants.SubProtocol.values()[subProtocol]);

		buffer.position(8);
		headerObject.setNodeId(buffer.getInt());
		headerObject.setClientId(buffer.getInt());
		headerObject.setRequestId(buffer.getInt());
		buffer.position(24);

		// header, body, binary length
		final int headerLength = buffer.getInt();
		final int bodyLength = buffer.getInt();
		final int binaryLength = buffer.getInt();

		// The sum is taken in long so three large lengths cannot overflow int and slip past the
		// check. For example, 2,000,000,000 each sums to 6,000,000,000 instead of wrapping.
		if (headerLength < 0 || bodyLength < 0 || binaryLength < 0
				|| (long) headerLength + bodyLength + binaryLength > (long) byteArray.length - 64) {
			throw new SuperAppServerException(ErrorCode.VALIDATION_FAILED);
		}

		// user ID, persona ID
		ByteBuffer userBuffer = buffer.slice(buffer.position(), Long.BYTES);

		// The first 7 bytes are the user id and the eighth, at offset 43, is the persona id. slice
		// does not move buffer's position, which is why it is set to 64 explicitly below.
		byte[] userId = new byte[7];
		userBuffer.get(userId, 0, 7);
		headerObject.setUserId(userId);
		headerObject.setPersonaId(userBuffer.get());

		// The variable sections start right after the 64-byte fixed header.
		buffer.position(64);

		// headerJson
		JsonObject headerJson = MarshalUtils.gson.get().fromJson(
				new String(buffer.array(), buffer.position(), headerLength, Charset.defaultCharset()),
				JsonObject.class
		);

		headerObject.setHeaderJson(headerJson);

		// bodyJson
		buffer.position( buffer.position() + headerLength );

		BodyObject bodyObject;
		// An empty body section still yields a DefaultBodyObject, never null.
		if (bodyLength > 0) {
			bodyObject = new DefaultBodyObject(
					MarshalUtils.gson.get().fromJson(
							new String(buffer.array(), buffer.position(), bodyLength, Charset.defaultCharset()),
							JsonObject.class
					)
			);
		}
		else {
			bodyObject = new DefaultBodyObject();
		}
		// binary data
		buffer.position( buffer.position() + bodyLength );

		if (binaryLength > 0) {
			ByteBuffer byteBuffer = ByteBuffer.allocate(binaryLength);
			// The limit makes put copy exactly binaryLength bytes. The new buffer's limit equals
			// binaryLength, which encode reads back as the binary length.
			buffer.limit(buffer.position() + binaryLength);
			byteBuffer = byteBuffer.put(buffer);
			bodyObject.setByteBuffer(byteBuffer);
		}

		return new MessageObject(headerObject, bodyObject);
	}

	/**
	 * 이 MessageObject의 요청을 수신한 inboundChannel을 반환합니다.
	 * @return inboundChannel
	 */
	public Channel getInboundChannel() {
		return inboundChannel;
	}

	/**
	 * 이 MessageObject의 요청을 수신한 inboundChannel을 설정합니다.
	 * @param inboundChannel 요청을 수신한 channel
	 */
	public void setInboundChannel(Channel inboundChannel) {
		this.inboundChannel = inboundChannel;
	}

}
