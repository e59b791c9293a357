package ct4.common.simpleRouter;

/**
 * 启动器注册的 Activity 集合
 */
public final class StartupRoutes {

    /**
     * 已注册的启动器 Activity 集合
     */
    public static final String[] startupClassNames = {
            "ct4.module.main.home.HomeActivity",
            "ct4.module.main.splash.NewGuideActivity",
    };

    /**
     * What MainInitializer registers: the launcher's routes first, then the static route table.
     */
    public static final String[] classNames = concat(startupClassNames, ActivityRoutes.activityClassNames);

    private static String[] concat(String[] first, String[] second) {
        String[] all = java.util.Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

}
