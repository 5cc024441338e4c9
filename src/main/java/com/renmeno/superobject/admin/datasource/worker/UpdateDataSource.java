/*
 * Applies a data source change on this node by rebuilding its connection pool from the incoming
 * DataSourceInDto. Success is only logged at debug level and no reply is set. On any failure, the
 * node's id is stamped onto the DTO and the DTO is sent to the master's UpdateDataSourceComplete
 * service under the "0/" prefix. The exception itself is not rethrown.
 */
package com.renmeno.superobject.admin.datasource.worker;

import com.renmeno.superobject.admin.datasource.DataSourceUtils;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import org.slf4j.Logger;

@ServiceParam(inputClass = DataSourceInDto.class)
public class UpdateDataSource extends AbstractServiceObject {
    private static Logger logger = SuperAppDefaultLogger.getLogger(UpdateDataSource.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof DataSourceInDto) {
            DataSourceInDto inDto = (DataSourceInDto) message;
            try {
                // Pool construction is delegated entirely to DataSourceUtils, so the checks and
                // key rules it applies decide what counts as failure here.
                DataSourceUtils.createDbcpFromInDto(inDto);
                logger.debug("DBCP update is success");
            } catch (Exception e) {
                // The node id is written into the same DTO that is forwarded, which lets the
                // completion service tell which node failed.
                inDto.setNodeId(Global.getInstance().getNID());
                // 실패 시 노드 id를 담아 최상위 puid("0/")의 완료 서비스로 전송
                ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.datasource.master.UpdateDataSourceComplete", inDto, null, true);
            }
        } else {
            // Only a wrong body type escapes as an exception. Pool failures are reported through
            // the asynchronous call instead.
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to DataSourceInDto");
        }
    }

    @Override
    public void completeService() throws Exception {

    }
}
