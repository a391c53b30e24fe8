/*
 * Callback receiving the number of a step that has just completed.
 */
package main.smart.paaet.application;

public interface OnStepCompletedListener {
    void onStepCompleted(int currentStep);
}
