/*
 * Named nesting states for a JSON stream, from empty document through closed.
 */
package com.taldetor.gson.stream;

enum JsonScope {

    EMPTY_ARRAY,

    NONEMPTY_ARRAY,

    EMPTY_OBJECT,

    DANGLING_NAME,

    NONEMPTY_OBJECT,

    EMPTY_DOCUMENT,

    NONEMPTY_DOCUMENT,

    CLOSED,
}
