/*
 * Carries deployment environment names as a plain list of strings, empty until
 * setDeploymentEnvList replaces it; no check is made for duplicate or empty names.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class GetDeploymentEnvDto extends AbstractBodyObject {
    private List<String> deploymentEnvList = new ArrayList<>();

    public List<String> getDeploymentEnvList() {
        return deploymentEnvList;
    }

    public void setDeploymentEnvList(List<String> deploymentEnvList) {
        this.deploymentEnvList = deploymentEnvList;
    }
}
