/*
 * Declares two callbacks that each take one string: a message to respond with and a selected
 * action.
 */
package net.briverix.tataais140.payment;

public interface Communicator {
    void respond(String message);

    void actionSelected(String action);
}
