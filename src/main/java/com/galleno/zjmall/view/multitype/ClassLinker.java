package com.galleno.zjmall.view.multitype;

/**
 * Picks, for one item, which of the binders registered for its class shows it.
 */
public interface ClassLinker<T> {

    Class<? extends ItemViewBinder<T, ?>> index(int position, T item);
}
