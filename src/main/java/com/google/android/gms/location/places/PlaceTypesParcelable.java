/*
 * Static helpers turn a list or collection of place types into a set or a list, and map both null
 * and empty input to a shared empty collection.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class PlaceTypesParcelable extends AbstractSafeParcelable {
    static <E> Set<E> toPlaceTypeSet(List<E> placeTypes) {
        if (placeTypes != null && !placeTypes.isEmpty()) {
            // Duplicates collapse here, so a list such as [a, b, a] gives the read-only set {a,
            // b}.
            return Collections.unmodifiableSet(new HashSet(placeTypes));
        } else {
            return Collections.emptySet();
        }
    }

    static <E> List<E> toPlaceTypeList(Collection<E> placeTypes) {
        if (placeTypes != null && !placeTypes.isEmpty()) {
            // Non-empty input gets a fresh modifiable copy, while empty input gets the immutable
            // empty list.
            return new ArrayList(placeTypes);
        } else {
            return Collections.emptyList();
        }
    }

}
