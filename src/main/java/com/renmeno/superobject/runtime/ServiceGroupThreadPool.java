/*
 * Runs TaskObjects on a Netty NIO event loop group while letting at most one tracked task hold
 * each event loop at a time. execute claims a free loop through next, which records it in
 * usedQueue, and the completion listener of the submitted task releases that loop and starts the
 * oldest waiting task. When every loop is claimed, tasks wait in waitingQueue instead. execute,
 * next and the listener all lock on the pool instance, so claims and releases made through them do
 * not interleave.
 */
package com.renmeno.superobject.runtime;

import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.TaskObject;

import io.netty.channel.DefaultSelectStrategyFactory;
import io.netty.channel.EventLoop;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.util.concurrent.DefaultEventExecutorChooserFactory;
import io.netty.util.concurrent.ThreadPerTaskExecutor;

import java.nio.channels.spi.SelectorProvider;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;

/** 
 * This class is part of service group executor and manage thread pool for thread group
 */

public class ServiceGroupThreadPool {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(ServiceGroupThreadPool.class.getName());
    private EventLoopGroup eventLoopGroup;
    /**
     * Loops currently running a task; its size compared with thread decides whether execute runs a
     * task now or queues it.
     */
    private Queue<EventLoop> usedQueue;
    /**
     * FIFO of tasks that arrived while every loop was claimed; one entry is drained each time a
     * task completes.
     */
    private Queue<TaskObject> waitingQueue;
    private int thread;
    private String name;

    /** 
     * This constructor is initialize used queue and thread pool
     * @param name ThreadPool name
     * @param thread ThreadPool size of threads
     */
    public ServiceGroupThreadPool (String name, int thread) {

        // Each loop gets a thread from SuperAppThreadFactory under the pool name; the default
        // chooser hands out loops in rotation, which lets next visit every loop within thread
        // calls.
        this.eventLoopGroup = new NioEventLoopGroup(thread,
                                                    new ThreadPerTaskExecutor(new SuperAppThreadFactory(name)),
                                                    DefaultEventExecutorChooserFactory.INSTANCE,
                                                    SelectorProvider.provider(),
                                                    DefaultSelectStrategyFactory.INSTANCE);

        this.usedQueue = new ConcurrentLinkedQueue<>();
        this.waitingQueue = new ConcurrentLinkedQueue<>();
        this.thread = thread;
        this.name = name;
    }

    /** 
     * This method is executing task on thread pool
     * @param command task to execute in thread pool
     */
    public synchronized void execute(final TaskObject command) throws Exception {

        // With thread 4 and four claimed loops, the task is queued without calling next.
        if(this.usedQueue.size() < this.thread) {

            EventLoop chosen = next();

            // null means next tried thread loops and found all claimed; the caller then gets
            // NO_AVAILABLE_WORKER instead of a queued task.
            if(chosen == null) {
                logger.error("ThreadPool [{}] is not available", name);
                throw new SuperAppServerException(ErrorCode.NO_AVAILABLE_WORKER);
            } else {
                // The listener fires when the task finishes, whether it succeeded or failed, and
                // runs on the loop's own thread, so it takes the pool lock before touching the
                // queues.
                chosen.submit(command)
                        .addListener(f -> {
                            synchronized (ServiceGroupThreadPool.this) {

                                // The loop is released before draining so that the re-entrant
                                // execute call below sees a free slot and can claim it again.
                                usedQueue.remove(chosen);

                                if(!waitingQueue.isEmpty()) {
                                    logger.info("ServiceRequest will be processing");
                                    TaskObject taskObject = waitingQueue.poll();
                                    execute(taskObject);
                                }
                            }
                        });
            }

        } else {
            logger.warn("ServiceGroupThreadPool [{}] is full", name);
            logger.warn("ServiceRequest will be queuing");
            this.waitingQueue.add(command);
        }
    }

    /** 
     * This method is return the next eventLoop which is for permitted task
     * @return EventLoop eventloop for task to run
     */
    public synchronized EventLoop next() {

        // With loops A, B and C, A and B claimed and the rotation at A, the loop checks A, then B,
        // then claims C.
        EventLoop eventLoop = this.eventLoopGroup.next();

        // 0~threadPool thread 선택
        for (int i=0; i < this.thread; i++) {
            if (!this.usedQueue.contains(eventLoop)) {
                this.usedQueue.add(eventLoop);
                return eventLoop;
            }
            eventLoop = this.eventLoopGroup.next();
        }
        return null;
    }

    public void close() {
        this.eventLoopGroup.shutdownGracefully();
        this.eventLoopGroup = null;

        this.usedQueue.clear();
        this.usedQueue = null;

        // Tasks still waiting here are dropped and never run.
        this.waitingQueue.clear();
        this.waitingQueue = null;

        this.name = null;
        this.thread = 0;
    }

    /**
     * Returns the live queue; changes made through it bypass the pool lock.
     */
    public Queue<EventLoop> getUsedQueue() { return this.usedQueue; }

    public Queue<TaskObject> getWaitingQueue() { return this.waitingQueue; }
}
