/*
 * Implements Runnable with an empty run method, so calling it has no effect.
 */
package com.dortazo.app.module.license.adapter;

class NoOpRunnable implements Runnable {
    @Override public void run() {}
}
