/*
 * Carries messaging data for one app and node in JSON exchange: broker, topic and subscriber names
 * with their ids, a callee service name, a key and value, a message number, a from and to pair,
 * and a reDeploy flag. It also holds status, age and time text, response and error text with the
 * stack trace, and lists of brokers, topics and subscribers. @CompiledJson marks the class for
 * dsl-json, which builds its converter at compile time. Each accessor only reads or replaces one
 * field, and no field is checked against another.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class ServerMessageServiceDto extends AbstractBodyObject {

    private String appId;
    private String appName;
    private int nodeId;
    /**
     * Broker, topic and subscriber each have a name field and a separate id field, and nothing
     * here keeps a name and its id in step.
     */
    private String broker;
    private String brokerId;
    private String topic;
    private String topicId;
    private String subscriber;
    private String subscriberId;
    private String calleeServiceName;
    /**
     * key and value are plain text with no link checked between them, and both read null until
     * set.
     */
    private String key;
    private String value;
    /**
     * messageNumber, from and to are primitive ints and read 0 until set; nothing here relates
     * from to to.
     */
    private int messageNumber;
    private int from;
    private int to;
    /**
     * reDeploy is a primitive boolean here, false until set, while ControllerDto keeps reDeploy as
     * text.
     */
    private boolean reDeploy;
    private String status;
    private String age;
    /**
     * reportedAt is text, unlike the long reportedAt in ExceptionDto.
     */
    private String reportedAt;
    private String responseMessage;
    private String exceptionMessage;
    private String stackTrace;
    /**
     * The three lists start empty, so their getters return a list rather than null unless a setter
     * was given null.
     */
    private List<String> brokerList = new ArrayList<>();
    private List<String> topicList = new ArrayList<>();
    private List<String> subscriberList = new ArrayList<>();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public String getBroker() {
        return broker;
    }

    public void setBroker(String broker) {
        this.broker = broker;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(String subscriber) {
        this.subscriber = subscriber;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getCalleeServiceName() {
        return calleeServiceName;
    }

    public void setCalleeServiceName(String calleeServiceName) {
        this.calleeServiceName = calleeServiceName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public boolean isReDeploy() {
        return reDeploy;
    }

    public void setReDeploy(boolean reDeploy) {
        this.reDeploy = reDeploy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getReportedAt() {
        return reportedAt;
    }

    public void setReportedAt(String reportedAt) {
        this.reportedAt = reportedAt;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this object.
     */
    public List<String> getBrokerList() {
        return brokerList;
    }

    /**
     * Keeps the caller's list reference as given.
     */
    public void setBrokerList(List<String> brokerList) {
        this.brokerList = brokerList;
    }

    public List<String> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<String> topicList) {
        this.topicList = topicList;
    }

    public List<String> getSubscriberList() {
        return subscriberList;
    }

    /**
     * Subscribers work the same way: the given reference is kept, and null replaces the empty
     * default.
     */
    public void setSubscriberList(List<String> subscriberList) {
        this.subscriberList = subscriberList;
    }
}
