/*
 * Removes one gateway SSL entry, found by name, from the sag_ssl table. The service method checks
 * the message type and the name, confirms that a matching row exists, deletes every row with that
 * name, and replies with a confirmation message in an AdminApiOutDto.
 */
package com.renmeno.superobject.admin.node.master;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.GatewaySslDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceParam(inputClass = GatewaySslDto.class, outputClass = AdminApiOutDto.class)
public class DeleteGatewaySsl extends AbstractServiceObject {

	private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteGatewaySsl.class.getName());

	public DeleteGatewaySsl() {
		
	}

	@Override
	public void service(BodyObject message) throws Exception {
		
		if (message instanceof GatewaySslDto) {
			GatewaySslDto inDto = (GatewaySslDto) message;
			AdminApiOutDto response = new AdminApiOutDto();
			String sslName = inDto.getSslName();
			// A null name is rejected before a connection is obtained, so no database work happens
			// for it.
			if (sslName == null)	{
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "SslName must not be null");
			}

			logger.info("DeleteGatewaySsl called with sslName {}", sslName);

			Connection conn = ResourceUtils.getConnection();
			PreparedStatement pstmt = conn.prepareStatement("select * from sag_ssl where ssl_name = ?;");

			pstmt.setString(1, sslName);
			ResultSet rs = pstmt.executeQuery();
			
			// The lookup runs first so that an unknown name fails with BAD_INPUT_PARAM. Without
			// it, the delete would affect zero rows and still report success.
			if (!rs.next()) {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No ssl with sslName " + sslName);
			}
			
			pstmt = conn.prepareStatement("delete from sag_ssl where ssl_name = ?;");
			pstmt.setString(1, sslName);
			pstmt.execute();
			logger.info("DeleteGatewaySsl end");
			response.setResponseMessage("Sag ssl successfully deleted");
			// The reply is set only after the delete statement has run without throwing.
			setReply(response);
		} else {
			// Any message that is not a GatewaySslDto is rejected with CAST_FAIL.
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to GatewaySslDto");
		}
	}

	@Override
	public void completeService() {

	}
}
