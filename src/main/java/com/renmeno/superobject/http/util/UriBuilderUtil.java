package com.renmeno.superobject.http.util;

import com.renmeno.superobject.http.dto.UriToken;

import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UriBuilderUtil {

    private UriBuilderUtil() {

    }

    /**
     * {@link UriToken}을 사용해 URI 폼을 완성한다.<br>
     * <code>"{}"</code>은 반드시 필요하며, 문자열 <code>uriForm</code>에
     * {@link UriToken#name}과 일치되는 문자열이 있어야한다. 예를들어, 완성하고자
     * 하는 URI의 폼이 <code>/foo/bar/baz/{uno}/{dos}/{tres}</code>인 경우, 이 폼에 들어가야하는
     * {@link Set}은 다음과 같아야한다.
     *
     * <pre><code>{
     *   "name": "uno",
     *   "value": "foo"
     * },
     * {
     *   "name": "dos",
     *   "value": "bar"
     * },
     * {
     *   "name": "tres",
     *   "value": "baz"
     * }</code></pre>
     *
     * 또한, 이 메소드는 URI 폼의 쿼리 변수도 처리한다. 만일 완성하고자 하는 URI의 쿼리 폼이 <code>/foo/bar/baz?q=MyQuery&max=25&d=Default</code>일때,
     * {@link Set}은 다음과 같아야한다.
     *
     * <pre><code>{
     *   "name": "q",
     *   "value": "MyQuery"
     * },
     * {
     *   "name": "max",
     *   "value": "25"
     * },
     * {
     *   "name": "d",
     *   "value": "Default"
     * }</code></pre>
     *
     * @param uriForm URI 폼.
     * @param pathVariables {@link UriToken}으로 이루어진 {@link Set}.
     * @param queryParameters {@link UriToken}으로 이루어진 {@link Set}.
     * @return 완선된 URI.
     */
    public static String buildUri(String uriForm, Set<UriToken> pathVariables, Set<UriToken> queryParameters) {
        Objects.requireNonNull(uriForm, "uriForm must not be null.");

        if (pathVariables != null && !pathVariables.isEmpty()) {
            for (UriToken pathVariable:pathVariables) {
                Objects.requireNonNull(pathVariable, "pathVariable must not be null.");

                // String.replace substitutes every occurrence, so a placeholder repeated in the
                // form gets the same value; values are inserted without URL encoding.
                String placeholder = "{" + pathVariable.getName() + "}";
                // A token with no matching placeholder throws; placeholders with no token are left
                // in the result.
                if (!uriForm.contains(placeholder))
                    throw new RuntimeException("Invalid URI form. Cannot set a path variable: " + pathVariable.getName());

                uriForm = uriForm.replace(placeholder, pathVariable.getValue());
            }
        }

        if (queryParameters != null && !queryParameters.isEmpty()) {
            StringBuilder uriBuilder = new StringBuilder(uriForm);
            // Only a "?" as the last character is reused; "/foo?" and "/foo" both become
            // "/foo?q=1".
            boolean hasQuestionMark = (uriBuilder.lastIndexOf("?") == uriBuilder.length() - 1);

            if (!hasQuestionMark)
                uriBuilder.append("?");

            boolean firstParam = true;
            // Parameters appear in the set's iteration order, which for a HashSet is unspecified.
            for (UriToken queryParameter : queryParameters) {
                Objects.requireNonNull(queryParameter, "queryParameter must not be null.");

                if (firstParam) {
                    firstParam = false;
                } else {
                    uriBuilder.append("&");
                }

                uriBuilder.append(queryParameter.getName()).append("=").append(queryParameter.getValue());
            }

            return uriBuilder.toString();
        }

        return uriForm;
    }

    /**
     * True only if some "/{letters}" appears: "/a/{id}" passes, while "/a/{id1}" and "{id}" fail.
     */
    public static boolean isUriBuildableFormForPathVariables(String uriForm) {
        if (uriForm == null || uriForm.isEmpty())
            return false;

        String pattern = ".*/\\{[a-zA-Z]+\\}.*";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(uriForm);

        return matcher.matches();
    }
}
