/*
 * Any failure rolls back every statement already run, and the connection is released whether the
 * batch succeeds or fails.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.DbcpConnectionManager;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.Statement;

import org.slf4j.Logger;

/**
 * <p>
 * ClassName : SQLCommandService
 * </p>
 * <p>
 * Description : 
 *  Executes the SQL statements given in the request's "sql" array in a single transaction.
 * </p>
 */

public class SQLCommandService extends AbstractServiceObject{
    private static final Logger logger = SuperAppDefaultLogger.getLogger(SQLCommandService.class.getName());

    public void service(BodyObject message) throws Exception {

        Connection conn = null;
        Statement stmt = null;
        
        try {
            JsonObject body = message.getAsJsonObject();
            JsonArray sqlArray = body.getAsJsonArray("sql");
            

            conn = DbcpConnectionManager.getInstance()
			.getConnection("0");
            // With auto-commit off, statements run earlier in the loop stay uncommitted and can be
            // undone if a later one fails.
            conn.setAutoCommit(false);
            stmt = conn.createStatement();
            logger.info("Statement Created");

            // Statements run one by one in array order on a single Statement. If "sql" is missing,
            // the array is null and the loop throws, which leads to the rollback path.
            for (JsonElement element : sqlArray) {
                String sql = element.getAsString();
                
                stmt.execute(sql);
            }
            logger.info("All SQL Statements Executed");
            // Commit happens only after every statement has succeeded.
            conn.commit();
        } catch(Exception e) {
            if (conn != null) {
                conn.rollback();
            }
            logger.error("Error during batch insert", e);
            // The exception is rethrown after the rollback, so the caller sees the original
            // failure.
            throw e;
        }finally{

            ResourceUtils.releaseConnection();
        }
    }

    
    public void completeService() throws Exception {
    }

}
