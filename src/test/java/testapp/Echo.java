package testapp;

import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.annotation.ServiceTimeout;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/** Test application service: answers what reached it; {"fail":true} throws, {"sleep":ms} sleeps first. */
@ServiceParam(route = "/echo/:id")
@ServiceTimeout(time = 2, timeUnit = TimeUnit.SECONDS)
public class Echo extends AbstractServiceObject {
    @Override
    public void service(BodyObject message) throws Exception {
        JsonObject in = message.getAsJsonObject() == null ? new JsonObject() : message.getAsJsonObject();
        if (in.has("fail")) {
            throw new IllegalStateException("failed on purpose");
        }
        if (in.has("sleep")) {
            Thread.sleep(in.get("sleep").getAsLong());
        }
        JsonObject out = new JsonObject();
        out.add("body", in);
        out.addProperty("params", String.valueOf(message.getUrlParamMap()));
        out.addProperty("thread", Thread.currentThread().getName());
        if (message.getByteBuffer() != null) {
            out.addProperty("binary", message.getByteBuffer().remaining());
        }
        if (getCurrentContext().hasFilePath()) {
            out.addProperty("fileSize", Files.size(Path.of(getCurrentContext().getFilePath())));
        }
        setReply(new DefaultBodyObject(out));
    }

    @Override
    public void completeService() {
    }
}
