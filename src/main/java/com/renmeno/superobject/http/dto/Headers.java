/*
 * Multi-valued, case-insensitive HTTP header store. Each entry lives in two structures that must
 * stay in step. An ordered list keeps insertion order, duplicates and the name's original case. A
 * map from lowercased name to the same Entry objects serves contains and value lookups. The public
 * add, update and remove overloads normalise a name or a HeaderNames constant and then edit both
 * structures through one private do method.
 */
package com.renmeno.superobject.http.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

@CompiledJson
public class Headers extends AbstractBodyObject {

    /**
     * Ordered list of every entry, read by size, entries and toString; repeated names stay as
     * separate entries.
     */
    private List<Entry> headers;

    // getter, setter 은 _headers를 제외하고 사용해야 한다.
    public static class Entry {
        private String name;
        private String value;

        protected Entry(){}

        protected Entry(String name, String value) {
            this.name = name;
            this.value = value;
        }

        protected String getName() {
            return name;
        }

        protected String getValue() {
            return value;
        }

        protected void setName(String name) {
            this.name = name;
        }

        protected void setValue(String value) {
            this.value = value;
        }
    }

    private final String INVALID_HEADER_KEY_ERR_MSG = "Header Key name must not be null.";
    private final String INVALID_HEADER_VALUE_ERR_MSG = "Header Value must not be null.";

    /**
     * Maps each lowercased name to its entries in insertion order. A key should exist only while
     * it has at least one entry, because contains tests the key alone.
     */
    private final Map<String, List<Entry>> _headers = new HashMap<>();

    public Headers() {
        this.headers = new LinkedList<>();
    }

    /**
     * Keeps the given list itself as the ordered list and indexes its entries, so both structures
     * share the same Entry objects.
     */
    public Headers(List<Entry> headers) {
        this.headers = headers;
        for(Entry entry : headers) {
            _compact_entries(entry.getName()).add(entry);
        }
    }

    public Headers add(HeaderNames headerNames, HeaderValues headerValues) {
        checkNotNull(headerNames, INVALID_HEADER_KEY_ERR_MSG);
        checkNotNull(headerValues, INVALID_HEADER_VALUE_ERR_MSG);
        return doAdd(headerNames.getStr().toLowerCase(), headerValues.getValue());
    }

    public Headers add(HeaderNames headerNames, String value) {
        checkNotNull(headerNames, INVALID_HEADER_KEY_ERR_MSG);
        return doAdd(headerNames.getStr().toLowerCase(), value);
    }

    public Headers add(String name, HeaderValues headerValues) {
        checkNotNull(headerValues, INVALID_HEADER_VALUE_ERR_MSG);
        return doAdd(name, headerValues.getValue());
    }

    public Headers add(String name, String value) {
        return doAdd(name, value);
    }

    /**
     * Appends one new Entry to both the list and the index bucket, so a repeated name gains
     * another value instead of replacing the old one.
     */
    private Headers doAdd(String name, String value) {
        checkNotNull(name, INVALID_HEADER_KEY_ERR_MSG);
        checkNotNull(value, INVALID_HEADER_VALUE_ERR_MSG);

        Entry newEntry = new Entry(name, value);
        headers.add(newEntry);
        _compact_entries(name).add(newEntry);

        return this;
    }

    public Headers update(HeaderNames headerNames, HeaderValues headerValues) {
        checkNotNull(headerNames, INVALID_HEADER_KEY_ERR_MSG);
        checkNotNull(headerValues, INVALID_HEADER_VALUE_ERR_MSG);
        return doUpdate(headerNames.getStr().toLowerCase(), headerValues.getValue());
    }

    public Headers update(HeaderNames headerNames, String value) {
        checkNotNull(headerNames, INVALID_HEADER_KEY_ERR_MSG);
        return doUpdate(headerNames.getStr().toLowerCase(), value);
    }

