/*
 * Acts as the service side of an outbound call: whatever body arrives through service becomes the
 * reply. An HTTP message can instead be packed into a reply body as raw HTTP/1 bytes or as HTTP/2
 * frames, chosen by the current task's sub protocol. The completed flag makes the first reply
 * final, so later setReply calls of either kind are ignored. Stream id, dependency and weight set
 * through setHttp2Context are stamped onto HTTP/2 replies.
 */
package com.renmeno.superobject.object;

import com.google.gson.JsonObject;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.util.HttpParsingUtils;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.http.FullHttpMessage;

import java.util.List;

public class OutboundServiceObject implements ServiceObject {

	private BodyObject body = null;
	private boolean completed = false;
	private BodyObject replyObject = null;
	private int streamId = 1;
	private int dependency = 0;
	/**
	 * Default used when setHttp2Context is never called; that method stores weight minus one, so
	 * passing 16 leaves 15 here.
	 */
	private int weight = 16;

	public OutboundServiceObject() {

	}

	/**
	 *  전달받은 body를 그대로 응답으로 설정한다.
	 */
	@Override
	public void service(BodyObject message) {
		this.body = message;
		setReply(body);
	}

	@Override
	public void completeService() {
		//nothing to do
	}

	@Override
	public boolean completed() {
		return this.completed;
	}

	@Override
	public BodyObject getReply() {
		return this.replyObject;
	}

	@Override
	public MessageObject getReplyAny() {
		return null;
	}

	@Override
	public List<MessageObject> getReplyAll() {
		return null;
	}

	@Override
	public HeaderObject getCurrentContext() {
		// Reads the header of the request message of the task held by Global.currentTask, so the
		// result depends on which task is current when it is called.
		return Global.currentTask.get().requestMessage.getHeader();
	}

	protected void setReply(BodyObject responseBody) {
		if (!this.completed) {
			this.replyObject = responseBody;
			this.completed = true;
		}
	}

	protected void setReply(FullHttpMessage httpMessage) throws Exception {
		if (!this.completed) {
			DefaultBodyObject responseBody = new DefaultBodyObject();
			// An empty JSON object is set so the reply carries JSON alongside the binary payload;
			// for a sub protocol other than HTTP1 or HTTP2 no byte buffer is set at all.
			responseBody.setJsonObject(new JsonObject());

			if (this.getCurrentContext().getSubProtocol().equals(SapConstants.SubProtocol.HTTP1)) {
				responseBody.setByteBuffer(HttpParsingUtils.encodeHTTP1Message(httpMessage));
			} else if (this.getCurrentContext().getSubProtocol().equals(SapConstants.SubProtocol.HTTP2)) {
				httpMessage.headers().set(HttpParsingUtils.Http2HeaderNames.STREAM_ID.text(), streamId);
				httpMessage.headers().set(HttpParsingUtils.Http2HeaderNames.STREAM_DEPENDENCY_ID.text(), dependency);
				httpMessage.headers().set(HttpParsingUtils.Http2HeaderNames.STREAM_WEIGHT.text(), weight);
				ByteBuf httpRespBuf = HttpParsingUtils.convertToHttp2Frames(httpMessage);
				responseBody.setByteBuffer(httpRespBuf.nioBuffer());
				httpRespBuf.release();
			}
			this.replyObject = responseBody;
			this.completed = true;
			// The HTTP message is released here once it has been encoded, so callers must not use
			// it after a call that set the reply.
			httpMessage.release();
		}
	}

	@Override
	public void setHttp2Context(int streamId, int dependency, int weight) {
		this.streamId = streamId;
		this.dependency = dependency;
		this.weight = weight-1;
	}
}
