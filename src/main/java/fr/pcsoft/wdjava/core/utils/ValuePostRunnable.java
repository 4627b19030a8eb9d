/*
 * Posted by AsyncOperation.postResult; runs on the handler's thread and calls complete after the
 * result is already stored.
 */
package fr.pcsoft.wdjava.core.utils;

class ValuePostRunnable implements Runnable {

    final AsyncOperation owner;

    ValuePostRunnable(AsyncOperation operation) {
        owner = operation;
    }

    public void run() {
        owner.complete();
    }
}