    public Headers update(String name, String value) {
        return doUpdate(name, value);
    }

    /**
     * Replaces every value of a name. It drops the index bucket, removes the list entries whose
     * name matches ignoring case, and then adds one new entry. For example, two accept entries
     * become one.
     */
    private Headers doUpdate(String name, String value) {
        checkNotNull(name, INVALID_HEADER_KEY_ERR_MSG);
        checkNotNull(value, INVALID_HEADER_VALUE_ERR_MSG);

        String nameForKey = name.toLowerCase();
        _headers.remove(nameForKey);

        List<Entry> toBeRemovedHeaders = headers.stream()
            .filter(h -> h.name.equalsIgnoreCase(name))
            .collect(Collectors.toList());
        for(Entry toBeRemovedHeader : toBeRemovedHeaders) {
            headers.remove(toBeRemovedHeader);
        }

        return doAdd(name, value);
    }

    public Headers remove(HeaderNames headerNames, String value) {
        checkNotNull(headerNames, INVALID_HEADER_KEY_ERR_MSG);
        return doRemove(headerNames.getStr(), value);
    }

    public Headers remove(HeaderNames headerNames, HeaderValues headerValues) {
        checkNotNull(headerNames, INVALID_HEADER_KEY_ERR_MSG);
        checkNotNull(headerValues, INVALID_HEADER_VALUE_ERR_MSG);
        return doRemove(headerNames.getStr(), headerValues.getValue());
    }

    public Headers remove(String name, HeaderValues headerValues) {
        checkNotNull(headerValues, INVALID_HEADER_VALUE_ERR_MSG);
        return doRemove(name, headerValues.getValue());
    }

    public Headers remove(String name, String value) {
        return doRemove(name, value);
    }

    /**
     * Removes every entry of the name whose value equals the given one, case-sensitively; two
     * identical accept entries are both removed.
     */
    private Headers doRemove(String name, String value) {
        checkNotNull(name, INVALID_HEADER_KEY_ERR_MSG);
        checkNotNull(value, INVALID_HEADER_VALUE_ERR_MSG);

        // Entry has no equals of its own, so the list removal matches the very object taken from
        // the index bucket.
        for(Entry entry : _compact_entries(name)) {
            if(entry.getValue().equals(value)) {
                headers.remove(entry);
            }
        }

        // The bucket is pruned in a second pass with its iterator, so the loop above never edits
        // the bucket it walks.
        Iterator<Entry> iterator = _compact_entries(name).iterator();
        while(iterator.hasNext()) {
            Entry entry = iterator.next();
            if(entry.getValue().equals(value)) {
                iterator.remove();
            }
        }
        // _compact_entries creates an empty bucket for an unknown name. An emptied or newly
        // created bucket is therefore dropped here, or contains would report a header with no
        // values.
        if(_compact_entries(name).isEmpty()) {
            _remove_compact_entry(name);
        }

        return this;
    }

    public Headers remove(HeaderNames headerNames) {
        checkNotNull(headerNames, INVALID_HEADER_KEY_ERR_MSG);
        return doRemove0(headerNames.getStr());
    }

    public Headers remove(String name) {
        return doRemove0(name);
    }

    /**
     * Drops the whole index key, then removes every list entry whose name matches ignoring case.
     */
    private Headers doRemove0(String name) {
        checkNotNull(name, INVALID_HEADER_KEY_ERR_MSG);

        _remove_compact_entry(name);

        Iterator<Entry> iterator = headers.iterator();
        while(iterator.hasNext()) {
            Entry entry = iterator.next();
            if(entry.getName().equalsIgnoreCase(name)) {
                iterator.remove();
            }
        }
        return this;
    }

    private void _remove_compact_entry(String name) {
        _headers.remove(name.toLowerCase());
    }

    public boolean contains(String name) {
        checkNotNull(name, INVALID_HEADER_KEY_ERR_MSG);
        return _headers.containsKey(name.toLowerCase());
    }

