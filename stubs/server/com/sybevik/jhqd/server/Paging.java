// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of 10 (pageNum from 1; "resultCount" may change the size). Past the end: statusCode 205.
 */
class Paging {

    static final int SIZE = 10;

    static <T> List<T> slice(List<T> rows, Req r) {
        int page = r.page();
        if (page <= 0)
            return rows;
        int size = r.i("resultCount", SIZE);
        int from = (page - 1) * size;
        if (from >= rows.size())
            return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    static Reply page(List<?> rows, Req r) {
        List<?> s = slice(rows, r);
        return s.isEmpty() ? Reply.fail(205, "没有更多数据了") : Reply.ok(s);
    }
}
