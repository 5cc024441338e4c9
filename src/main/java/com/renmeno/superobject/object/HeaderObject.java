/*
 * Holds a message's routing and identity data. Numeric ids, message type, user and persona ids,
 * sub-protocol and the text-websocket flag are plain fields. Target service, status code, tracing
 * ids, broker, topic, subscriber and file path are properties of a JSON header. Routing getters
 * return "" when a key is missing or JSON null, while tracing and file-path getters return null.
 * The JSON setters do nothing while the header is null, except setFilePath, which creates it.
 */
package com.renmeno.superobject.object;

import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SapConstants;

/**
 * Class for managing header of message
 * Manages additional information and protocols used with the contents of the message
 *
 */
public class HeaderObject {
    /**
     * -1 means no id has been assigned yet, and copy() keeps that value.
     */
    private int requestId = -1;
    private int nodeId = -1;
    private int clientId = -1;
    private SapConstants.MessageType messageType;
    private JsonObject headerJson;
    /**
     * Starts as seven zero bytes; setUserId keeps that length by ignoring arrays of any other
     * size.
     */
    private byte[] userId = new byte[7];
    private byte personaId = 0;
    private boolean isFromTextWebsocket = false;
    /**
     * With the default None, both body object implementations decode nothing and return null until
     * this is set to HTTP1 or HTTP2.
     */
    private SapConstants.SubProtocol subProtocol = SapConstants.SubProtocol.None;

    /**
     * Get target service name for message routing.
     * @return target service name; if target service name is not defined, return empty string("")
     */
    public String getTargetServiceName() {
        if (headerJson != null && headerJson.has("targetServiceName")) {
            // A missing key and a JSON null both give "", so callers cannot tell them apart.
            // getAsString turns a primitive such as 42 into "42".
            return headerJson.get("targetServiceName").isJsonNull() ? "" : headerJson.get("targetServiceName").getAsString();
        } else {
            return "";
        }
    }

    public String getStatusCode() {
        if (headerJson != null && headerJson.has("statusCode")) {
            return headerJson.get("statusCode").isJsonNull() ? "" : headerJson.get("statusCode").getAsString();
        } else {
            return "";
        }
    }

    public void setStatusCode(String statusCode) {
        // Does nothing while headerJson is null, so the status code is dropped until a JSON header
        // has been set.
        if (headerJson != null)
            headerJson.addProperty("statusCode", statusCode);
    }

    public String getTraceId() {
        if (headerJson != null && headerJson.has("traceId")) {
            // The tracing getters differ from the routing getters: they return null, not "", when
            // the id is absent or JSON null.
            return headerJson.get("traceId").isJsonNull() ? null : headerJson.get("traceId").getAsString();
        }
        else {
            return null;
        }
    }

    public String getSpanId() {
        if (headerJson != null && headerJson.has("spanId")) {
            return headerJson.get("spanId").isJsonNull() ? null : headerJson.get("spanId").getAsString();
        }
        else {
            return null;
        }
    }

    public String getParentSpanId() {
        if (headerJson != null && headerJson.has("parentSpanId")) {
            return headerJson.get("parentSpanId").isJsonNull() ? null : headerJson.get("parentSpanId").getAsString();
        }
        else {
            return null;
        }
    }
    
