package com.renmeno.superobject.runtime;

import io.netty.util.concurrent.DefaultThreadFactory;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadFactory of a service group thread pool.
 * Threads are FastThreadLocalThreads named after the service group (name-1, name-2, ...).
 */
public class SuperAppThreadFactory extends DefaultThreadFactory {

    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String name;

    public SuperAppThreadFactory(String name) {
        super(name);
        this.name = name;
    }

    @Override
    protected Thread newThread(Runnable r, String threadName) {
        return super.newThread(r, name + "-" + threadNumber.getAndIncrement());
    }
}
