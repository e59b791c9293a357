package ct4.module.mine.earlywarning.bean

import androidx.annotation.Keep

@Keep
data class EarlyWarningParam(
    var id: String? = null, //     报警设置id 可以为空
    var symbolId: String = "", // 合约id
    var notify: Int = 0, // 是否推送消息
    var valueType: Int, // 价格类型
    var triggerType: Int,
    var value: Double, // 目标价格
    var remark: String?, // 报警设置的 备注
    var email: String?, // 邮箱
    var countryCode: String?, // 国家代码
    var phone: String? // 手机号
)