    public int getRequestId() {
        return requestId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getClientId() {
        return clientId;
    }

    public SapConstants.MessageType getMessageType() {
        return messageType;
    }

    public JsonObject getHeaderJson() {
        return headerJson;
    }

    public void setRequestId(final int requestId) {
        this.requestId = requestId;
    }

    public void setNodeId(final int nodeId) {
        this.nodeId = nodeId;
    }

    public void setClientId(final int clientId) {
        this.clientId = clientId;
    }

    public void setMessageType(final SapConstants.MessageType messageType) {
        this.messageType = messageType;
    }

    public void setHeaderJson(final JsonObject jsonObject) {
        this.headerJson = jsonObject;
    }

    public void setUserId( final byte[] userId ) {
        // Only a 7-byte user id is accepted; anything else is ignored
        if (userId == null || userId.length != 7) {
            return;
        }
        // The caller's array is stored as given, so later changes to it show through getUserId.
        this.userId = userId;
    }

    public byte[] getUserId() {
        return this.userId;
    }

    public void setPersonaId( final byte personaId ) {
        this.personaId = personaId;
    }

    public byte getPersonaId() {
        return this.personaId;
    }

    public void setFromTextWebsocket(final boolean flag) {
        this.isFromTextWebsocket = flag;
    }

    public boolean isFromTextWebsocket() {
        return this.isFromTextWebsocket;
    }

    public SapConstants.SubProtocol getSubProtocol() {return subProtocol;}
    public void setSubProtocol(SapConstants.SubProtocol subProtocol) {this.subProtocol = subProtocol;}

    @Override
    public String toString() {
        // A JSON header must be set first; if headerJson is null, this call throws
        // NullPointerException.
        return headerJson.toString();
    }

    public String getBroker() {
        // Broker, topic and subscriber follow the same "" convention as the target service name.
        if (headerJson != null && headerJson.has("broker")) {
            return headerJson.get("broker").isJsonNull() ? "" : headerJson.get("broker").getAsString();
        } else {
            return "";
        }
    }
    public void setBroker(String broker) {
        if (headerJson != null)
            headerJson.addProperty("broker", broker);
    }
    public String getTopic() {
        if (headerJson != null && headerJson.has("topic")) {
            return headerJson.get("topic").isJsonNull() ? "" : headerJson.get("topic").getAsString();
        } else {
            return "";
        }
    }
    public void setTopic(String topic) {
        if (headerJson != null)
            headerJson.addProperty("topic", topic);
    }

    public String getSubscriber() {
        if (headerJson != null && headerJson.has("subscriber")) {
            return headerJson.get("subscriber").isJsonNull() ? "" : headerJson.get("subscriber").getAsString();
        } else {
            return "";
        }
    }
    public void setSubscriber(String subscriber) {
        if (headerJson != null)
            headerJson.addProperty("subscriber", subscriber);
    }

    public String getFilePath() {
        // The path is kept under the JSON key "sap-filepath"; like the tracing ids, it reads as
        // null when absent or JSON null.
        if (headerJson != null && headerJson.has("sap-filepath")) {
            return headerJson.get("sap-filepath").isJsonNull() ? null : headerJson.get("sap-filepath").getAsString();
        }
        else {
            return null;
        }
    }
    public void setFilePath(String filePath) {

        // Unlike the other JSON setters, this creates an empty header first, so the path is stored
        // even on a fresh HeaderObject.
        if (headerJson == null)
            setHeaderJson(new JsonObject());

        headerJson.addProperty("sap-filepath", filePath);
    }
    public boolean hasFilePath() {
        return (headerJson != null && headerJson.has("sap-filepath")) ? true : false;
    }
    public void removeFilePath() {
        if (headerJson != null && headerJson.has("sap-filepath")) {
            headerJson.remove("sap-filepath");
        }
    }

    /**
     * The text-websocket flag is not carried over, so the copy reports false for
     * isFromTextWebsocket.
     */
    public HeaderObject copy() {
        HeaderObject result = new HeaderObject();
        result.setNodeId( this.getNodeId());
        result.setRequestId(this.getRequestId());
        result.setClientId(this.getClientId());
        result.setMessageType(this.getMessageType());
        // The same user id array is passed along, so the original and the copy share it.
        result.setUserId(this.getUserId());
        result.setPersonaId(this.getPersonaId());
        result.setSubProtocol(this.getSubProtocol());
        // deepCopy gives the copy its own JSON tree, so setTopic or setStatusCode on one header
        // leaves the other unchanged. This line requires a non-null headerJson.
        result.setHeaderJson(this.getHeaderJson().deepCopy());

        return result;
    }

}
