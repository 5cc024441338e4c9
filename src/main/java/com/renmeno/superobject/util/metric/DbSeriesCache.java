package com.renmeno.superobject.util.metric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps a set of label ids to its series id. Keys are the callers' Set objects, so changing a set
 * after put changes its hash, and the entry can no longer be found.
 */
public class DbSeriesCache {
    private Map<Set<Integer>, Integer> cache;

    public DbSeriesCache() {
        cache = new HashMap<>();
    }

    // put 메소드
    public void put(Set<Integer> labels, int id) {
        cache.put(labels, id);
    }

    // get 메소드
    public int get(Set<Integer> labels) {
        // An absent key unboxes null and throws NullPointerException, so check
        // getCache().containsKey first.
        return cache.get(labels);
    }

    // id로 labels를 찾는 getLabelsById 메소드
    public Set<Integer> getLabelsById(int id) {
        // This is a linear scan. If several label sets share an id, the one the HashMap iterates
        // first is returned.
        for (Map.Entry<Set<Integer>, Integer> entry : cache.entrySet()) {
            if (entry.getValue().equals(id)) {
                return entry.getKey();
            }
        }
        // id에 해당하는 labels가 없을 경우 null 리턴
        return null;
    }

    public void clear() {
        cache.clear();
    }

    public Map<Set<Integer>, Integer> getCache() {
        return this.cache;
    }

    // 제공된 labels를 포함하는 SERIES_ID 값을 찾는 메소드
    public List<Integer> getSeriesIdsIncludingLabels(Set<Integer> givenLabels) {
        List<Integer> matchingSeriesIds = new ArrayList<>();

        for (Map.Entry<Set<Integer>, Integer> entry : cache.entrySet()) {
            // entry의 키(Set<Integer>)가 givenLabels의 모든 요소를 포함하는지 확인
            if (entry.getKey().containsAll(givenLabels)) {
                matchingSeriesIds.add(entry.getValue());
            }
        }

        return matchingSeriesIds;
    }
}
