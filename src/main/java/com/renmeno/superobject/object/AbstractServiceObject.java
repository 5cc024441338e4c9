package com.renmeno.superobject.object;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.util.HttpParsingUtils;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.http.FullHttpMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Abstract class for object with service information
 *
 */
public abstract class AbstractServiceObject implements ServiceObject {

    /**
     * Once true, every setReply variant does nothing, so the first reply wins.
     */
    private boolean completed = false;
    private BodyObject replyObject = null;

    // Fields for HTTP/2
    private int streamId = 1;
    private int dependency = 0;
    private int weight = 16;

    /**
     * Gets whether asynchronous process is completed
     * @return whether asynchronous process is completed
     */
    @Override
    public boolean completed() {
        return completed;
    }

    /**
     * Get response body
     * @return response body
     */
    @Override
    public BodyObject getReply() {
        return replyObject;
    }

    /**
     * Get message objects for one of the result of executing child task of current task being executed
     * @return first message object of child task result
     * @throws Exception exceptions that can occur during an asynchronous process
     */
    @Override
    public MessageObject getReplyAny() throws Exception {
        TaskObject currentTask = Global.currentTask.get();
        List<MessageObject> childrenResponse = currentTask.childrenResponse;
        // Waits for the task only once. If the list is still empty afterwards, next() throws
        // NoSuchElementException.
        if (childrenResponse.isEmpty()) {
            currentTask.syncForCurrentTask();
        }
        MessageObject firstResponse = childrenResponse.iterator().next();
        // Clears every collected response, so any other response already gathered is discarded.
        childrenResponse.clear();
        return firstResponse;
    }

    /**
     * Get message object for the result of executing all child tasks of the current task being executed
     * @return the list for message objects of child task
     * @throws Exception exceptions that can occur during an asynchronous process
     */
    @Override
    public List<MessageObject> getReplyAll() throws Exception {
        TaskObject currentTask = Global.currentTask.get();
        // Waits until no child results remain outstanding.
        while (currentTask.readyToComputeCount != 0) {
            currentTask.syncForCurrentTask();
        }

        // The copy is taken before clear(), so the returned list is unaffected by it.
        List<MessageObject> childrenResponse = new ArrayList<>(currentTask.childrenResponse);
        currentTask.childrenResponse.clear();

        return childrenResponse;
    }

    /**
     * Get the header object associated with the current request
     * @return header object
     */
    @Override
    public HeaderObject getCurrentContext() {
        return Global.currentTask.get().requestMessage.getHeader();
    }

    /**
     * Mark that response is prepared
     */
    protected void setReply() {
        // Marks the reply complete without a body, so getReply stays null unless a body was set
        // earlier.
        if (!completed) {
            completed = true;
        }
    }

    /**
     * Set the body object of current request as response body
     * @param responseBody the object for response body
     */
    protected void setReply(BodyObject responseBody) {
        if (!completed) {
            this.replyObject = responseBody;
            completed = true;
        }
    }

    /**
     * Prepare the given HTTP message as the response of the current request.
     * @param httpMessage the response for HTTP request; it is encoded into the byte buffer of a response body with an empty JSON object.
     * @throws Exception exceptions that can occur during response creation
     */
    protected void setReply(FullHttpMessage httpMessage) throws Exception {
        if (!completed) {
            // Entries under "httpHeader" in the header JSON overwrite same-named headers on the
            // message. Each value must be a JSON primitive for getAsString.
            if (getCurrentContext().getHeaderJson().has("httpHeader")) {
                for (Map.Entry<String, JsonElement> elem : getCurrentContext().getHeaderJson()
                        .get("httpHeader").getAsJsonObject().entrySet()) {
                    httpMessage.headers().set(elem.getKey(), elem.getValue().getAsString());
                }
            }

            DefaultBodyObject responseBody = new DefaultBodyObject();
            // An empty object makes the reply body serialise as "{}" rather than null.
            responseBody.setJsonObject(new JsonObject());

            if (getCurrentContext().getSubProtocol().equals(SapConstants.SubProtocol.HTTP1)) {
                responseBody.setByteBuffer(HttpParsingUtils.encodeHTTP1Message(httpMessage));
            }
            else if  (getCurrentContext().getSubProtocol().equals(SapConstants.SubProtocol.HTTP2)) {
                httpMessage.headers().set(HttpParsingUtils.Http2HeaderNames.STREAM_ID.text(), streamId);
                httpMessage.headers().set(HttpParsingUtils.Http2HeaderNames.STREAM_DEPENDENCY_ID.text(), dependency);
                // HTTP/2 carries weight minus one on the wire. Example: the default 16 is written
                // as 15.
                httpMessage.headers().set(HttpParsingUtils.Http2HeaderNames.STREAM_WEIGHT.text(), weight - 1);
                ByteBuf httpRespBuf = HttpParsingUtils.convertToHttp2Frames(httpMessage);
                responseBody.setByteBuffer(httpRespBuf.nioBuffer());
                httpRespBuf.release();
            }

            // For a sub-protocol other than HTTP1 or HTTP2, the reply is still marked complete
            // with no byte buffer.
            this.replyObject = responseBody;
            completed = true;
            // The message is released here, so callers must not use it after this call. When a
            // reply already exists, it is not released.
            httpMessage.release();
        }
    }

    /**
     * Sets current request's HTTP/2 header
     * @param streamId HTTP/2 stream id
     * @param dependency id of the stream this stream depends on
     * @param weight stream weight
     */
    @Override
    public void setHttp2Context(int streamId, int dependency, int weight) {
        this.streamId = streamId;
        this.dependency = dependency;
        this.weight = weight;
    }


}
