/*
 * Immutable name/value pair for an HTTP header, with value-based equality, hashing and a readable
 * string form.
 */
package com.tappx.ads;

import android.text.TextUtils;

public final class HttpHeader {
    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            HttpHeader header = (HttpHeader)o;
            // Both name and value must match, and TextUtils.equals treats two nulls as equal.
            return !TextUtils.equals(this.name, header.name)?false:TextUtils.equals(this.value, header.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, in line with equals treating null as equal to null.
        int result = this.name != null ? this.name.hashCode() : 0;
        result = 31 * result + (this.value != null ? this.value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Produces text such as Header[name=Accept,value=text/html].
        StringBuilder builder = new StringBuilder();
        builder.append("Header[");
        builder.append("name=");
        builder.append(this.name);
        builder.append(",");
        builder.append("value=");
        builder.append(this.value);
        builder.append("]");
        return builder.toString();

    }
}
