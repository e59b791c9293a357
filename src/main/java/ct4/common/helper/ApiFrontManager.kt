/*
 * Applies the service-host lookup result to the app's running configuration. onHostSuccess copies
 * each reported host, by its service id, onto the current environment data and saves that data. If
 * a host listener is set, it then copies ids 90 and 91 onto the listener's host base, writes those
 * two hosts to the preferences file, and installs the host base into the app-wide host config.
 * onVersionUnchanged only logs. One shared instance is created lazily, and hostListener must be
 * set before a success arrives for the second step to run.
 */
package ct4.common.helper

import config.AppConfigHolder
import aop.advice2.AppUtils
import com.evretra.bls.uilib.helper.HostUpdateListener
import com.galvenia.common.frontservice.FrontServiceBean
import env.EnvHolder
import json.JsonHelper
import logging.Logger
import prefs.PreferenceStore

class ApiFrontManager : ApiFrontListener {

    override fun onHostSuccess(frontServiceBean: FrontServiceBean) {
        Logger.d("ApiFrontManager", "getHostSuccess：\n" + JsonHelper.Gson2.toJson(frontServiceBean))
        val currentEnvData = EnvHolder.currentEnvData
        // A null or empty service list skips both the copy and save(), so the stored hosts stay
        // unchanged.
        if (!frontServiceBean.serviceInfos.isNullOrEmpty()) {
            frontServiceBean.serviceInfos.forEach {
                val host = it.host
                // Ids not matched here are ignored. If an id appears twice, the later entry wins
                // because each assignment overwrites the earlier one.
                when (it.serviceId) {
                    90 -> {
                        currentEnvData.masterHost = host
                    }
                    91 -> {
                        currentEnvData.h5Host = host
                    }
                    135 -> {
                        currentEnvData.host135 = host
                    }
                    136 -> {
                        currentEnvData.host136 = host
                    }
                    165 -> {
                        currentEnvData.host165 = host
                    }
                    129 -> {
                        currentEnvData.host129 = host
                    }
                    166 -> {
                        currentEnvData.host166 = host
                    }
                    167 -> {
                        currentEnvData.host167 = host
                    }
                    168 -> {
                        currentEnvData.host168 = host
                    }
                    169 -> {
                        currentEnvData.host169 = host
                    }
                    107 -> {
                        currentEnvData.host107 = host
                    }
                    173 -> {
                        currentEnvData.host173 = host
                    }
                }
            }
            // save() runs once, after all assignments, so a single write covers the whole list.
            currentEnvData.save()
        }

        // Hand the master and H5 hosts to the listener's host config and persist them
        val listener = this.hostListener
        // With no listener, only the environment data changes; the preferences and host config are
        // left as they were.
        if (listener != null) {
            val serviceInfos = frontServiceBean.serviceInfos
            if (!serviceInfos.isNullOrEmpty()) {
                val hostBase = listener.hostBase
                frontServiceBean.serviceInfos?.forEach { serviceInfo ->
                    val host = serviceInfo.host
                    when (serviceInfo.serviceId) {
                        90 -> {
                            hostBase.masterHost = host
                        }

                        91 -> {
                            hostBase.h5Host = host
                        }
                    }
                }
                // The host base's values are written after the loop, so if 90 or 91 is missing
                // from the list, the listener's earlier value is kept and stored.
                PreferenceStore.instance.edit(AppUtils.getApplication(), "sp_fb_file_front_service")
                    .putString("master_host", hostBase.masterHost)
                    .putString("h5_host", hostBase.h5Host)
                    .apply()
                val hostConfig = AppConfigHolder.getInstance().hostConfig
                hostConfig.hostBase = hostBase
                hostConfig.applyHostBase(hostBase)
            }
        }
    }

    override fun onVersionUnchanged() {
        Logger.d("ApiFrontManager", "onSuccess：VersionNo no change")
    }

    var hostListener: HostUpdateListener? = null

    companion object {
        val instance: ApiFrontManager by lazy { ApiFrontManager() }
    }
}
