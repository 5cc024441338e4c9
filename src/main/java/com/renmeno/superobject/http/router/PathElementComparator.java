/*
 * Orders route path segments so that the empty segment sorts first, then the wildcard "*", then
 * literal segments, then segments starting with ":". Segments of the same kind are ordered by
 * String.compareTo.
 */
package com.renmeno.superobject.http.router;

import java.util.Comparator;

/**
 *
 * @desc : {@link PathElement} 및 {@link Route}에 대한 순서 지정 시 필요한 두 경로 비교 클래스.<br>
 *
 */
public class PathElementComparator implements Comparator<String> {

    @Override
    public int compare(String r1Elem, String r2Elem) {
        // The checks run in sequence and the first match decides. Comparing "*" with "users"
        // returns -1 from the wildcard rule, "users" with ":id" returns -1 because a literal sorts
        // before a parameter, and ":a" with ":b" falls through to compareTo and gives -1. A null
        // argument throws NullPointerException at this first equals call.
        if (r1Elem.equals(r2Elem))
            return 0;
        else if (r1Elem.equals(""))
            return -1;
        else if (r2Elem.equals(""))
            return 1;
        else if (r1Elem.equals("*") && !r2Elem.equals(""))
            return -1;
        else if (r2Elem.equals("*") && !r1Elem.equals(""))
            return 1;
        else if (r1Elem.equals("*") && r2Elem.equals(""))
            return 1;
        else if (r2Elem.equals("*") && r1Elem.equals(""))
            return -1;
        else if (r1Elem.startsWith(":") && (!r2Elem.equals("") && !r2Elem.equals("*") && !r2Elem.startsWith(":")))
            return 1;
        else if (r2Elem.startsWith(":") && (!r1Elem.equals("") && !r1Elem.equals("*") && !r1Elem.startsWith(":")))
            return -1;
        else if (r1Elem.startsWith(":") && (r2Elem.equals("*") || r2Elem.equals("")))
            return -1;
        else if (r2Elem.startsWith(":") && (r1Elem.equals("*") || r1Elem.equals("")))
            return 1;
        else
            return r1Elem.compareTo(r2Elem);
    }

}
