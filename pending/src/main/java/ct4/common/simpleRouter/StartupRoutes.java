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

}
