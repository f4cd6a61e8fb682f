/*
 * Replacement for jaydenxiao common (com.jaydenxiao.common), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.jaydenxiao.common.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Part of the jaydenxiao common replacement: makes the presenter and the model of a BaseActivity
 * or BaseFragment subclass from the type arguments it gives its base class. A raw subclass
 * (no type arguments) gets null.
 */
final class TypeArguments {

    private TypeArguments() {
    }

    @SuppressWarnings("unchecked")
    static <X> X newInstance(Object owner, Class<?> base, int index) {
        Class<?> c = owner.getClass();
        while (c.getSuperclass() != base) {
            c = c.getSuperclass();
        }
        Type type = c.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Class<?> argument = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[index];
        try {
            return (X) argument.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + argument.getName(), e);
        }
    }
}
