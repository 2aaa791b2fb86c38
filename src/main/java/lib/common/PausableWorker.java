/*
 * Background thread that runs doWork once per wake() until terminate(); wakes that arrive before
 * the worker gets the lock collapse into one run.
 */
package lib.common;

public abstract class PausableWorker extends Thread {
  private final Object lock = new Object();
  private volatile boolean running = true;
  private volatile boolean pending = false;

  protected abstract void doWork();

  public final void wake() {
    synchronized (lock) {
      pending = true;
      lock.notifyAll();
    }
  }

  public final void terminate() {
    synchronized (lock) {
      running = false;
      lock.notifyAll();
    }
  }

  @Override
  public final void run() {
    // The lock is held across doWork, so wake and terminate block until it returns; wait releases
    // it between runs.
    synchronized (lock) {
      while (running) {
        if (pending) {
          pending = false;
          doWork();
        }
        try {
          lock.wait();
        } catch (InterruptedException ignored) {
        }
      }
    }
  }
}
