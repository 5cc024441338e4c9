/*
 * Requests a JVM garbage collection and prints the used heap before and after to standard output,
 * in megabytes, so the effect can be compared.
 */
package com.renmeno.superobject.admin.common;

import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;

public class GC extends AbstractServiceObject {
    private final MemoryMXBean memBean = ManagementFactory.getMemoryMXBean();

    @Override
    public void service(BodyObject message) {

        System.out.println("Start GC, current Used Heap Memory Size is " + MBSize(memBean.getHeapMemoryUsage().getUsed()));
        // System.gc is only a request; the JVM may ignore it, in which case both printed figures
        // can be nearly equal.
        System.gc();
        System.out.println("End GC, current Used Heap Memory Size is " + MBSize(memBean.getHeapMemoryUsage().getUsed()));
    }

    @Override
    public void completeService() {

    }


    /**
     * Divides bytes by 1024*1024 and keeps two decimals, e.g. 5242880 becomes "5.00MB".
     */
    private String MBSize(long size) {
        return String.format("%.2f", size/(Float.valueOf(1024*1024))) + "MB";
    }
}
