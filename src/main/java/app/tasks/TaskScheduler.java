/*
 * Posts Runnables to an Android Handler with a delay and cancels them by identity. Each post links
 * a new TaskNode right after the sentinel head, and that node holds the Runnable strongly. The
 * Handler only gets the node's WeakTask, which reaches both the Runnable and the node weakly. A
 * running WeakTask unlinks its node first and then runs the Runnable, while cancel unlinks the
 * newest matching node and removes its WeakTask from the Handler. All nodes share one lock.
 */
package app.tasks;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TaskScheduler {

    private Lock lock = new ReentrantLock();

    // Sentinel head of the list of pending tasks
    final TaskNode head = new TaskNode(lock, null);
    private final WeakCallbackHandler handler;

    public TaskScheduler() {
        // A no-argument Handler binds to the Looper of the thread that builds this scheduler, so
        // posted tasks run on that thread.
        handler = new WeakCallbackHandler();
    }

    public final void cancel(Runnable r) {
        WeakTask task = head.removeTask(r);
        if (task != null) {
            // This removes only pending posts of this one wrapper; a task that has already run has
            // no node left, so removeTask returns null.
            handler.removeCallbacks(task);
        }
    }

    private WeakTask createTask(final Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        // The list, not the Handler, keeps r reachable until it runs or is cancelled.
        TaskNode node = new TaskNode(lock, r);
        head.insertNext(node);
        return node.wrapper;
    }

    public final boolean postDelayed(Runnable r, long delay) {
        return handler.postDelayed(createTask(r), delay);
    }

    private static class WeakCallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef = null;

        @Override
        public void handleMessage(Message msg) {
            if (callbackRef == null) {
                return;
            }

            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }

            callback.handleMessage(msg);
        }
    }

    static class TaskNode {

        final Runnable task;
        final WeakTask wrapper;
        Lock lock;
        TaskNode next;
        TaskNode prev;

        public TaskNode(Lock lock, Runnable task) {
            this.task = task;
            this.lock = lock;
            // The wrapper refers back weakly, so only the list keeps a node alive; the sentinel
            // head gets a wrapper around null.
            this.wrapper = new WeakTask(new WeakReference<>(task), new WeakReference<>(this));
        }

        public WeakTask unlink() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                // Clearing both links makes a second unlink of the same node a no-op.
                prev = next = null;
            } finally {
                lock.unlock();
            }
            return wrapper;
        }

        public WeakTask removeTask(Runnable r) {
            lock.lock();
            try {
                for (TaskNode task = next; task != null; task = task.next) {
                    if (task.task == r) {
                        // unlink takes the same lock again, which a ReentrantLock allows; matching
                        // uses ==, so an equal but distinct Runnable is not found.
                        return task.unlink();
                    }
                }
            } finally {
                lock.unlock();
            }
            return null;
        }

        public void insertNext(TaskNode node) {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }
    }

    static class WeakTask implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskNode> nodeRef;

        WeakTask(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable r = runnableRef.get();
            TaskNode node = nodeRef.get();
            // Because the node is unlinked before r runs, the list no longer holds it while r
            // runs.
            if (node != null) {
                node.unlink();
            }
            if (r != null) {
                r.run();
            }
        }
    }

}
