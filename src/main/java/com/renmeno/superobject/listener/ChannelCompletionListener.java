package com.renmeno.superobject.listener;

/**
 * TCP/UDP/TLS 메시지 반환후 호출될수있는 리스너
 *
 */
public interface ChannelCompletionListener extends CompletionListener {
}
