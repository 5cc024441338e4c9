package com.renmeno.superobject.http.router;

/**<pre>
 *
 * @desc : HTTP Route 필수 부분을 해석하기 위한 와일드카드 구성 요소를 나타냅니다.
 * 이 구성 요소는 모든 HTTP Route 필수 세그먼트로 <code>*</code> 라는 식으로 표시된다.<br>
 * 즉, <code>/ a/b/c/*</code>가 설정되면, <code>/ a/b/c/d</code>, <code>/ a/b/c/d/e</code>를 포함한 모든 URI 역할을 한다.<br>
 *
 */
public class SplatParameterElement extends PathElement {

    public SplatParameterElement(int index) {
        // The text is always "*", which the comparator sorts right after the empty segment.
        super("*", index);
    }

}
