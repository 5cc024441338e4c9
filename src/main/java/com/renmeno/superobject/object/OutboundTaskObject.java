/*
 * Runs an outbound request as a task built around an OutboundServiceObject, which turns the
 * response body into its reply. processInEventManager advances by state: it hands the task to
 * ServiceManager before service and, once a response is present, wakes waiters, runs completion
 * listeners and resumes a waiting parent task.
 */
package com.renmeno.superobject.object;

import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.channel.EventLoop;

public class OutboundTaskObject extends TaskObject {

	public OutboundTaskObject(MessageObject requestMessage, ClassLoader serviceClassLoader, EventLoop eventManager) {
		super(new OutboundServiceObject(), requestMessage, serviceClassLoader, eventManager);
	}

	public void removeRequestBody() {
		// The new MessageObject keeps only the header; the inbound channel is not carried over, so
		// it reads null afterwards.
		this.requestMessage = new MessageObject(this.requestMessage.getHeader(), new DefaultBodyObject());
	}

	@Override
	protected void processInEventManager() throws Exception {
		switch (state) {
			case BEFORE_SERVICE: {
				ServiceManager.getInstance().execOutboundTask(this);
				break;
			}
			case BEFORE_LISTENER: {
				callee.service(this.responseMessage.getBody());
				awake();
				this.execChannelCompletionListener();
				if((this.parentTask != null)
						&& (this.parentTask.state == TaskObject.ProcessState.WAIT)) {
					// The parent is resumed only if it is still in WAIT, and it is moved to
					// AFTER_SERVICE first so its own run continues after the service step.
					this.parentTask.state = TaskObject.ProcessState.AFTER_SERVICE;
					this.workerGroup.execute(this.parentTask);
				}
				break;
			}
			case AFTER_LISTENER: {
				this.state = TaskObject.ProcessState.TERMINATE;
				run();
				break;
			}
			case TERMINATE: {
				terminate();
				break;
			}
			default:
				return;
		}

	}

}
