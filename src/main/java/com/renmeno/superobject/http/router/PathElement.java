package com.renmeno.superobject.http.router;

/**<pre>
 *
 * @desc : HTTP Route 경로를 <code>/</code>로 나눈 세그먼트 하나를 나타낸다. <br>
 * 세그먼트 이름과 경로 안에서의 위치(index, 0부터)를 가진다.<br>
 * 즉, <code>/a/:b/*</code>가 하나의 라우트인 경우, <code>a</code>는 index 0, <code>:b</code>는 index 1,
 * <code>*</code>는 index 2의 {@link PathElement}이다.<br>
 *
 */
public abstract class PathElement {

    protected final String name;
    protected final int index;

    public PathElement(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
