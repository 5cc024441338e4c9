/*
 * Immutable service-group setting pairing a name with a thread count, created through builder().
 * The builder starts numThread at SasConstants.WORKER_THREAD_NUM, and both values can be
 * overridden. build() throws a RuntimeException when name is null or empty.
 */
package com.renmeno.superobject.config.app;

import com.renmeno.superobject.constant.SasConstants;

import java.util.Objects;

/**
 * Java 기반의 Configuration을 작성하기 위해 제공하는 ServiceGroup 클래스.
 *
 */
public class ServiceGroup {
    public static class ServiceGroupBuilder {
        private String name;
        private int numThread;

        /**
         * Package-private, so code outside this package reaches it only through
         * ServiceGroup.builder().
         */
        ServiceGroupBuilder() {
            this.numThread = SasConstants.WORKER_THREAD_NUM;
        }

        public ServiceGroupBuilder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Not validated: zero or negative counts are kept as given.
         */
        public ServiceGroupBuilder numThread(int numThread) {
            this.numThread = numThread;
            return this;
        }

        public ServiceGroup build() {
            validate();
            return new ServiceGroup(name, numThread);
        }

        /**
         * Only the name is checked; whitespace such as " " is not empty and passes.
         */
        private void validate() {
            if (Objects.isNull(name) || name.isEmpty()) throw new RuntimeException("name MUST NOT be null or empty");
        }
    }

    public static ServiceGroupBuilder builder() {
        return new ServiceGroupBuilder();
    }

    /**
     * name : ServiceGroup의 이름
     */
    private final String name;
    /**
     * numThread : 사용되는 쓰레드 개수, default : SasConstants.WORKER_THREAD_NUM
     */
    private final int numThread;

    private ServiceGroup(String name, int numThread) {
        this.name = name;
        this.numThread = numThread;
    }

    public String getName() {
        return name;
    }

    public int getNumThread() {
        return numThread;
    }
}
