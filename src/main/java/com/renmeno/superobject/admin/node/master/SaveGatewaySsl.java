/*
 * Saves a named SSL entry of private key, certificate and certificate chain into sag_ssl. Each
 * value is stored as UTF-8 bytes. A merge inserts a new row or updates the row with that ssl_name,
 * then the change is committed and a success message is returned.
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

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Types;

import org.slf4j.Logger;

@ServiceParam(inputClass = GatewaySslDto.class, outputClass = AdminApiOutDto.class)
public class SaveGatewaySsl extends AbstractServiceObject {

	private final static Logger logger = SuperAppDefaultLogger.getLogger(SaveGatewaySsl.class.getName());

	@Override
	public void service(BodyObject message) throws Exception {
		// Inputs of any other type fail with CAST_FAIL.
		if(message instanceof GatewaySslDto) {
			GatewaySslDto inDto = (GatewaySslDto)message;
			AdminApiOutDto response = new AdminApiOutDto();
			
			Connection conn = ResourceUtils.getConnection();
			
			String sslName = inDto.getSslName();
			String privateKey = inDto.getPrivateKey();
			String certificate = inDto.getCertificate();
			String certificateChain = inDto.getCertificateChain();
			
			logger.info("SaveGatewaySsl svc called with sslName {}", sslName);
			
			// A name plus at least one of the three values is required; a request with a name and
			// no material is rejected.
			if(sslName == null || (privateKey == null && certificate == null && certificateChain == null)){
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Message parameter error - sslName or (privateKey, cert, certChain) must not be null");
			}

			// Omitted values stay null, which the merge below treats differently per column.
			byte[] privateKeyBytes = null;
			byte[] certificateBytes = null;
			byte[] certificateChainBytes = null;
			
			if(privateKey != null) {
				privateKeyBytes = privateKey.getBytes(StandardCharsets.UTF_8);
			}
			
			if(certificate != null) {
				certificateBytes = certificate.getBytes(StandardCharsets.UTF_8);
			}
			
			if(certificateChain != null) {
				certificateChainBytes = certificateChain.getBytes(StandardCharsets.UTF_8);
			}
			
			// On update, key and certificate use NVL, so a null keeps the stored value, but the
			// chain is replaced outright. Example: an existing entry updated with only a
			// certificate keeps its key, gets the new certificate, and its chain becomes null.
			PreparedStatement pstmt = conn.prepareStatement("MERGE INTO sag_ssl USING dual ON (ssl_name = ?)"
					+ " WHEN MATCHED THEN"
					+ "     UPDATE SET private_key = NVL(?, private_key), certificate = NVL(?, certificate), certificate_chain = ?"
					+ " WHEN NOT MATCHED THEN"
					+ "     INSERT (ssl_name, private_key, certificate, certificate_chain)"
					+ "     VALUES (?, ?, ?, ?)");
			
			pstmt.setString(1, sslName);
			pstmt.setBytes(2, privateKeyBytes);
			pstmt.setBytes(3, certificateBytes);
			// A missing chain is bound as a BLOB-typed null for both the update and insert
			// positions.
			if(certificateChainBytes == null) {
				pstmt.setNull(4, Types.BLOB);
			} else {
				pstmt.setBytes(4, certificateChainBytes);
			}
			// Parameters 5 to 8 repeat the same values for the insert branch.
			pstmt.setString(5, sslName);
			pstmt.setBytes(6, privateKeyBytes);
			pstmt.setBytes(7, certificateBytes);
			if(certificateChainBytes == null) {
				pstmt.setNull(8, Types.BLOB);
			} else {
				pstmt.setBytes(8, certificateChainBytes);
			}
			
			pstmt.execute();
			
			logger.info("sag ssl db update end");
			
			// Commits explicitly after the merge, before the reply is set.
			conn.commit();
			
			response.setResponseMessage("Gateway ssl successfully saved");
			setReply(response);
		} else {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to GatewaySslDto");
		}
	}
	
	@Override
	public void completeService() {
		
	}
}
