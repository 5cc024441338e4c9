/*
 * Contract a task uses to drive a service: feed it a body, ask whether it has completed, read its
 * reply or replies, and pass HTTP/2 stream settings.
 */
package com.renmeno.superobject.object;

import java.util.List;

public interface ServiceObject {

	public void service(BodyObject message) throws Exception;
	public void completeService() throws Exception;
	public boolean completed();
	public BodyObject getReply();
	public MessageObject getReplyAny() throws Exception;
	public List<MessageObject> getReplyAll() throws Exception;
	public HeaderObject getCurrentContext();
	public void setHttp2Context(int streamId, int dependencyId, int weight);
}
