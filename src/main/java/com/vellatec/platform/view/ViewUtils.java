/*
 * Reflection-based view binding. inject walks the holder's class chain and, for each class, fills
 * fields marked with ViewInject from root by id. It then attaches a click listener that calls each
 * method marked with OnClick, passing the clicked View. ABaseActivity calls it in addView and
 * BaseFragment in initContentView.
 */
package com.vellatec.platform.view;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
    /**
     * Sets holder's @ViewInject fields from root and binds its @OnClick methods, for the holder's
     * class and its superclasses. Ids that root doesn't hold are skipped.
     */
    public static void inject(final Object holder, View root) {
        // The walk stops at the first class whose name starts with "android", so framework
        // superclasses are not scanned.
        for (Class<?> type = holder.getClass(); type != null && !type.getName().startsWith("android"); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) continue;
                field.setAccessible(true);
                try {
                    // A field whose id is not found under root is set to null, not left unchanged.
                    field.set(holder, root.findViewById(inject.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (final Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) continue;
                // Needed because handlers such as MeCenterActivity's onClick are private.
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    // An id missing from root is skipped for click binding.
                    if (view == null) continue;
                    view.setOnClickListener(v -> {
                        try {
                            method.invoke(holder, v);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            // An exception thrown by the handler is rethrown as its cause, wrapped
                            // in IllegalStateException.
                            throw new IllegalStateException(e.getCause());
                        }
                    });
                }
            }
        }
    }
}
