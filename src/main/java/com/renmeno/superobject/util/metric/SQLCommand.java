/*
 * Runs each string in the "sql" array of jo as a plain statement on one pooled connection and
 * commits; an SQLException is logged, rolled back and rethrown, and the connection is closed
 * either way.
 */
package com.renmeno.superobject.util.metric;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.DbcpConnectionManager;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;

public class SQLCommand {
    private final static Logger logger = SuperAppDefaultLogger.getLogger(ServiceManager.class.getName());

    public static void ProcessSQLCommend(JsonObject jo) throws SQLException{
        PreparedStatement pstmt = null;
        Connection conn = null;
        
        JsonArray sqlArray = jo.getAsJsonArray("sql");
        try{
            conn = DbcpConnectionManager.getInstance().getConnection("0");

            Statement stmt = conn.createStatement();
            logger.info("Statement Complete");


            // Statements run in array order, and the first one that fails stops the rest, so later
            // CREATE statements in the same call are not run.
            for (JsonElement element : sqlArray) {
                String sql = element.getAsString();
                stmt.execute(sql);
            }
            logger.info("SQL Statment Executed...");			
            conn.commit();
        } catch (SQLException e){
            logger.error("Error occurred - SQL Exception: {}", e.toString());
            if (conn != null) {
                conn.rollback();
            }
            throw e;
        }

        finally {
            if (pstmt != null) {
                pstmt.close();
            }

            if (conn != null) {
                conn.close();
            }
        }
    }    
}
