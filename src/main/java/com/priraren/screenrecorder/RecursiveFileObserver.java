/*
 * Watches a directory and every subdirectory present when watching starts, giving each directory
 * its own inner observer that passes events to the outer onEvent with the directory joined to the
 * name. The outer observer's own watch never starts, since startWatching is overridden without
 * calling the superclass, so the first inner observer covers the root. Only a close-after-write
 * event does anything: it posts the listener's callback to the activity's UI thread.
 */
package com.priraren.screenrecorder;

import android.os.FileObserver;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class RecursiveFileObserver extends FileObserver {
    private final AppCompatActivity activity;
    private final FileClosedListener listener;
    private final int eventMask;
    private final String rootPath;
    /**
     * Null while not watching. startWatching fills it and stopWatching nulls it, so it also serves
     * as the started flag and lets a later start rescan the tree.
     */
    private List<SubdirectoryObserver> watchers;

    public RecursiveFileObserver(String path, AppCompatActivity activity, FileClosedListener listener) {
        super(path, FileObserver.ALL_EVENTS);
        rootPath = path;
        this.activity = activity;
        this.listener = listener;
        eventMask = FileObserver.ALL_EVENTS;
    }

    
    
    @Override
    public void onEvent(int event, String name) {
        // The comparison is exact, so an event value with any bit besides CLOSE_WRITE set is
        // ignored. With a null activity the event is dropped.
        if (event == FileObserver.CLOSE_WRITE) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                	   @Override
                       public final void run() {
                           listener.onFileClosed();
                       }
                                                  
                });
            }
        }
    }
    
    public final class SubdirectoryObserver extends FileObserver {
        private final String path;

        public SubdirectoryObserver(String path, int eventMask) {
            super(path, eventMask);
            this.path = path;
        }

        @Override
        public void onEvent(int event, String name) {
            String fullName = path+ File.separator+name;
            RecursiveFileObserver.this.onEvent(event, fullName);
        }
    }
    @Override
    public void startWatching() {
        // A second call while watching returns here, so no directory gets two observers.
        if (watchers != null) return;

        // Create a new SubdirectoryObserver for each recursive subdirectory
        watchers = new ArrayList<SubdirectoryObserver>();
        Stack<String> stack = new Stack<>();
        stack.push(rootPath);

        // Depth-first walk using an explicit stack instead of recursion. A directory whose
        // listFiles returns null, such as an unreadable one, is still watched but not descended
        // into.
        while (!stack.isEmpty()) {
            String parent = stack.pop();
            if (watchers != null) {
                watchers.add(new SubdirectoryObserver(parent, eventMask));
            }
            File path = new File(parent);
            File[] files = path.listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                if (f.isDirectory() && !f.getName().equals(".") && !f.getName().equals("..")) {
                    stack.push(f.getPath());
                }
            }
        }

        // Start watching for file events in each subdirectory
        if (watchers != null) {
            for (SubdirectoryObserver watcher : watchers) {
                watcher.startWatching();
            }
        }
    }
    
    @Override
    public void stopWatching() {
        if (watchers == null) {
            return;
        }

        // Stop watching for file events in each subdirectory
        if (watchers != null) {
            for (SubdirectoryObserver watcher : watchers) {
                watcher.stopWatching();
            }
        }

        if (watchers != null) {
            watchers.clear();
        }
        watchers = null;
    }
}
