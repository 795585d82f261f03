/*
 * Extends the support FragmentPagerAdapter so each fragment it instantiates is recorded in a
 * SparseArray keyed by page id and dropped when that page is destroyed. Callers can then read one
 * cached fragment, all of them, or only those of a given class, or run a Consumer over that
 * subset. The cache holds only ids that went through instantiateItem and have not yet gone through
 * destroyItem.
 */
package com.beldetor.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every fragment created through instantiateItem(container, id), keyed by id, until
 * destroyItem(container, id, object) removes it.
 */
public abstract class CachingPagerAdapter extends FragmentPagerAdapter {

    /**
     * Raw SparseArray whose values are the Fragments returned by the superclass, keyed by the
     * pager's int id.
     */
    private SparseArray fragments = new SparseArray();

    public CachingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int id) {
        return instantiateAndCache(container, id);
    }
    
    /**
     * Returns null when the id is not currently cached.
     */
    public Fragment getCachedFragment(int id) {
        return (Fragment) fragments.get(id);
    }

    /**
     * Builds a new list on each call, ordered by ascending id as SparseArray stores keys sorted.
     */
    public List getFragments() {
        return toList(fragments);
    }

    public List getFragmentsOfType(Class fragmentClass) {
        return filterFragments(this, fragmentClass);
    }

    /**
     * The filtered list is built once before the loop, so the consumer sees the matching fragments
     * in ascending id order.
     */
    public void forEachOfType(Consumer consumer, Class filter) {
        List filteredList = getFragmentsOfType(filter);
        int listSize = filteredList.size();
        for (int i = 0; i < listSize; i++) {
            consumer.accept(filteredList.get(i));
        }
    }

    public Fragment instantiateAndCache(ViewGroup container, int id) {
        // The superclass may hand back a fragment it re-attached rather than a new one; put
        // replaces any earlier entry for the same id.
        Fragment fragment = (Fragment) super.instantiateItem(container, id);
        fragments.put(id, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int id, Object object) {
        // The entry is removed before the superclass detaches the fragment, so lookups stop
        // returning it at once.
        fragments.remove(id);
        super.destroyItem(container, id, object);
    }
    
    public static List toList(SparseArray sparseArray) {
        // A null array gives null, and an empty array gives an empty list.
        if (sparseArray == null)
            return null;
        List arrayList = new ArrayList(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            arrayList.add(sparseArray.valueAt(i));
        }
        return arrayList;
    }
    
    public static List filterFragments(CachingPagerAdapter pagerAdapter, Class fragmentClass) {
        List fragmentList = new ArrayList();
        List allFragments = pagerAdapter.getFragments();
        for (int i = 0; i < allFragments.size(); i++) {
            Fragment fragment = (Fragment) allFragments.get(i);
            // isInstance also accepts subclasses; for example, filtering by Fragment.class keeps
            // every cached fragment.
            if (fragmentClass.isInstance(fragment)) {
                fragmentList.add(fragment);
            }
        }
        return fragmentList;
    }
}