    public boolean contains(HeaderNames headerNames) {
        checkNotNull(headerNames, INVALID_HEADER_KEY_ERR_MSG);
        return _headers.containsKey(headerNames.getStr().toLowerCase());
    }

    /**
     * A keep-alive header alone makes this true. Otherwise a Connection header must exist, and all
     * its non-null values must equal HeaderValues.KEEP_ALIVE ignoring case. One differing
     * Connection value next to a matching one gives false.
     */
    public boolean isActiveKeepAlive() {
        if(contains(HeaderNames.KEEP_ALIVE)) {
            return true;
        }

        if(!contains(HeaderNames.CONNECTION)) {
            return false;
        }

        return getValues(HeaderNames.CONNECTION).stream()
            .filter(Objects::nonNull)
            .allMatch(v -> v.equalsIgnoreCase(HeaderValues.KEEP_ALIVE.getValue()));
    }

    public List<String> getValues(HeaderNames headerNames) {
        checkNotNull(headerNames, INVALID_HEADER_KEY_ERR_MSG);
        return doGetValues(headerNames.getStr());
    }

    public List<String> getValues(String name) {
        checkNotNull(name, INVALID_HEADER_KEY_ERR_MSG);
        return doGetValues(name);
    }

    /**
     * Reads with getOrDefault rather than _compact_entries, so a lookup never creates an empty
     * bucket. The result is an unmodifiable list of values in insertion order, or empty for an
     * unknown name.
     */
    private List<String> doGetValues(String name) {
        return _headers.getOrDefault(name.toLowerCase(), Collections.emptyList()).stream()
                .map(Entry::getValue)
                .collect(Collectors.toUnmodifiableList());
    }

    public String getValue(HeaderNames headerNames) {
        checkNotNull(headerNames, INVALID_HEADER_KEY_ERR_MSG);
        return doGetValue(headerNames.getStr());
    }

    public String getValue(String name) {
        checkNotNull(name, INVALID_HEADER_KEY_ERR_MSG);
        return doGetValue(name);
    }

    /**
     * Returns the first value added for the name, or null when the name is absent.
     */
    private String doGetValue(String name) {
        if(!contains(name)) {
            return null;
        }
        return _headers.get(name.toLowerCase()).get(0).getValue();
    }

    public Headers clear() {
        this.headers.clear();
        this._headers.clear();
        return this;
    }

    /**
     * Counts entries, so a name added twice counts twice.
     */
    public int size() {
        return headers.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString()).append(" { ");
        sb.append(headers.toString());
        sb.append(" }");
        return sb.toString();
    }

    /**
     * Get-or-create that puts an empty bucket under the lowercased name when none exists. Call it
     * only where an entry is added next or the empty bucket is removed afterwards.
     */
    private List<Entry> _compact_entries(String name) {
        name = name.toLowerCase();
        _headers.putIfAbsent(name, new ArrayList<>());
        return _headers.get(name);
    }

    private static <T> T checkNotNull(T arg, String text) {
        if (arg == null)
            throw new NullPointerException(text);
        return arg;
    }

    /**
     * Snapshot of the list as new name-value pairs in insertion order, with names in their stored
     * case. Editing the result does not change the headers.
     */
    public List<Map.Entry<String, String>> entries() {
        if (size() == 0) {
            return Collections.emptyList();
        }

        return headers.stream().map(e -> new AbstractMap.SimpleEntry<String, String>(e.getName(), e.getValue())).collect(Collectors.toList());
    }

    protected List<Entry> getHeaders() {
        return this.headers;
    }

    /**
     * Sends each given entry through add, appending to what is already stored and creating fresh
     * Entry objects instead of keeping the given ones.
     */
    protected void setHeaders(List<Entry> headers) {
        for(Entry entry : headers) {
            this.add(entry.getName(), entry.getValue());
        }
    }

}
