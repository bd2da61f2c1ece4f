package com.google.android.gms.location.places;

import android.os.Parcel;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/** Test-only subclass of zzb that opens its package-private helpers to HelpersTest. */
public class PlaceTypesProbe extends zzb {

    public static <E> Set<E> asSet(List<E> placeTypes) {
        return zzb(placeTypes);
    }

    public static <E> List<E> asList(Collection<E> placeTypes) {
        return zzf(placeTypes);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
