/*
 * Fluent builder for the named extras IntentUtils adds to intents, e.g. build().put("id",
 * 3).create(). create hands back the builder's own list rather than a copy, so later put calls
 * still change it.
 */
package com.dalrevex.framework.common.base.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明 :Intent 参数构建, build().put(k, v).create()
 */
public class ParamUtils {

    private final List<NameValue> params = new ArrayList<NameValue>();

    private ParamUtils() {
    }

    public static ParamUtils build() {
        return new ParamUtils();
    }

    public ParamUtils put(String name, Object value) {
        params.add(new NameValue(name, value));
        return this;
    }

    public List<NameValue> create() {
        return params;
    }

    /**
     * Pair of a name and any value, null included; IntentUtils picks the putExtra overload from
     * the value's runtime type.
     */
    public static class NameValue {
        public final String name;
        public final Object value;

        public NameValue(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }
}
