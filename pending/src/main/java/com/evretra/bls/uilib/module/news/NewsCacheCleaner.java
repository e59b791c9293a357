/*
 * Runnable whose constructor-fixed task type picks the work in run: type 0 deletes cached news
 * rows by age, and any other type restarts the app process.
 */
package com.evretra.bls.uilib.module.news;

import ct4.module.mine.test.APIEnvSettingActivity;
import db.query.DbWhereBuilder;

/**
 * @desc: 删除缓存资讯
 */
public final class NewsCacheCleaner implements Runnable {

    public final int taskType;

    public NewsCacheCleaner(int taskType) {
        this.taskType = taskType;
    }

    /** 0：处理 updateTime 早于 360 天前的缓存新闻；其他：环境切换后的处理 */
    @Override
    public void run() {
        switch (taskType) {
            case 0: {
                try {
                    // 31104000000 ms is 360 × 86,400,000 ms, so rows whose updateTime is below now
                    // minus 360 days match; a failure is printed and nothing is retried.
                    final long timestamp = System.currentTimeMillis() - 31104000000L;
                    DbWhereBuilder<NewsCacheBean> whereBuilder =
                            new DbWhereBuilder<>(NewsCacheBean.class);
                    whereBuilder.where(timestamp, "updateTime", "<");
                    whereBuilder.statement.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            default: {
                int selectIndex = APIEnvSettingActivity.selectIndex;

                com.galvenia.common.utils.AppProcessUtils.restart();
                break;
            }
        }
    }
}
