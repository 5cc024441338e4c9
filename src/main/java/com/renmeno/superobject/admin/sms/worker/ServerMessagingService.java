/*
 * Static client helpers that send topic and message requests to a broker's worker services and
 * return the responseMessage text from the reply. Each method builds the target name from the
 * broker key, a slash and a worker class name, calls it through ServiceManager.callAsync, and
 * reads the reply body. A null broker returns "Must set broker" without making any call. Four
 * helpers send a ServerMessageServiceDto, while publishMessage builds a raw JSON body with topicId
 * and message fields.
 */
package com.renmeno.superobject.admin.sms.worker;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.ServerMessageServiceDto;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.TaskObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

public class ServerMessagingService {

  public static String createTopic(String broker, String topic) throws Exception {
    if (broker == null) {
      return "Must set broker";
    } else {
      ServerMessageServiceDto request = new ServerMessageServiceDto();
      request.setTopic(topic);
      // With broker "2", the target is "2/com.renmeno.superobject.admin.sms.worker.CreateTopic";
      // CreateTopic checks that first segment against its own NID, and the reply is read from the
      // returned task right after the call.
      TaskObject taskObject = ServiceManager.getInstance().callAsync(broker + "/com.renmeno.superobject.admin.sms.worker.CreateTopic", request, null, true);
      return taskObject.getReply().getBody().getAsJsonObject().get("responseMessage").getAsString();
    }
  }

  public static String deleteTopic(String broker, String topicId) throws Exception {
    if (broker == null) {
      return "Must set broker";
    } else {
      ServerMessageServiceDto request = new ServerMessageServiceDto();
      request.setTopicId(topicId);
      // Targets the broker's DeleteTopic worker; the reply text tells a deleted ID apart from one
      // that does not exist.
      TaskObject taskObject = ServiceManager.getInstance().callAsync(broker + "/com.renmeno.superobject.admin.sms.worker.DeleteTopic", request, null, true);
      return taskObject.getReply().getBody().getAsJsonObject().get("responseMessage").getAsString();
    }
  }

  public static String subscribeTopic(String broker, String topicId, String subscriber) throws Exception {
    if (broker == null) {
      return "Must set broker";
    } else {
      ServerMessageServiceDto request = new ServerMessageServiceDto();
      request.setTopicId(topicId);
      request.setSubscriber(subscriber);
      // Sends both the topic ID and the subscriber name to the broker's SubscribeTopic worker.
      TaskObject taskObject = ServiceManager.getInstance().callAsync(broker + "/com.renmeno.superobject.admin.sms.worker.SubscribeTopic", request, null, true);
      return taskObject.getReply().getBody().getAsJsonObject().get("responseMessage").getAsString();
    }
  }

  public static String unSubscribeTopic(String broker, String topicId, String subscriberId) throws Exception {
    if (broker == null) {
      return "Must set broker";
    } else {
      ServerMessageServiceDto request = new ServerMessageServiceDto();
      request.setTopicId(topicId);
      request.setSubscriberId(subscriberId);
      // Identifies the subscription by subscriber ID, the value that GetSubscriber lists, not by
      // subscriber name.
      TaskObject taskObject = ServiceManager.getInstance().callAsync(broker + "/com.renmeno.superobject.admin.sms.worker.UnSubscribeTopic", request, null, true);
      return taskObject.getReply().getBody().getAsJsonObject().get("responseMessage").getAsString();
    }
  }

  public static String publishMessage(String broker, String topicId, JsonObject message) throws Exception {
    if (broker == null) {
      return "Must set broker";
    } else {
      // A raw JSON body is built so the message object sits under the message key, where
      // PublishMessage reads it.
      JsonObject requestMessage = new JsonObject();
      requestMessage.addProperty("topicId", topicId);
      requestMessage.add("message", message);

      TaskObject taskObject = ServiceManager.getInstance().callAsync(broker + "/com.renmeno.superobject.admin.sms.worker.PublishMessage", new DefaultBodyObject(requestMessage), null, true);
      // The reply text reports only that the fan-out ran or that the topic is unknown; it does not
      // confirm delivery to subscribers.
      return taskObject.getReply().getBody().getAsJsonObject().get("responseMessage").getAsString();
    }
  }
}
