package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code GetUrlRoutingInfoDto} contains *urlRoutingInfoList*.
 *
 * <p> *urlRoutingInfoList* is a list of the routingRule of the service represented as {@code UrlRoutingInfoDto}.
 *
 * @see UrlRoutingInfoDto
 */
@CompiledJson
public class GetUrlRoutingInfoDto extends AbstractBodyObject {
    /**
     * Starts empty, so getUrlRoutingInfoList returns null only after setUrlRoutingInfoList(null).
     */
    private List<UrlRoutingInfoDto> urlRoutingInfoList = new ArrayList<>();

    public List<UrlRoutingInfoDto> getUrlRoutingInfoList() {
        return urlRoutingInfoList;
    }

    public void setUrlRoutingInfoList(List<UrlRoutingInfoDto> urlRoutingInfoList) {
        this.urlRoutingInfoList = urlRoutingInfoList;
    }
}
