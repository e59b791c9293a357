// Stand-in for xUtils3 (org.xutils): the static entry points: x.Ext.init, x.app(), x.http(), x.task(), x.getDb().
package org.xutils;

import android.app.Application;

import org.xutils.common.TaskController;
import org.xutils.common.task.TaskControllerImpl;
import org.xutils.db.DbManagerImpl;
import org.xutils.http.HttpManagerImpl;

public final class x {
    private x() {
    }

    public static boolean isDebug() {
        return Ext.debug;
    }

    /**
     * Without init this stub throws IllegalStateException, where xUtils throws a RuntimeException.
     */
    public static Application app() {
        if (Ext.app == null) throw new IllegalStateException("please invoke x.Ext.init(app) on Application#onCreate()");
        return Ext.app;
    }

    public static TaskController task() {
        return TaskControllerImpl.getInstance();
    }

    public static HttpManager http() {
        return HttpManagerImpl.getInstance();
    }

    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return DbManagerImpl.getInstance(daoConfig);
    }

    public static final class Ext {
        private static Application app;
        private static boolean debug;

        private Ext() {
        }

        public static void init(Application application) {
            if (app == null) app = application;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
