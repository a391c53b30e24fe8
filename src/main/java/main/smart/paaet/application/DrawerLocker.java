package main.smart.paaet.application;

/**
 * Implemented by the activity that holds the navigation drawer; screens lock or unlock it.
 */
public interface DrawerLocker {
    void setDrawerEnabled(boolean enabled);
}
