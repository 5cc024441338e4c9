package com.renmeno.superobject.util.metric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Node ids of the workers whose metrics are collected by the master (ExportMetric).
 */
public class WorkerManager {
    private final CopyOnWriteArrayList<Integer> workerList = new CopyOnWriteArrayList<>();

    // 메트릭이 활성화된 worker 추가 (중복 추가하지 않음)
    public void addWorker(int nid) {
        workerList.addIfAbsent(nid);
    }

    // worker 제거
    public void removeWorker(int nid) {
        workerList.remove(Integer.valueOf(nid));
    }

    // 현재 worker node id 목록 (snapshot)
    public List<Integer> getWorkerList() {
        return new ArrayList<>(workerList);
    }
}
