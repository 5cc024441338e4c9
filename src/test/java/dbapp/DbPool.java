package dbapp;

import com.renmeno.superobject.config.app.DbcpConfiguration;
import com.renmeno.superobject.config.app.DbcpProperties;

/** Test application pool on the database named by -DDBAPP_DB_URL (a jdbc:tibero: URL). */
public class DbPool implements DbcpConfiguration {
    @Override
    public DbcpProperties config() {
        // The URL comes from a system property, so one jar serves any database; maxTotal caps the
        // pool at 4 connections.
        return DbcpProperties.builder().url(System.getProperty("DBAPP_DB_URL")).user("sasmaster").pass("sasmaster").maxTotal(4).build();
    }
}
