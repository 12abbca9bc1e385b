/*
 * Exposes one permission name string as a compile-time constant for other code.
 */
package com.melnevel.dhs.sherlockdeneme;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.melnevel.dhs.sherlockdeneme.permission.MAPS_RECEIVE";
    }

}
