package com.renmeno.superobject.listener;

import com.renmeno.superobject.object.BodyObject;

/**
 * 요청, 응답에 대한 메시지 반환후 호출될수있는 리스너
 *
 */
public interface CompletionListener {

    /**
     * 메시지 반환후 메시지 객체 처리 작업을 수행한다.
     *
     * @param bodyObject 반환된 메시지 객체.
     * @throws Exception 처리 중 발생한 예외.
     */
    void afterCompletion(BodyObject bodyObject) throws Exception;
}
