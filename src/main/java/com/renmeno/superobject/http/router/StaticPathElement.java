package com.renmeno.superobject.http.router;

/**<pre>
 *
 * @desc : HTTP Route의 고정 세그먼트를 나타낸다. <br>
 * 이 컴포넌트는 HTTP Route의 각 세그먼트로 알려져 있다.<br>
 * 즉, <code>/a/{b}/c/*</code>가 하나의 라우트인 경우, {@link StaticPathElement}는<br>
 * <code>/a/</code>, <code>/c/</code>를 인식하게 된다.<br>
 *
 */
public class StaticPathElement extends PathElement {

    public StaticPathElement(String path, int index) {
        // The text is kept as given; the comparator orders static segments lexically.
        super(path, index);
    }
}
