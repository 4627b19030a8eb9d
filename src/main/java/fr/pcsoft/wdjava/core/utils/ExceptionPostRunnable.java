/*
 * Posted by AsyncOperation.postError; runs on the handler's thread and calls complete, which finds
 * the error that postError already stored.
 */
package fr.pcsoft.wdjava.core.utils;

class ExceptionPostRunnable implements Runnable {

    final AsyncOperation owner;

    ExceptionPostRunnable(AsyncOperation operation) {
        owner = operation;
    }

    public void run() {
        owner.complete();
    }
}
