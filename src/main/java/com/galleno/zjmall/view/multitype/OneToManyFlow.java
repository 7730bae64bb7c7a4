/*
 * Holds the class and the binder array between the chained calls. Only withClassLinker writes to
 * the adapter, so a chain that stops after to() registers nothing.
 */
package com.galleno.zjmall.view.multitype;

/**
 * Registers several binders for one class: {@code register(Cls.class).to(b1, b2).withClassLinker(...)}.
 */
public class OneToManyFlow<T> {

    private final MultiTypeAdapter adapter;
    private final Class<? extends T> clazz;
    private ItemViewBinder<T, ?>[] binders;

    OneToManyFlow(MultiTypeAdapter adapter, Class<? extends T> clazz) {
        this.adapter = adapter;
        this.clazz = clazz;
    }

    @SafeVarargs
    public final OneToManyFlow<T> to(ItemViewBinder<T, ?>... binders) {
        this.binders = binders;
        return this;
    }

    public void withClassLinker(ClassLinker<T> linker) {
        adapter.registerLinked(clazz, binders, linker);
    }
}
