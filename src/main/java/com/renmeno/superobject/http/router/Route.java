package com.renmeno.superobject.http.router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**<pre>
 *
 * @desc : 서비스의 HTTP Route 경로를 나타낸다. <br>
 * 경로는 <code>/</code>로 나눈 세그먼트로 이루어지며, 각 세그먼트는 다음 중 하나이다.<br>
 * - <code>:name</code> : 이름 있는 파라미터. 요청 경로의 같은 위치 세그먼트 값을 받는다.<br>
 * - <code>*</code> : 와일드카드. 요청 경로의 나머지 전체(세그먼트 1개 이상)와 일치한다.<br>
 * - 그 외 : 고정 세그먼트.<br>
 * 같은 경로로 만든 {@link Route}는 서로 같다(equals, hashCode).<br>
 *
 */
public class Route {

    private final String path;
    private final List<PathElement> pathElements = new ArrayList<>();

    public Route(String path) {
        this.path = path;

        List<String> segments = splitPath(path);
        for (int i = 0; i < segments.size(); i++) {
            String segment = segments.get(i);
            if (segment.equals("*"))
                pathElements.add(new SplatParameterElement(i));
            else if (segment.startsWith(":"))
                pathElements.add(new NamedParameterElement(segment.substring(1), i));
            else
                pathElements.add(new StaticPathElement(segment, i));
        }
    }

    /**
     * 요청 경로에서 이 라우트의 이름 있는 파라미터 값을 꺼낸다.<br>
     * 예를 들어 라우트가 <code>/hello/:name</code>이고 요청 경로가 <code>/hello/world?a=b</code>이면 {name=world}를 반환한다.
     * @param requestPath 요청 경로 (쿼리 문자열이 붙어 있어도 된다)
     * @return 파라미터 이름과 값의 map, 파라미터가 없으면 빈 map
     */
    public Map<String, String> getNamedParameters(String requestPath) {
        Map<String, String> namedParameters = new HashMap<>();
        List<String> segments = splitPath(requestPath);
        for (PathElement element : pathElements) {
            if (element instanceof NamedParameterElement && element.getIndex() < segments.size())
                namedParameters.put(element.getName(), segments.get(element.getIndex()));
        }
        return namedParameters;
    }

    List<PathElement> getPathElements() {
        return Collections.unmodifiableList(pathElements);
    }

    /**
     * 경로에서 쿼리 문자열을 떼고 <code>/</code>로 나눈 세그먼트 목록을 만든다. 빈 세그먼트는 버린다.
     */
    static List<String> splitPath(String path) {
        List<String> segments = new ArrayList<>();
        if (path == null)
            return segments;

        int queryStart = path.indexOf('?');
        if (queryStart >= 0)
            path = path.substring(0, queryStart);

        for (String segment : path.split("/")) {
            if (!segment.isEmpty())
                segments.add(segment);
        }
        return segments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Route))
            return false;
        return Objects.equals(path, ((Route) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }

    /**
     * HTTP Route의 이름 있는 파라미터 세그먼트(<code>:name</code>)를 나타낸다. 이름은 <code>:</code>를 뺀 부분이다.
     */
    static class NamedParameterElement extends PathElement {

        NamedParameterElement(String name, int index) {
            super(name, index);
        }
    }
}
