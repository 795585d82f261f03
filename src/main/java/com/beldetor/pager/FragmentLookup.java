/*
 * Searches a fragment's parent fragment, host activity and target fragment for an object of a
 * requested class. A match on the parent is chosen first, then the activity, then the target. The
 * result is null when none of them matches.
 */
package com.beldetor.pager;

import android.support.v4.app.Fragment;

public class FragmentLookup {
    
    /**
     * All three candidates are looked up before choosing. For example, if both the activity and
     * the target match, the activity is returned.
     */
    public static Object findFragmentOfType(Fragment origin, Class expectedClass) {
        Object foundListener = null;
        Object parentFragmentCandidate = fromParentFragment(origin, expectedClass);
        Object activityCandidate = fromActivity(origin, expectedClass);
        Object targetFragmentCandidate = fromTargetFragment(origin, expectedClass);
        if (parentFragmentCandidate != null)
            foundListener = parentFragmentCandidate;
        else {
            if (activityCandidate != null)
                foundListener = activityCandidate;
            else if (targetFragmentCandidate != null)
                foundListener = targetFragmentCandidate;
        }
        return foundListener;
    }

    public static Object fromParentFragment(Fragment origin, Class expectedClass) {
        return castIfInstance(origin.getParentFragment(), expectedClass);
    }

    public static Object fromActivity(Fragment origin, Class expectedClass) {
        return castIfInstance(origin.getActivity(), expectedClass);
    }

    public static Object fromTargetFragment(Fragment origin, Class expectedClass) {
        return castIfInstance(origin.getTargetFragment(), expectedClass);
    }

    public static Object castIfInstance(Object maybeObject, Class expectedClass) {
        // isInstance is false for null, so a missing parent, activity or target gives null; a
        // match is returned unchanged rather than cast.
        return !expectedClass.isInstance(maybeObject)? null : maybeObject;
    }
}
