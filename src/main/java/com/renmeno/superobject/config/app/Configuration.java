package com.renmeno.superobject.config.app;

/**
 * Application Configuration object
 */
public interface Configuration {
    /**
     * config 내부 정보 반환
     *
     * @return 설정값
     */
    Object config();
}
