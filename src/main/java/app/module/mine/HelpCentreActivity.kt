package app.module.mine

import android.annotation.SuppressLint
import android.webkit.WebViewClient
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.mine.databinding.MineActivityHelpCentreBinding
import env.EnvHolder

/**
 * The help centre web page of the current environment.
 */
class HelpCentreActivity : CT4BaseMVPActivity<MineActivityHelpCentreBinding>() {

    override fun createBinding() = MineActivityHelpCentreBinding.inflate(layoutInflater)

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        binding.ivBack.setOnClickListener { finish() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl("${EnvHolder.currentEnvData.webBaseUrl}/help-center")
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else super.onBackPressed()
    }
}
