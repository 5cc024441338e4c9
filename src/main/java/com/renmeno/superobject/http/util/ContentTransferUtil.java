/*
 * Reads the charset parameter from a Content-Type value and returns it as a Charset. When the
 * value is null or names no charset, it returns the default HTTP body charset.
 */
package com.renmeno.superobject.http.util;

import com.renmeno.superobject.constant.SasConstants;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentTransferUtil {

    private ContentTransferUtil() {

    }

    /**
     * Content Type을 기반으로 Charset을 추출한다.
     *
     * @param contentType Content Type.
     * @return 추출된 Charset.
     */
    public static Charset extractCharSet(String contentType) {
        if (contentType == null) {
            return SasConstants.DEFAULT_HTTP_BODY_CHARSET;
        }

        // Lowercasing lets "Charset=UTF-8" match the lowercase pattern, which yields the name
        // "utf-8"; Charset.forName accepts names in any case.
        contentType = contentType.toLowerCase();
        Pattern pattern = Pattern.compile("charset=([a-zA-Z0-9\\-]+)");
        Matcher matcher = pattern.matcher(contentType);
        String charsetStr = null;

        if (matcher.find()) {
            charsetStr = matcher.group(1);
        }

        if (charsetStr == null) {
            return SasConstants.DEFAULT_HTTP_BODY_CHARSET;
        }

        Charset charset = null;
        if (charsetStr != null) {
            // An unknown name such as "charset=foo" makes Charset.forName throw instead of falling
            // back to the default.
            charset = Charset.forName(charsetStr);
        }

        return charset;
    }
}
