package com.renmeno.superobject.http.router;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**<pre>
 *
 * @desc : 세그먼트 트리로 {@link Route}를 찾는 {@link Router} 구현. <br>
 * 요청 경로의 각 세그먼트는 고정 세그먼트, 이름 있는 파라미터, 와일드카드(<code>*</code>) 순서로 맞춰 보며,
 * 앞의 것으로 끝까지 맞지 않으면 다음 것을 시도한다.<br>
 * 즉, <code>/a/b</code>, <code>/a/:x</code>, <code>/a/*</code>가 있을 때 <code>/a/b</code>는 <code>/a/b</code>,
 * <code>/a/c</code>는 <code>/a/:x</code>, <code>/a/c/d</code>는 <code>/a/*</code>로 간다.<br>
 * 같은 모양의 라우트를 다시 추가하면 나중 것이 앞의 것을 대신한다.<br>
 *
 */
public class TreeRouter implements Router {

    private final Node root = new Node();

    @Override
    public synchronized void add(Route route) {
        Node node = root;
        for (PathElement element : route.getPathElements()) {
            if (element instanceof StaticPathElement)
                node = node.staticChildren.computeIfAbsent(element.getName(), k -> new Node());
            else if (element instanceof SplatParameterElement)
                node = node.splatChild != null ? node.splatChild : (node.splatChild = new Node());
            else
                node = node.namedChild != null ? node.namedChild : (node.namedChild = new Node());
        }
        node.route = route;
    }

    /**
     * 요청 경로에 맞는 {@link Route}를 찾는다. 쿼리 문자열은 무시한다.
     * @param path 요청 경로
     * @return 맞는 라우트, 없으면 null
     */
    @Override
    public Route route(String path) {
        return match(root, Route.splitPath(path), 0);
    }

    private Route match(Node node, List<String> segments, int i) {
        if (i == segments.size())
            return node.route;

        Node child = node.staticChildren.get(segments.get(i));
        if (child != null) {
            Route route = match(child, segments, i + 1);
            if (route != null)
                return route;
        }

        if (node.namedChild != null) {
            Route route = match(node.namedChild, segments, i + 1);
            if (route != null)
                return route;
        }

        if (node.splatChild != null)
            return node.splatChild.route;

        return null;
    }

    private static class Node {
        final Map<String, Node> staticChildren = new ConcurrentHashMap<>();
        volatile Node namedChild;
        volatile Node splatChild;
        volatile Route route;
    }
}
