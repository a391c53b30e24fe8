/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package main.smart.paaet.application;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "main.smart.paaet.application.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE ="main.smart.paaet.application.permission.MAPS_RECEIVE" ;
    }
}
