/*
 * Builds a text dump of every JVM thread and returns it as a UTF-8 byte buffer, alongside a JSON
 * body containing "check":"bytebuffer". The request JSON may set the booleans lockedMonitors and
 * lockedSynchronizers; each one is false when absent.
 */
package com.renmeno.superobject.admin.common;

import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@ServiceGroup(name = "admin")
public class GetThreadDump extends AbstractServiceObject {
    @Override public void service(BodyObject message) {
        DefaultBodyObject response = new DefaultBodyObject();
        JsonObject json = new JsonObject();
        response.setJsonObject(json);
        json.addProperty("check", "bytebuffer");

        StringBuilder builder = new StringBuilder();

        // A member that is absent yields false. A member that is present must convert with
        // getAsBoolean.
        boolean lockedMonitors =
                message.getAsJsonObject().has("lockedMonitors") && message.getAsJsonObject().get("lockedMonitors")
                        .getAsBoolean();
        boolean lockedSynchronizers =
                message.getAsJsonObject().has("lockedSynchronizers") && message.getAsJsonObject().get(
                        "lockedSynchronizers").getAsBoolean();

        ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();

        // ThreadMXBean throws UnsupportedOperationException if locked monitors or synchronizers
        // are requested and the JVM does not support that kind of monitoring.
        ThreadInfo[] threadInfos = threadMXBean.dumpAllThreads(lockedMonitors, lockedSynchronizers);

        for (ThreadInfo threadInfo : threadInfos) {
            builder.append("Thread ID: ").append(threadInfo.getThreadId()).append("\n");
            builder.append("Thread Name: ").append(threadInfo.getThreadName()).append("\n");
            builder.append("Thread State: ").append(threadInfo.getThreadState()).append("\n");

            // Each stack frame goes on its own line, indented two spaces under the thread header.
            StackTraceElement[] stackTrace = threadInfo.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTrace) {
                builder.append("  ").append(stackTraceElement).append("\n");
            }

            // Lock info is present only when the thread is blocked or waiting on an object, and
            // only the class name of that object is printed.
            if (threadInfo.getLockInfo() != null) {
                builder.append("Lock Info: ").append(threadInfo.getLockInfo().getClassName()).append("\n");
            }

            builder.append("=========================\n");
        }

        // The buffer is sized to the exact encoded length. For example, a 1200-byte dump gets a
        // 1200-byte buffer.
        byte[] stringByte = builder.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer byteBuffer = ByteBuffer.allocate(stringByte.length);
        byteBuffer.put(stringByte);
        // flip sets position 0 and limit to the written length, so a reader of the reply sees the
        // whole dump from the start.
        byteBuffer.flip();

        response.setByteBuffer(byteBuffer);
        setReply(response);
    }

    @Override public void completeService() {
    }
}
