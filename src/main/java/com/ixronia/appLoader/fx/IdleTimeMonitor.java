/*
 * Watches for user inactivity on a background JavaFX Task that wakes once a second and compares
 * the current time with the last reported action. The idling property turns true once that gap
 * exceeds the duration and false again after setLastActionTime reports new activity. start runs at
 * most one task at a time; stop cancels it so that start can create a new one.
 */
package com.ixronia.appLoader.fx;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.concurrent.Task;
import javafx.util.Duration;

public class IdleTimeMonitor
{
    private BooleanProperty idling = new SimpleBooleanProperty(false);
    private Duration duration;
    /**
     * Volatile because callers write it on their own thread while the worker thread reads it.
     */
    private volatile long lastAction;
    private Task<Void> task;

    public IdleTimeMonitor(Duration duration)
    {
        this.duration = duration;
    }

    public void start()
    {
        if (task == null)
        {
            // Resetting the time here keeps the monitor from reporting idle right after a restart.
            lastAction = System.currentTimeMillis();
            task = new Task<Void>()
            {
                @Override
                protected Void call() throws Exception
                {
                    while (!isCancelled())
                    {
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException e)
                        {
                            // Task.cancel interrupts the sleeping thread, so a cancel ends the
                            // loop here. Any other interrupt only cuts the sleep short.
                            if (isCancelled())
                            {
                                return null;
                            }
                        }

                        final long start = System.currentTimeMillis();
                        final long idleTime = start - lastAction;

                        // With a duration of 300000 ms, a gap of 300500 ms sets idling. An
                        // indefinite or unknown duration never does. The property is set on the
                        // worker thread, so its listeners run there too.
                        if (idleTime > duration.toMillis() && !duration.isIndefinite() && !duration.isUnknown())
                        {
                            idling.set(true);
                        }
                        else
                        {
                            idling.set(false);
                        }
                    }
                    return null;
                }
            };
            new Thread(task).start();
        }
    }

    public void setLastActionTime(long lastActionTime)
    {
        lastAction = lastActionTime;
    }

    public void stop()
    {
        if (task != null)
        {
            task.cancel();
            // Clearing the field is what lets a later start create a fresh task.
            task = null;
        }
    }

    public BooleanProperty isIdling()
    {
        return idling;
    }
}
