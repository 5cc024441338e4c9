package com.renmeno.superobject.http.router;

/**
 *
 * @desc : 이 클래스는 {@link Router} 기능을 구현하기 위한 인터페이스이다. <br>
 * 개발자는 또한 자신의 라우터를 작성할 수 있다.

 */
public interface Router {

    void add(Route route);

    /**
     * Returns the registered route that matches the given request path.
     */
    Route route(String path);
}
