/*
 * Keeps a doubly linked list of queued tasks behind a sentinel head node, plus a handler that the
 * tasks' runnables are removed from. removeCallback walks the list under the head's lock, unlinks
 * a node and then takes that node's runnable off the handler. A task that runs unlinks its own
 * node through a weak reference before running its target. Nodes share state only through their
 * prev and next links, which unlink rewrites under the node's lock.
 */
package ui.handler;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galvenia.common.ui.banner.STLBanner$Task;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

public final class BannerCallbackQueue {
    @VisibleForTesting
    public final Node list = new Node(new ReentrantLock());

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * queue.
     */
    public final MainHandler handler = new MainHandler();

    public final void removeCallback(STLBanner$Task reference) {
        Runnable runnable = null;
        Node head = this.list;
        ReentrantLock lock = head.lock;
        lock.lock();
        try {
            Node node = head.next;
            while (true) {
                if (node == null) {
                    break;
                }
                // without a reference the first queued node is unlinked
                if (reference == null) {
                    runnable = node.unlink();
                    break;
                }
                node = node.next;
            }
        } finally {
            lock.unlock();
        }
        // The handler removal runs after the lock is released, and only when a node was actually
        // unlinked.
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
    }

    public static final class MainHandler extends Handler {
        /**
         * Messages are ignored; only runnables are removed through this handler here.
         */
        @Override
        public final void handleMessage(@NonNull Message message) {
        }
    }

    public static final class Node {
        @NonNull
        public final ReentrantLock lock;
        @NonNull
        public final RemovableRunnable task;
        @Nullable
        public Node next;
        @Nullable
        public Node prev;

        public Node(@NonNull ReentrantLock lock) {
            this.lock = lock;
            // The task starts with an empty runnable reference, so running it only unlinks this
            // node.
            this.task = new RemovableRunnable(new WeakReference<>(null), new WeakReference<Node>(this));
        }

        public final RemovableRunnable unlink() {
            ReentrantLock lock = this.lock;
            lock.lock();
            try {
                if (this.prev != null) {
                    this.prev.next = this.next;
                }
                if (this.next != null) {
                    this.next.prev = this.prev;
                }
                // Clearing both links makes a second unlink leave the neighbours untouched.
                this.prev = null;
                this.next = null;
                return this.task;
            } finally {
                lock.unlock();
            }
        }
    }

    public static final class RemovableRunnable implements Runnable {
        public final WeakReference<Node> owner;
        public final WeakReference<Runnable> runnable;

        public RemovableRunnable(WeakReference<Runnable> runnable, WeakReference<Node> owner) {
            this.runnable = runnable;
            this.owner = owner;
        }

        @Override
        public final void run() {
            Runnable target = this.runnable.get();
            Node node = this.owner.get();
            // Either reference may have been cleared by garbage collection, and then that step is
            // skipped; the node is unlinked before the target runs.
            if (node != null) {
                node.unlink();
            }
            if (target != null) {
                target.run();
            }
        }
    }
}
