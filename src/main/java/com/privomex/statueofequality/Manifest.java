/*
 * Exposes the C2D_MESSAGE permission name as a nested string constant.
 */
package com.privomex.statueofequality;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.asman.statueofequality.android.permission.C2D_MESSAGE";
    }
}
