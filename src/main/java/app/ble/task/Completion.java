/*
 * A single no-argument callback; CommandTask2 implements it to send its chosen command.
 */
package app.ble.task;

public interface Completion {
    void run();
}
