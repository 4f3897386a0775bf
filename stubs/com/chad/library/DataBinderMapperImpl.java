package com.chad.library;

/**
 * Stands in for the mapper that the data-binding compiler generates for BaseRecyclerViewAdapterHelper
 * at app build time (it is not in the library's AAR): that library has no binding layouts, so it
 * maps what the base adapters' mapper maps.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
