/*
 * Sends outgoing chat messages and retries them on a dedicated HandlerThread, holding one
 * RetryTask per message id in pendingTasks. enqueue posts a task that sends through
 * OpenfireChatManager at once and then reposts itself every 10 seconds. Each later run checks the
 * MessageStore count for the id and resends, and the task unmaps itself when that count is not 2
 * or after five retries. cancelTask, cancelAllTasks and resendAllTasks let other code, such as
 * OpenfireChatManager's acknowledgement and reconnection handling, stop or restart tasks.
 */
package app.chat2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import chat.database.MessageStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MessageResender {
    private Handler handler;
    private Map<Long, RetryTask> pendingTasks;
    /**
     * Static and overwritten by every getInstance call, so RetryTask sends and broadcasts use the
     * most recently passed context.
     */
    private static Context appContext;//应用的Context
    private static MessageResender instance;

    private MessageResender() {
        // The handler thread and callers share this map; iterating it still needs the explicit
        // lock taken below.
        pendingTasks = Collections.synchronizedMap(new HashMap<Long, RetryTask>());
        HandlerThread thread = new HandlerThread("MyHandlerThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static MessageResender getInstance(Context applicationContext) {
        appContext = applicationContext;
        if (instance == null) {
            instance = new MessageResender();
        }
        return instance;
    }

    public void cancelAllTasks() {
        // Runs on a new thread so the caller does not wait for the resender's monitor.
        new Thread() {
            @Override
            public void run() {
                synchronized (MessageResender.this) {
                    if (pendingTasks == null || pendingTasks.size() == 0) {
                        return;
                    }
                    synchronized (pendingTasks) {
                        for (Map.Entry<Long, RetryTask> entry : pendingTasks.entrySet()) {
                            RetryTask value = entry.getValue();
                            handler.removeCallbacks(value);
                        }
                        // A task that is mid-run when the map is cleared finds itself unmapped at
                        // its next run and stops.
                        pendingTasks.clear();
                    }
                }
            }
        }.start();
    }

    public synchronized void cancelTask(Long messageId) {
        if (pendingTasks != null && pendingTasks.size() > 0) {
            RetryTask task = pendingTasks.remove(messageId);
            handler.removeCallbacks(task);
        }
    }

    public void resendAllTasks() {
        new Thread() {
            @Override
            public void run() {
                synchronized (MessageResender.this) {
                    if (pendingTasks == null || pendingTasks.size() == 0) {
                        return;
                    }
                    synchronized (pendingTasks) {
                        for (Map.Entry<Long, RetryTask> entry : pendingTasks.entrySet()) {
                            RetryTask value = entry.getValue();
                            handler.removeCallbacks(value);
                            // Removing first leaves one queued copy, which now runs at once
                            // instead of after its remaining delay; its retryCount is kept.
                            handler.post(value);
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * A second enqueue for the same id replaces the earlier task; it is unposted and stops at its
     * next run.
     */
    public synchronized void enqueue(int r, long id, String body, MessageStore tracker) {
        RetryTask retryTask = new RetryTask(r, id, body, tracker);
        RetryTask previous = pendingTasks.put(id, retryTask);
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        handler.post(retryTask);
    }

    public class RetryTask implements Runnable {
        private int receiverId;
        private long messageId;
        private String content;
        private int retryCount;
        private MessageStore checker;

        public RetryTask(int r, long id, String body, MessageStore tracker) {
            receiverId = r;
            messageId = id;
            content = body;
            checker = tracker;
        }

        @Override
        public void run() {
            // Identity check: a task replaced by enqueue or dropped by a cancel finds another
            // mapping or none, and ends without reposting.
            if (pendingTasks.get(messageId) != this) {
                return;
            }
            if (retryCount == 0) {//首次发送
                OpenfireChatManager.getInstance().ensureLogin(retryCount);
                OpenfireChatManager.getInstance().sendChatMessage(receiverId + "", content, appContext);
            } else if (retryCount > 5) {
                // give up after five retries
                if (!checker.deleteMessages(messageId + "", 2, 4)) {
                    // When deleteMessages returns false, an ordered broadcast carries the message
                    // id; either way the task then unmaps itself.
                    Intent intent = new Intent("com.alsania.action_openfire_msg_sendfail");
                    intent.putExtra("msgid", messageId);
                    appContext.sendOrderedBroadcast(intent, null);
                    if (pendingTasks == null || pendingTasks.size() == 0) {
                        return;
                    }
                    pendingTasks.values().remove(this);//移除发送队列
                    return;
                } else {
                    if (pendingTasks == null || pendingTasks.size() == 0) {
                        return;
                    }
                    pendingTasks.values().remove(this);//移除发送队列
                    return;
                }
            } else {
                // Any count other than 2 for the id ends the retries without sending.
                if (checker.countMessages(messageId + "") != 2) {
                    if (pendingTasks == null || pendingTasks.size() == 0) {
                        return;
                    }
                    pendingTasks.values().remove(this);//移除发送队列
                    return;
                }
                // retryCount reaches 3 on the fourth run, which makes ensureLogin force a fresh
                // login if the last forced one was over a minute ago.
                OpenfireChatManager.getInstance().ensureLogin(retryCount);
                OpenfireChatManager.getInstance().sendChatMessage(receiverId + "", content, appContext);
            }

            // Timeline: send at 0 s (count 0), store check and resend at 10 to 50 s (counts 1 to
            // 5), give up at 60 s (count 6).
            retryCount++;
            handler.postDelayed(this, 10 * 1000);//发送监听定时器，每隔10秒发送一次
        }

    }
}
