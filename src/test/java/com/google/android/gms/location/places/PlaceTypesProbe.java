/*
 * Sits in the same package as PlaceTypesParcelable, so its public static wrappers can expose that
 * class's package-private list and set conversion helpers to tests.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/** Test-only subclass of PlaceTypesParcelable that opens its package-private helpers to HelpersTest. */
public class PlaceTypesProbe extends PlaceTypesParcelable {

    /**
     * Returns exactly what the inherited helper returns for the same argument.
     */
    public static <E> Set<E> asSet(List<E> placeTypes) {
        return toPlaceTypeSet(placeTypes);
    }

    public static <E> List<E> asList(Collection<E> placeTypes) {
        return toPlaceTypeList(placeTypes);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
