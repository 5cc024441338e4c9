/*
 * Keeps a registry from "appName/className" keys to the no-argument constructors of ServiceObject
 * subclasses. initializeService validates a class and stores its constructor under that key, and
 * getService rebuilds the same key from an app name and class name to look it up. getServiceMap
 * hands out the live map itself.
 */
package com.renmeno.superobject.servicemanager;

import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.ServiceObject;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;

public class ServiceFactory {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(ServiceFactory.class.getName());

    private static class Holder {
        public static final ServiceFactory instance = new ServiceFactory();
    }

    public static ServiceFactory getInstance() {
        return Holder.instance;
    }

    private final Map<String, Constructor<?>> serviceMap;

    private ServiceFactory() {
        serviceMap = new HashMap<>();
    }

    /**
     * Returns null both for a null svcPkg and for a key never registered. For appName "app1" and
     * svcPkg "com.x.Svc" the key is "app1/com.x.Svc".
     */
    public Constructor<?> getService(String appName, String svcPkg) {
        if (svcPkg == null) {
            return null;
        } else {
            String targetServiceName = appName + "/" +svcPkg; // name should be {APPID}/{SERVICE_PACKAGE_NAME}
            return serviceMap.getOrDefault(targetServiceName, null);
        }
    }
    
    @SuppressWarnings("unchecked") 	
    public void initializeService(String appName, Class<?> clazz) throws Exception {
        if (!Objects.isNull(clazz) && ServiceObject.class.isAssignableFrom(clazz)) {
        	Class<? extends ServiceObject> subClazz;
        	
        	try {
        		subClazz = (Class<? extends ServiceObject>) clazz;
        		// Only a declared no-argument constructor qualifies; a class without one fails
        		// here and is reported as LOADING_SVC_FAIL below.
        		Constructor<?> serviceObject = subClazz.getDeclaredConstructor();
        		String targetServiceName = appName + "/" +clazz.getName(); // name should be {APPID}/{SERVICE_PACKAGE_NAME}
        		
        		// Registering the same app and class again replaces the earlier constructor.
        		serviceMap.put(targetServiceName, serviceObject);
                if (logger.isDebugEnabled()) {
                    logger.debug("[{}] put complete", targetServiceName);
                }
        		
        	} catch(Throwable t) {
        		// Any throwable from the cast or lookup is wrapped, with its toString as the
        		// detail.
        		throw new SuperAppServerException(ErrorCode.LOADING_SVC_FAIL, t.toString());
        	}
        } else {
            logger.error("{} is not a ServiceObject", clazz.getName());
            throw new SuperAppServerException(ErrorCode.LOADING_SVC_FAIL);
        }
    }

    public Map<String, Constructor<?>> getServiceMap() {
        return serviceMap;
    }


}
