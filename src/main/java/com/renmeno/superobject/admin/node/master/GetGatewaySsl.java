/*
 * Reads one gateway SSL entry by name and returns its private key, certificate and certificate
 * chain as strings. The service method validates the message and the name, then queries sag_ssl.
 * It copies each non-empty blob column into a GatewaySslDto and replies with it, and an unknown
 * name raises BAD_INPUT_PARAM.
 */
package com.renmeno.superobject.admin.node.master;

import com.renmeno.superobject.admin.dto.GatewaySslDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceParam(inputClass = GatewaySslDto.class, outputClass = GatewaySslDto.class)
public class GetGatewaySsl extends AbstractServiceObject {

	private static final Logger logger = SuperAppDefaultLogger.getLogger(GetGatewaySsl.class.getName());

	public GetGatewaySsl() {
	
	}

	@Override
	public void service(BodyObject message) throws Exception {
		
		if (message instanceof GatewaySslDto) {
			GatewaySslDto inDto = (GatewaySslDto) message;
			GatewaySslDto response = new GatewaySslDto();
			Connection conn = ResourceUtils.getConnection();
			String sslName = inDto.getSslName();
			logger.info("GetGatewaySsl svc called with sslName {}", sslName);

			// A null name is rejected after the connection is obtained but before any query runs.
			if (sslName == null)
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Message parameter error - sslName must not be null");

			PreparedStatement pstmt = conn.prepareStatement("select * from sag_ssl where ssl_name = ?;");
			pstmt.setString(1, sslName);
			ResultSet rs = pstmt.executeQuery();

			response.setSslName(sslName);
			response.setSslName(sslName);

			// Only the first matching row is read. With no row, no reply is set and the error
			// below is thrown.
			if (rs.next()) {
				Blob privateKeyBlob = rs.getBlob("private_key");
				Blob certificateBlob = rs.getBlob("certificate");
				Blob certificateChainBlob = rs.getBlob("certificate_chain");
				
				// Blob positions start at 1, so getBytes(1, length) takes the whole value after
				// the length is cast to int. The bytes are decoded with the platform default
				// charset. A null or empty column leaves that field unset in the reply, and the
				// same applies to the two checks below.
				if (privateKeyBlob != null && privateKeyBlob.length() != 0) {
					response.setPrivateKey(new String(privateKeyBlob.getBytes(1, (int) privateKeyBlob.length())));
					logger.info("PrivateKey set");
				}
				if (certificateBlob != null && certificateBlob.length() != 0) {
					response.setCertificate(new String(certificateBlob.getBytes(1, (int) certificateBlob.length())));
					logger.info("Certificate set");
				}
				if (certificateChainBlob != null && certificateChainBlob.length() != 0) {
					response.setCertificateChain(new String(certificateChainBlob.getBytes(1, (int) certificateChainBlob.length())));
					logger.info("CertificateChain set");
				}

				conn.commit();
				setReply(response);
				logger.info("GetGatewaySsl svc end successfully");
			} else {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No ssl with sslName " + sslName);
			}
		} else {
			// Any message that is not a GatewaySslDto is rejected with CAST_FAIL.
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to GatewaySslDto");
		}
	}

	@Override
	public void completeService() {
		//nothing to implement
	}
}
