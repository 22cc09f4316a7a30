package com.linecorp.lgsdktest;

/**
 * Mirrors the generated manifest class shape, exposing the app's push permission name as a
 * compile-time constant.
 */
public final class Manifest {
    public static final class permission {
        /**
		  * The permission that allow message passing system
		  */
		public static final String C2D_MESSAGE = "com.linecorp.lgsdktest.permission.C2D_MESSAGE";
	}
}
