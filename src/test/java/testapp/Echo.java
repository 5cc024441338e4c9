/*
 * Builds a reply that describes the request: the body as received, the URL parameters, the serving
 * thread, and the binary size and uploaded file size when present. Body keys switch on optional
 * extras: the results of a nested service call, a SQL query and a shared-library method. "fail"
 * and "sleep" are handled first, so they act before any of that work.
 */
package testapp;

import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.annotation.ServiceTimeout;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

/** Test application service: answers what reached it; {"fail":true} throws, {"sleep":ms} sleeps first,
 * {"call":target} calls another service, {"sql":query} queries the data source, {"lib":true} uses a shared library. */
@ServiceParam(route = "/echo/:id")
@ServiceTimeout(time = 2, timeUnit = TimeUnit.SECONDS)
public class Echo extends AbstractServiceObject {
    @Override
    public void service(BodyObject message) throws Exception {
        // A null body is turned into an empty object so the has checks below and the "body" echo
        // still work.
        JsonObject in = message.getAsJsonObject() == null ? new JsonObject() : message.getAsJsonObject();
        if (in.has("fail")) {
            throw new IllegalStateException("failed on purpose");
        }
        if (in.has("sleep")) {
            // The value is in milliseconds; above 2000 the sleep outlasts the 2-second timeout
            // declared on the class.
            Thread.sleep(in.get("sleep").getAsLong());
        }
        JsonObject out = new JsonObject();
        if (in.has("call")) { // a nested call to another application's service
            // The called service receives an empty body; its status code and JSON body are copied
            // into this reply.
            MessageObject reply = ServiceManager.getInstance().callAsync(in.get("call").getAsString(), new DefaultBodyObject(), null, true).getReply();
            out.addProperty("calledStatus", reply.getHeader().getStatusCode());
            out.add("called", reply.getBody().getAsJsonObject());
        }
        if (in.has("sql")) { // the application's data source
            // Only the first column of the first row is answered; a query returning no rows makes
            // getString throw.
            try (ResultSet rs = ResourceUtils.getConnection().createStatement().executeQuery(in.get("sql").getAsString())) {
                rs.next();
                out.addProperty("sql", rs.getString(1));
            }
        }
        if (in.has("lib")) { // a class of a shared library
            // Loading the class by name at call time means only requests with "lib" need the
            // library; without it this throws ClassNotFoundException.
            out.addProperty("lib", String.valueOf(Class.forName("testlib.Greeting").getMethod("hello").invoke(null)));
        }
        out.add("body", in);
        // Holds what was parsed from the URL, such as the :id segment of the /echo/:id route,
        // answered in the map's string form.
        out.addProperty("params", String.valueOf(message.getUrlParamMap()));
        out.addProperty("thread", Thread.currentThread().getName());
        if (message.getByteBuffer() != null) {
            // remaining() counts the bytes between the buffer's position and limit, i.e. the still
            // unread size of the binary part.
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
