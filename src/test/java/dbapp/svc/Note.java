/*
 * Stores the request's "note" text as a new row of dbapp_note, then counts the rows holding that
 * same text on the same connection from ResourceUtils and answers {"count": n}.
 */
package dbapp.svc;

import com.google.gson.JsonObject;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** Test application service: writes {"note":..} to table dbapp_note through ResourceUtils.getConnection(), answers the count. */
public class Note extends AbstractServiceObject {
    @Override
    public void service(BodyObject message) throws Exception {
        // A body without "note" makes Gson's get return null, so this line throws before anything
        // is written.
        String note = message.getAsJsonObject().get("note").getAsString();
        Connection conn = ResourceUtils.getConnection();
        try (PreparedStatement insert = conn.prepareStatement("insert into dbapp_note (note) values (?)")) {
            insert.setString(1, note);
            insert.executeUpdate();
        }
        // The count runs after the insert on the same connection, so it includes the new row: the
        // first call with a text answers 1, and a second call with it answers 2 if no other rows
        // hold it.
        try (PreparedStatement count = conn.prepareStatement("select count(*) from dbapp_note where note = ?")) {
            count.setString(1, note);
            ResultSet rs = count.executeQuery();
            rs.next();
            JsonObject out = new JsonObject();
            out.addProperty("count", rs.getInt(1));
            setReply(new DefaultBodyObject(out));
        }
    }

    @Override
    public void completeService() {
    }
}
