/*
 * Holds one named SSL entry as four strings: a certificate, its private key and the certificate
 * chain, exchanged as JSON through dsl-json's compile-time converter. No field is parsed or
 * checked here, so any format rules are left to the code that fills or reads it.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class GatewaySslDto extends AbstractBodyObject {

    private String sslName;
    private String certificate;
    private String privateKey;
    private String certificateChain;

    public String getSslName() {
        return sslName;
    }

    public void setSslName(String sslName) {
        this.sslName = sslName;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getCertificateChain() {
        return certificateChain;
    }

    public void setCertificateChain(String certificateChain) {
        this.certificateChain = certificateChain;
    }
}
